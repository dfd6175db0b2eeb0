package dranoNia.FullSFA.data;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.NamedValue;
import dranoNia.FullSFA.GerSFA.TextSpinnerAdapter;

public final class PaymentFormTable extends DropdownTable {
	public dranoNia.FullSFA.GerSFA.RecordField vlrMinParcela;
	public dranoNia.FullSFA.GerSFA.RecordField prazoMedioMax;
	public dranoNia.FullSFA.GerSFA.RecordField prazoMedioMin;
	public dranoNia.FullSFA.GerSFA.RecordField nivel;
	public dranoNia.FullSFA.GerSFA.RecordField tpPessoa;

	public PaymentFormTable() {
		tableName = "apl_formpag";
		vlrMinParcela = new dranoNia.FullSFA.GerSFA.RecordField(this, FieldType.Double, "vlrminparc", this, (byte) 0);
		prazoMedioMax = new dranoNia.FullSFA.GerSFA.RecordField(this, FieldType.Double, "przmedmax", this, (byte) 0);
		prazoMedioMin = new dranoNia.FullSFA.GerSFA.RecordField(this, FieldType.Double, "przmedmin", this, (byte) 0);
		nivel = new dranoNia.FullSFA.GerSFA.RecordField(this, FieldType.Numerico, "nivel", this, (byte) 0);
		tpPessoa = new dranoNia.FullSFA.GerSFA.RecordField(this, FieldType.Texto, "tppes", this, (byte) 0);
	}

	// Stores the payment form chosen in the combo on the current order. Selections fired while the
	// screen fills its fields (editing false) are ignored, as for the condition combo.
	public static void onFormaPgtoChange(dranoNia.FullSFA.GerSFA.FComboBox combo, boolean editing) {
		if (editing)
			AppConfig.currentOrder.formPagto.setValue(combo.getSelectedValue());
	}

	// Condition code the order keeps after a payment form change; the condition list rebuilt for
	// the new form selects it again when the form allows it.
	public static String currentOrderCondCode() {
		return AppConfig.currentOrder.paymentConditionCode.getValue();
	}

	/**
	 * When apl_regraspag is empty, forms are filtered by nivel. Otherwise they are filtered by the
	 * rules matching the order. With rules present and a null pedido, only the blank entry is
	 * returned.
	 */
	public final TextSpinnerAdapter loadPaymentForms(Pedido pedido, String noLimitConditionId, Context context) {
		TextSpinnerAdapter adapter = new TextSpinnerAdapter(context);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter.add(new NamedValue(null, ""));
		// sem regras de pagamento cadastradas: filtra as formas pelo nível
		if (AppDatabase.queryString("select count(*) cont from apl_regraspag").equals("0")) {
			// 999 is the ceiling when noLimitConditionId has no rule, so every nivel up to 999
			// passes.
			double additionalLevel = 999;
			if (loadByKey(noLimitConditionId))
				// usa o nivel do registro encontrado como limite
				additionalLevel = nivel.getDouble();

			Cursor cursor = AppDatabase.database.rawQuery("select t.descricao, t.id, t.nivel from apl_formpag t" +
					(AplConfig.filterByCompany ? " where ifnull(t.empresa,'') = '' or t.empresa = ?" : ""),
					AplConfig.filterByCompany ? new String[] { String.valueOf(AppConfig.companyCode) } : null);
			int colIdx_id = cursor.getColumnIndex("id");
			int colIdx_descricao = cursor.getColumnIndex("descricao");
			int colIdx_nivel = cursor.getColumnIndex("nivel");

			boolean moveOk = cursor.moveToFirst();
			while (moveOk) {
				// adiciona a forma de pagamento se: nivel forma <= nivel limite
				if (AppUtils.parseDouble(cursor.getString(colIdx_nivel)) <= additionalLevel)
					adapter.add(new NamedValue(cursor.getString(colIdx_id), cursor.getString(colIdx_descricao)));
				moveOk = cursor.moveToNext();
			}
			cursor.close();
		} else {
			if (pedido != null) {
				// An empty rule column matches any value. The arguments must follow the
				// placeholder order: price list, then condition (only when formPgtoConfig[3] is not
				// "S"), then total. The total has its commas turned into dots to match the
				// comma-to-dot cast applied to vlrminped.
				String query = "select distinct fp.descricao, fp.id" +
						" from apl_formpag fp " +
						" inner join apl_regraspag regp on fp.id = regp.formpag_id " +
						" and (ifnull(regp.lispre_id,'') = '' or regp.lispre_id = ?)" +
						(AplConfig.formPgtoConfig[3].equals("S") ? "" : " and (ifnull(regp.condpag_id,'') = '' or regp.condpag_id = ?)") +
						" and (ifnull(regp.vlrminped,'') = '' or cast(replace(regp.vlrminped, ',','.') as numeric(15,2)) <= ?)";
				List<String> args = new ArrayList<String>();
				args.add(String.valueOf(pedido.priceListId.getValue()));
				if (!AplConfig.formPgtoConfig[3].equals("S"))
					args.add(String.valueOf(pedido.paymentConditionCode.getValue()));
				args.add(AppUtils.formatNumber(pedido.total.getDouble()).replace(",", "."));
				Cursor cursor = AppDatabase.database.rawQuery(query, args.toArray(new String[args.size()]));
				int colIdx_id = cursor.getColumnIndex("id");
				int colIdx_descricao = cursor.getColumnIndex("descricao");

				boolean moveOk = cursor.moveToFirst();
				while (moveOk) {
					adapter.add(new NamedValue(cursor.getString(colIdx_id), cursor.getString(colIdx_descricao)));
					moveOk = cursor.moveToNext();
				}
				cursor.close();
			}
		}
		adapter.sort(null);
		return adapter;
	}
}
