/*
 * When a route is picked, rebuilds the day spinner with that route's weekdays and then selects a
 * day. It stores the route as initialSearch and clears initialRoute and initialRep. It then
 * queries apl_roteiros for the route's diasemana values, optionally limited by company, and maps
 * each number from 1 to 7 to a weekday label. Afterwards it selects either today's weekday or a
 * pending day stored on the form, and the pending day is used up.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import dranoNia.FullSFA.GerSFA.FComboBox;

import java.util.Calendar;

final class RouteSpinnerListener implements AdapterView.OnItemSelectedListener {
	final frm_Pedido form;

	RouteSpinnerListener(frm_Pedido o) {
		this.form = o;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Without a route selection, nothing changes.
		if (form.routeCombo.hasSelection()) {
			String lRoute = form.routeCombo.getSelectedValue();
			frm_Pedido.initialSearch = lRoute;
			frm_Pedido.initialRoute = "";
			frm_Pedido.initialRep = "";
			FComboBox spinner1 = form.dayCombo;
			dranoNia.FullSFA.data.RouteTable fr = new dranoNia.FullSFA.data.RouteTable();
			// With filterByCompany, rows whose empresa is null or empty match as well as rows of
			// the current company.
			String select = "select t.diasemana diasemana "
					+ " from apl_roteiros t where t.codigo = ?"
					+ (dranoNia.FullSFA.data.AplConfig.filterByCompany ? "   and (ifnull(t.empresa,'') = '"
							+ "' or t.empresa = ?)"
							: "") + " order by t.diasemana";
			// The arguments follow the placeholders: the route, plus the company code only with
			// filterByCompany.
			String[] selectArgs = dranoNia.FullSFA.data.AplConfig.filterByCompany
					? new String[] { lRoute, String.valueOf(dranoNia.FullSFA.data.AppConfig.companyCode) }
					: new String[] { lRoute };
			Context context = frm_Pedido.context;
			dranoNia.FullSFA.GerSFA.TextSpinnerAdapter adapter = new dranoNia.FullSFA.GerSFA.TextSpinnerAdapter(
					context);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			Cursor cursor = dranoNia.FullSFA.GerSFA.AppDatabase.database.rawQuery(select, selectArgs);
			int colDiaSemana = cursor.getColumnIndex("diasemana");
			boolean next = cursor.moveToFirst();
			// The blank first entry, with a null key, lets the spinner show no day.
			adapter.add(new dranoNia.FullSFA.GerSFA.NamedValue(null, ""));
			while (next) {
				String descricao;
				String cod = cursor.getString(colDiaSemana);
				// Values outside 1 to 7 get an empty label but keep their raw code as the entry
				// key.
				switch (dranoNia.FullSFA.GerSFA.AppUtils.parseIntSafe(cursor.getString(colDiaSemana))) {
				case 1:
					descricao = "DOMINGO";
					break;
				case 2:
					descricao = "SEGUNDA";
					break;
				case 3:
					descricao = "TERCA";
					break;
				case 4:
					descricao = "QUARTA";
					break;
				case 5:
					descricao = "QUINTA";
					break;
				case 6:
					descricao = "SEXTA";
					break;
				case 7:
					descricao = "SABADO";
					break;
				default:
					descricao = "";
					break;
				}
				adapter.add(new dranoNia.FullSFA.GerSFA.NamedValue(cod, descricao));
				next = cursor.moveToNext();
			}
			cursor.close();
			spinner1.setAdapter(adapter);
			if (form.pendingDay.equals("")) {
				// Mostrar dia da semana correspondendo ao atual
				Calendar c = Calendar.getInstance();
				// Selects today by Calendar.DAY_OF_WEEK, which uses the same 1 to 7 numbering,
				// formatted with AppUtils.intToString.
				form.dayCombo.selectByValue(dranoNia.FullSFA.GerSFA.AppUtils.intToString(c
						.get(Calendar.DAY_OF_WEEK)));
			} else {
				// Mostrar dia da semana pendente
				form.dayCombo.selectByValue(form.pendingDay);
				// pendingDay is cleared so it is applied only once.
				form.pendingDay = "";
			}
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
