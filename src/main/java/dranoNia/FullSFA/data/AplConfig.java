package dranoNia.FullSFA.data;

import android.text.TextUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * Settings kept in static fields, so they are shared across the whole process.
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

    public AplConfig() {
        super();
        tableName = "Apl_Config";
    }

    /**
     * Replaces the first item of the stored "ClieCampoExib" list with str. This happens only when
     * str is non-empty and the second item is "S". Exceptions are swallowed, leaving
     * campoExibidoList as it was.
     */
    public static void setCampoExibido(String str) {
        try {
            if (!TextUtils.isEmpty(str)) {
                String cie_campo_exib = AppConfig.preferences.getString("ClieCampoExib");
                // Limit -1 keeps trailing empty items, so the join writes back the same field
                // count. For example, "a;S;" gives ["a","S",""].
                String[] settingDY = cie_campo_exib.split(";", -1);
                if (settingDY.length > 1) {
                    if (!TextUtils.isEmpty(settingDY[1])) {
                        if (settingDY[1].equals("S")) {
                            settingDY[0] = str;
                            AppConfig.preferences.putString("ClieCampoExib", StringUtils.join(settingDY, ";"));
                            campoExibidoList = AppConfig.preferences.getString("ClieCampoExib").split(";", -1);
                        }
                    }
                }
            }
        } catch (Exception ignore) {
        }
    }
}
