/*
 * Checks a newly picked start date against the window set by the rupturadiaspesquisa parameter
 * before reloading the list. When the parameter is positive, a start earlier than that many days
 * back or later than today is replaced by the limit it crossed. A long toast names that limit and
 * refresh is skipped. Otherwise refresh reloads the list.
 */
package ixreRen.santaClaraSFA.EspSFA.Forms.Esp.HistoricoRupturas;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.Toast;

import ixreRen.santaClaraSFA.EspSFA.orders.DateUtil;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.data.AppConfig;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

final class StartDateListener implements DatePickerDialog.OnDateSetListener {
    final Esp_HistoricoRupturasView view;

    StartDateListener(Esp_HistoricoRupturasView view) {
        this.view = view;
    }

    public final void onDateSet(DatePicker datepicker, int i, int i1, int j) {
        Calendar myCal = Calendar.getInstance();
        Date menorDt = myCal.getTime();
        Date maiorDt = myCal.getTime();
        // A value of 0 or less skips both checks, so any start date is accepted and refresh runs.
        int dias = AppUtils.parseIntSafe(AppConfig.parametros.getValor("rupturadiaspesquisa"));

        if (dias > 0) {
            try {
                menorDt = DateUtil.dateDaysFromToday(-dias);
            } catch (Exception e) {
                // mantém a data atual como limite inferior
            }

            String menorData = new SimpleDateFormat("yyyy-MM-dd").format(menorDt);
            // Dates are compared as yyyy-MM-dd strings, whose text order matches date order. For
            // example, with 30 days, a start 31 days back is reset to 30 days back.
            if (new SimpleDateFormat("yyyy-MM-dd").format(view.startDate.getDate()).compareTo(menorData) < 0) {
                String StrDate = new SimpleDateFormat("dd/MM/yyyy").format(menorDt);
                view.startDate.setText(StrDate);
                Toast.makeText(view.activity, "Data não pode ser inferior a " + StrDate + " ", Toast.LENGTH_LONG).show();
                return;
            }

            String maiorData = new SimpleDateFormat("yyyy-MM-dd").format(maiorDt);
            // This upper check runs only when the lower one passed, and it compares against today.
            if (new SimpleDateFormat("yyyy-MM-dd").format(view.startDate.getDate()).compareTo(maiorData) > 0) {
                String StrDate2 = new SimpleDateFormat("dd/MM/yyyy").format(maiorDt);
                view.startDate.setText(StrDate2);
                Toast.makeText(view.activity, "Data não pode ser superior a " + StrDate2 + " ", Toast.LENGTH_LONG).show();
                return;
            }
        }

        view.refresh();
    }
}
