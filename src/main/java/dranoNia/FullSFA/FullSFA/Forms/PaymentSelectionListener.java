/*
 * Reacts to a new payment condition in screen.condPgtoCombo on frm_FimPedido and keeps
 * AppConfig.currentOrder in step with it. Depending on flagsList[2], the order's external number
 * and whether a condition is already stored, it either copies the condition's limits onto the
 * order through applyPaymentIndex, or asks for confirmation and has OrderSync.applyItemChanges
 * recalculate the items before refreshing totals. A refused or failed recalculation restores the
 * combo and returns before the order's code changes; other paths store the new code and may
 * rebuild the payment-form combo.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.widget.AdapterView;

import dranoNia.FullSFA.FullSFA.core.OrderSync;
import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.ModalDialogHelper;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.PaymentCondition;
import dranoNia.FullSFA.data.AplConfig;

final class PaymentSelectionListener implements AdapterView.OnItemSelectedListener
{
    final frm_FimPedido screen;
    
    PaymentSelectionListener(frm_FimPedido screen)
    {
        this.screen = screen;
    }
    
    /**
     * Copies the selected condition's minimum order value, average term, adjustment index and
     * maximum discount and increase onto the current order. A blank selection stores the blank
     * code and changes nothing else.
     */
    private void applyPaymentIndex()
    {
        AppConfig.currentOrder.paymentConditionCode.setValue(screen.condPgtoCombo.getSelectedValue());
        if (!AppConfig.currentOrder.paymentConditionCode.getValue().equals(""))
        {
            PaymentCondition paymentRef = new PaymentCondition();

            if (paymentRef.loadByKey(AppConfig.currentOrder.paymentConditionCode.getValue()))
            {
                AppConfig.currentOrder.minimumValue = paymentRef.vlrminped.getDouble();
                AppConfig.currentOrder.averageTerm = paymentRef.przmed.getDouble();
                AppConfig.currentOrder.adjustmentIndex = paymentRef.indaju.getDouble();
                // A blank descmax or acremax becomes null rather than 0.0, keeping a missing limit
                // apart from a zero one.
                if (!paymentRef.descmax.getValue().equals(""))
                    AppConfig.currentOrder.maxDiscount = paymentRef.descmax.getDouble();
                else
                    AppConfig.currentOrder.maxDiscount = null;
                if (!paymentRef.acremax.getValue().equals(""))
                    AppConfig.currentOrder.maxIncrease = paymentRef.acremax.getDouble();
                else
                    AppConfig.currentOrder.maxIncrease = null;
                // An index of 0.0 is replaced by 1.0, the same value used when the condition
                // cannot be loaded.
                if (AppConfig.currentOrder.adjustmentIndex == 0.0)
                    AppConfig.currentOrder.adjustmentIndex = 1.0;
            } else
            {
                // When the code is not found, minimumValue and averageTerm keep their previous
                // values; only the index and the two limits are reset.
                AppConfig.currentOrder.adjustmentIndex = 1.0;
                AppConfig.currentOrder.maxDiscount = null;
                AppConfig.currentOrder.maxIncrease = null;
            }
        }
    }
    
    public final void onItemSelected(AdapterView<?> parent, View v, int position, long id)
    {
        if (screen.loadingFields)
        {
            String newValue = screen.condPgtoCombo.getSelectedValue();

            // && binds tighter than ||: the direct path is taken when flagsList[2] is neither 'S'
            // nor 'I', or whenever the order has a non-blank externalNumber, whatever the flag.
            if (!dranoNia.FullSFA.data.AplConfig.flagsList[2].equals("S") && !dranoNia.FullSFA.data.AplConfig.flagsList[2].equals("I") ||
                !AppConfig.currentOrder.externalNumber.trim().equals(""))
            {
                applyPaymentIndex();
            } else if (AppConfig.currentOrder.paymentConditionCode.getValue().equals(""))
            {
                PaymentCondition paymentRef = new PaymentCondition();

                paymentRef.loadByKey(newValue);
                // 0.0 counts as 1.0 here as in applyPaymentIndex, so a condition with indaju 0
                // against an order index of 1.0 needs no recalculation.
                if (paymentRef.indaju.getDouble() == 0.0)
                    paymentRef.indaju.setValue(1.0);
                if (paymentRef.indaju.getDouble() != AppConfig.currentOrder.adjustmentIndex)
                {
                    ModalDialogHelper modal = new ModalDialogHelper();
                    
                    if (modal.showConfirm("A indice de ajuste foi alterado e o pedido sera recalculado. Confirma a alteração?", "Atenção", "Sim", "Não", screen.context))
                    {
                        if (!OrderSync.applyItemChanges(screen.context, AppConfig.currentOrder.pedidoId.getValue(), newValue))
                        {
                            // The combo goes back to the order's stored code, which is still blank
                            // on this path.
                            AppUtils.selectComboItem(screen.condPgtoCombo, AppConfig.currentOrder.paymentConditionCode.getValue());
                            return;
                        } else
                        {
                            screen.updateTotals();
                        }
                    } else
                    {
                        // On refusal the combo is set to position -1 rather than to a code, as the
                        // order had none.
                        screen.condPgtoCombo.setSelection(-1);
                        return;
                    }
                } else if (dranoNia.FullSFA.data.AplConfig.contrCoPgDeMax.equals("I") || dranoNia.FullSFA.data.AplConfig.contrCoPgAcMax.equals("I"))
                {
                    if (!OrderSync.applyItemChanges(screen.context, AppConfig.currentOrder.pedidoId.getValue(), newValue))
                    {
                        AppUtils.selectComboItem(screen.condPgtoCombo, AppConfig.currentOrder.paymentConditionCode.getValue());
                        return;
                    } else
                    {
                        screen.updateTotals();
                    }
                }
            } else
            {
                // A condition is already stored. Flag 'S' always asks to recalculate; flag 'I'
                // asks only when the index changes, e.g. order index 1.0 and new indaju 1.05.
                boolean needsRecalculation = false;

                if (dranoNia.FullSFA.data.AplConfig.flagsList[2].equals("I"))
                {
                    PaymentCondition paymentRef = new PaymentCondition();
                    
                    paymentRef.loadByKey(newValue);
                    if (paymentRef.indaju.getDouble() == 0.0)
                        paymentRef.indaju.setValue(1.0);
                    if (paymentRef.indaju.getDouble() != AppConfig.currentOrder.adjustmentIndex)
                    {
                        needsRecalculation = true;
                    }
                } else
                {
                    needsRecalculation = true;
                }
                if (needsRecalculation)
                {
                    // Reselecting the stored condition skips both the dialog and applyPaymentIndex
                    // and goes straight to storing the code.
                    if (!newValue.equals(AppConfig.currentOrder.paymentConditionCode.getValue()))
                    {
                        ModalDialogHelper modal = new ModalDialogHelper();
                        
                        if (modal.showConfirm("A condição de pagamento foi alterada e o pedido sera recalculado. Confirma a alteração da condição?", "Atenção", "Sim", "Não", screen.context))
                        {
                            if (!OrderSync.applyItemChanges(screen.context, AppConfig.currentOrder.pedidoId.getValue(), newValue))
                            {
                                // A failed recalculation, like a refusal below, puts the combo
                                // back on the stored code and returns, so paymentConditionCode is
                                // not overwritten.
                                screen.condPgtoCombo.selectByValue(AppConfig.currentOrder.paymentConditionCode.getValue());
                                return;
                            } else
                            {
                                screen.updateTotals();
                            }
                        } else
                        {
                            screen.condPgtoCombo.selectByValue(AppConfig.currentOrder.paymentConditionCode.getValue());
                            return;
                        }
                    }
                } else
                {
                    // Flag 'I' with an unchanged index only refreshes the limits from the new
                    // condition.
                    applyPaymentIndex();
                }
            }
            AppConfig.currentOrder.paymentConditionCode.setValue(newValue);
            // Payment rules run only when formPgtoConfig[3] is not "S" and apl_regraspag has rows. The
            // count comes back as text, so "0" means the table is empty.
            if (!dranoNia.FullSFA.data.AplConfig.formPgtoConfig[3].equals("S") &&
                !AppDatabase.queryString("select count(*) cont from apl_regraspag").equals("0"))
            {
                screen.loadFormPgtoCombo();
            }
        }
    }
    
    public final void onNothingSelected(AdapterView<?> parent) {}
}
