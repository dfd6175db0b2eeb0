/*
 * Holds application settings as public static fields shared by the whole process, plus a table
 * name for the instance. Nothing here assigns those fields except `campoExibidoList`, so most of
 * them stay null until other code fills them. `setCampoExibido` edits the stored `ClieCampoExib`
 * value in `AppConfig.configTable` and then refreshes `campoExibidoList` from it, which keeps the
 * static copy in step with the stored setting.
 */
package dranoNia.FullSFA.data;

import android.text.TextUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * Instances only set the table name; all settings live in static fields, so every instance and
 * caller sees the same values.
 */
public final class AplConfig extends ParametroTable {
    public static String settingA, settingC, settingD, settingE;
    public static String[] campoExibidoList, settingB, settingI, settingK, settingL, settingN, settingO, settingP, settingQ, settingR, settingT, settingV, settingW, settingY;
    public static boolean[] comunicacaoFlags;
    public static String settingG, settingH, settingJ, settingM, settingX, settingZ;
    public static boolean filterByCompany;
    public static String[] optionA, optionAa, optionAb, optionG, optionH, flagsList, optionJ, optionM;
    public static String optionAc, optionB, optionC, optionD, optionE, optionF, optionK, optionL, optionN, checkPriceFlag, optionP, optionQ, optionR, optionS, optionT, optionU, optionV, optionW, optionX, optionY, optionZ;
    public static boolean optionAd, optionAe, optionAf;
    // Loaded from apl_config by frm_MenuLib.loadConfiguration (key names in brackets there)
    public static String[] ipiFlags, configFlags, paymentCondFlags, formPgtoConfig, transpConfig, balanceRules, creditFlags, filialFlags,
            stockOptions, pedEnvEmail, pedItemFlags, decimalFormats, syncLimits, ultVendasOptions, discountRules, ordCompConfig, gpsFlags,
            utiSup, pendingRules, pedidoItemOrdem;
    public static String showWeight, exibQtdLin, showTotalQty, bonusTrocaFlags, showOrderType, freteFlag, vlrFlag, exibObsNF,
            contrCoPgDeMax, contrCoPgAcMax, descFlag, acreFlag, exibSelEnvPed, contrVlMiPe, contrCoPgVlMi, decimalFlag, editFlag,
            permPedCliNovo, showPriceTable, permRepetProd, balanceFlags, stockFlags, fimPedComu, overdueRule, showDeliveryDate,
            avisAnivCont, discountMode, clockCheckMode, calcIpiFrete;
    public static boolean useDeviceId, exibeProdutosIrregulares, exibeProdutosInvalidos;
    // Loaded from apl_config by MenuCancelListener (UtiPreposto)
    public static String usePreposto = "";
    // Set by the plug-in panels at run time, or read with no key behind them
    public static String orderTypes, allowFlag, appendSuffix = "", largeLayout = "", orderMode = "";
    public static String[] listFlags;

    public AplConfig() {
        super();
        tableName = "Apl_Config";
    }

    /**
     * Replaces the first `;`-separated field of `ClieCampoExib` with `str`, but only when `str` is
     * non-empty, the value has at least two fields and the second is exactly `S`. For example,
     * `A;S;X` with `str` `B` becomes `B;S;X` and `campoExibidoList` becomes [`B`,`S`,`X`]; `A;N`
     * is left alone. Any exception is swallowed, so a failure leaves no trace to the caller.
     */
    public static void setCampoExibido(String str) {
        try {
            if (!TextUtils.isEmpty(str)) {
                String cie_campo_exib = AppConfig.configTable.getValor("ClieCampoExib");
                // The limit -1 keeps trailing empty fields, so `A;S;` splits into three fields and
                // the join writes the same three back.
                String[] settingDY = cie_campo_exib.split(";", -1);
                if (settingDY.length > 1) {
                    if (!TextUtils.isEmpty(settingDY[1])) {
                        if (settingDY[1].equals("S")) {
                            settingDY[0] = str;
                            AppConfig.configTable.setValor("ClieCampoExib", StringUtils.join(settingDY, ";"));
                            // The list is read back from the config table rather than taken from
                            // `settingDY`, so it matches whatever the table now holds.
                            campoExibidoList = AppConfig.configTable.getValor("ClieCampoExib").split(";", -1);
                        }
                    }
                }
            }
        } catch (Exception ignore) {
        }
    }
}
