/*
 * Builds a spinner list of payment conditions through up to three queries, each tried only when
 * the earlier ones left just the leading blank entry. First come conditions allowed by payment
 * rules for the price list, form of payment and order value. Next come conditions linked to the
 * price list. Last come all conditions, optionally filtered by company, average term and minimum
 * order value. The fields map `apl_condpag` columns, and `loadByKey` on this same object supplies
 * the term limit in the last step.
 */
package dranoNia.FullSFA.data;

import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.NamedValue;
import dranoNia.FullSFA.GerSFA.RecordField;
import dranoNia.FullSFA.GerSFA.TextSpinnerAdapter;

public final class PaymentCondition extends DropdownTable {
    public RecordField przmed, qtdparc, vlrminped, indaju, descmax, acremax;

    public PaymentCondition() {
        super();
        tableName = "apl_condpag";
        przmed = new RecordField(this, FieldType.Double, "przmed", this, (byte) 0);
        qtdparc = new RecordField(this, FieldType.Double, "qtdparc", this, (byte) 0);
        vlrminped = new RecordField(this, FieldType.Double, "vlrminped", this, (byte) 0);
        indaju = new RecordField(this, FieldType.Double, "indaju", this, (byte) 0);
        descmax = new RecordField(this, FieldType.Double, "descmax", this, (byte) 0);
        acremax = new RecordField(this, FieldType.Double, "acremax", this, (byte) 0);
    }

    /**
     * In the first query, a rule with an empty price list, form of payment or minimum value
     * matches any value. Conditions referenced by any order type in `apl_tpped` are always left
     * out of the first two queries.
     */
    public final TextSpinnerAdapter loadPaymentConditions(String clie_id, String lispre_id, double vlrpediddef, String formpag_id, android.content.Context context) {
        android.database.Cursor dbTable1Cursor;
        TextSpinnerAdapter listAdapter = new TextSpinnerAdapter(context);
        listAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        int idIndex, descIndex;
        String strSQL = "select distinct cp.descricao, cp.id" +
                " from apl_condpag cp " +
                " inner join apl_regraspag regp on cp.id = regp.condpag_id " +
                " and (ifnull(regp.lispre_id,'') = '' or regp.lispre_id = ?)" +
                (formpag_id.equals("") ? "" : " and (ifnull(regp.formpag_id,'') = '' or regp.formpag_id = ?)") +
                " where (select count(*) cont from apl_tpped tpped where tpped.condpag_id = cp.id)=0" +
                " and (ifnull(regp.vlrminped,'') = '' or cast(replace(regp.vlrminped, ',','.') as numeric(15,2)) <= ?)";
        // Any decimal comma produced by `formatNumber` becomes a dot, so the bound value lines up
        // with the `cast(replace(...,',','.'))` comparison in the SQL.
        String minValue = AppUtils.formatNumber(vlrpediddef).replace(",", ".");
        // The argument order must follow the placeholders: price list, then the form of payment
        // only when it appears in the SQL, then the minimum value.
        String[] args = formpag_id.equals("")
                ? new String[]{String.valueOf(lispre_id), minValue}
                : new String[]{String.valueOf(lispre_id), formpag_id, minValue};
        dbTable1Cursor = AppDatabase.database.rawQuery(strSQL, args);
        idIndex = dbTable1Cursor.getColumnIndex("id");
        descIndex = dbTable1Cursor.getColumnIndex("descricao");
        boolean hasData = dbTable1Cursor.moveToFirst();
        // The blank entry with a null id is added first, so a count of 1 below means no query has
        // matched yet.
        listAdapter.add(new NamedValue(null, ""));
        while (hasData) {
            listAdapter.add(new NamedValue(dbTable1Cursor.getString(idIndex), dbTable1Cursor.getString(descIndex)));
            hasData = dbTable1Cursor.moveToNext();
        }
        dbTable1Cursor.close();
        // No payment rule matched: fall back to the conditions linked to the price list
        if (listAdapter.getCount() == 1) {
            strSQL = "select cp.descricao, cp.id" +
                    " from apl_condpag cp " +
                    " inner join apl_condpaglispre cplp on cp.id = cplp.condpag_id " +
                    " where cplp.lispre_id = ?" +
                    " and (select count(*) cont from apl_tpped tpped where tpped.condpag_id = cp.id)=0";
            // This fallback ignores the form of payment and the order value; only the price-list
            // link and the order-type exclusion apply.
            android.database.Cursor dbTable1Cursor2 = AppDatabase.database.rawQuery(strSQL, new String[]{String.valueOf(lispre_id)});
            idIndex = dbTable1Cursor2.getColumnIndex("id");
            descIndex = dbTable1Cursor2.getColumnIndex("descricao");
            hasData = dbTable1Cursor2.moveToFirst();
            while (hasData) {
                listAdapter.add(new NamedValue(dbTable1Cursor2.getString(idIndex), dbTable1Cursor2.getString(descIndex)));
                hasData = dbTable1Cursor2.moveToNext();
            }
            dbTable1Cursor2.close();
        }
        // Still nothing: list all conditions, optionally filtered by average term and minimum order value
        if (listAdapter.getCount() == 1) {
            boolean checaprz = false, checavlrminped = false;
            // `checaprz` needs `checkPriceFlag` to be non-null. `checavlrminped` is read from
            // `flagsList[3]` only when the array has more than three entries, and stays false
            // otherwise.
            checaprz = AplConfig.checkPriceFlag.equals("S");
            if (AplConfig.flagsList.length > 3)
                checavlrminped = AplConfig.flagsList[3].equals("S");
            // When loadByKey(clie_id) is false, 999 stays the limit, so the term check admits any
            // przmed up to 999.
            double przdia = 999;
            // A successful `loadByKey` overwrites this object's current field values, and `przdia`
            // takes the loaded `przmed`.
            if (loadByKey(clie_id))
                przdia = przmed.getDouble();
            String sqlstr = "select descricao, id, przmed, vlrminped from apl_condpag t"
                    + (AplConfig.filterByCompany ? " where ifnull(t.empresa,'') = '' or t.empresa = ?" : "");
            String[] companyArgs = AplConfig.filterByCompany ? new String[]{String.valueOf(AppConfig.companyCode)} : null;
            android.database.Cursor dt = AppDatabase.database.rawQuery(sqlstr, companyArgs);
            int coluna = dt.getColumnIndex("id");
            int coluna1 = dt.getColumnIndex("descricao");
            int coluna2 = dt.getColumnIndex("przmed");
            int coluna3 = dt.getColumnIndex("vlrminped");
            hasData = dt.moveToFirst();
            while (hasData) {
                boolean adicionar = true;
                // Example: with `przdia` 30, a condition with `przmed` 45 is dropped and one with
                // 30 is kept. With an order value of 500 and `vlrminped` 600, the value check
                // drops the row.
                if (checaprz)
                    adicionar = adicionar && AppUtils.parseDouble(dt.getString(coluna2)) <= przdia;
                if (checavlrminped)
                    adicionar = adicionar && vlrpediddef >= AppUtils.parseDouble(dt.getString(coluna3));
                if (adicionar)
                    listAdapter.add(new NamedValue(dt.getString(coluna), dt.getString(coluna1)));
                hasData = dt.moveToNext();
            }
            dt.close();
        }
        // Sorting runs once, after whichever queries ran, so the blank entry's final position
        // depends on the adapter's ordering of `NamedValue`.
        listAdapter.sort(null);
        return listAdapter;
    }
}
