/*
 * Maps apl_totaisvda, whose rows hold a quantity and value per client and anomes, with qtde and
 * valor typed Double. monthSpinner turns the distinct anomes values into a spinner adapter, so the
 * screen can offer one choice per month that has totals.
 */
package dranoNia.FullSFA.data;

import android.content.Context;
import android.database.Cursor;

import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.DbTable;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.NamedValue;
import dranoNia.FullSFA.GerSFA.RecordField;
import dranoNia.FullSFA.GerSFA.TextSpinnerAdapter;

public final class SalesTotalsTable extends DbTable {
    public RecordField id;
    public RecordField clientId;
    public RecordField yearMonth;
    public RecordField quantity;
    public RecordField amount;

    public SalesTotalsTable() {
        tableName = "apl_totaisvda";
        id = new RecordField(this, FieldType.Texto, "id", this);
        clientId = new RecordField(this, FieldType.Texto, "clie_id", this, (byte) 0);
        yearMonth = new RecordField(this, FieldType.Texto, "anomes", this, (byte) 0);
        quantity = new RecordField(this, FieldType.Double, "qtde", this, (byte) 0);
        amount = new RecordField(this, FieldType.Double, "valor", this, (byte) 0);
    }

    public static TextSpinnerAdapter monthSpinner(Context context) {
        TextSpinnerAdapter adapter;
        Cursor cursor;
        String selectStr;
        int monthIndex;
        boolean fMovimento;

        adapter = new TextSpinnerAdapter(context);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // The sort is descending text order on anomes, and distinct gives one entry per value
        // across all clients.
        selectStr =
                "select distinct anomes " +
                        " from apl_totaisvda t" +
                        " order by anomes desc";

        // Null selection args suffice because the query has no placeholders. An empty table yields
        // an empty adapter.
        cursor = AppDatabase.database.rawQuery(selectStr, null);

        monthIndex = cursor.getColumnIndex("anomes");

        fMovimento = cursor.moveToFirst();

        while (fMovimento) {
            // Key and label are the same raw anomes string. No blank first entry is added, unlike
            // the subgroup spinners.
            adapter.add(new NamedValue(cursor.getString(monthIndex), cursor.getString(monthIndex)));
            fMovimento = cursor.moveToNext();
        }
        cursor.close();

        return adapter;
    }
}
