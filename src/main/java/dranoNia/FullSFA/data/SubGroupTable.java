/*
 * Builds spinner adapters of subgroups from apl_subgru, each entry keyed by id and labelled by
 * descricao, with a blank entry whose key is null. groupSpinner lists every subgroup of a group
 * and then sorts the adapter. priceListSubGroupSpinner lists only the subgroups that have a
 * product of the group priced in a given price list, ordered by the query.
 */
package dranoNia.FullSFA.data;

import android.content.Context;
import android.database.Cursor;

import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.NamedValue;
import dranoNia.FullSFA.GerSFA.RecordField;
import dranoNia.FullSFA.GerSFA.TextSpinnerAdapter;

public final class SubGroupTable extends DropdownTable {
    public RecordField groupId;

    public SubGroupTable() {
        tableName = "apl_subgru";
        groupId = new RecordField(this, FieldType.Texto, "gru_id", this, (byte) 0);
    }

    public static TextSpinnerAdapter groupSpinner(String grupoId, Context context) {
        TextSpinnerAdapter adapter;
        Cursor cursor;
        String selectStr;
        int descIndex, idIndex;
        boolean fMovimento;

        adapter = new TextSpinnerAdapter(context);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // The filter is only on gru_id; no price list or product check applies here.
        selectStr =
                "select t.descricao descricao, t.id id " +
                        " from apl_subgru t" +
                        " where t.gru_id = ?";

        cursor = AppDatabase.database.rawQuery(selectStr, new String[]{String.valueOf(grupoId)});

        descIndex = cursor.getColumnIndex("descricao");
        idIndex = cursor.getColumnIndex("id");

        fMovimento = cursor.moveToFirst();

        // The blank entry goes in before the rows, so the list's first choice has a null id.
        adapter.add(new NamedValue(null, ""));
        while (fMovimento) {
            adapter.add(new NamedValue(cursor.getString(idIndex), cursor.getString(descIndex)));
            fMovimento = cursor.moveToNext();
        }
        cursor.close();

        // The sort runs after the blank entry was added. Where the blank ends up depends on how
        // NamedValue orders itself.
        adapter.sort(null);

        return adapter;
    }

    public static TextSpinnerAdapter priceListSubGroupSpinner(String grupoId, String priceListId, Context context) {
        TextSpinnerAdapter adapter;
        Cursor cursor;
        String selectStr;
        int descIndex, idIndex;
        boolean fMovimento;

        adapter = new TextSpinnerAdapter(context);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // The inner joins keep a subgroup only when at least one product of the group has a row in
        // apl_precos for the price list. distinct collapses the repeats that come from many
        // products in one subgroup.
        selectStr = "select distinct t.descricao descricao, t.id id " +
                " from apl_produtos pr " +
                " inner join apl_precos pre on (pre.lispre_id = ?" +
                " and pre.prod_id = pr.id) " +
                " inner join apl_subgru t on (t.id = pr.subgru_id)" +
                " where pr.grupo_id = ? order by t.descricao";

        // The price list comes first because its ? sits in the join, ahead of the group's ? in the
        // where clause.
        cursor = AppDatabase.database.rawQuery(selectStr,
                new String[]{String.valueOf(priceListId), String.valueOf(grupoId)});

        descIndex = cursor.getColumnIndex("descricao");
        idIndex = cursor.getColumnIndex("id");

        fMovimento = cursor.moveToFirst();

        // No adapter sort follows here, so the blank stays first and the rows keep the SQL order
        // by descricao.
        adapter.add(new NamedValue(null, ""));
        while (fMovimento) {
            adapter.add(new NamedValue(cursor.getString(idIndex), cursor.getString(descIndex)));
            fMovimento = cursor.moveToNext();
        }
        cursor.close();

        return adapter;
    }
}
