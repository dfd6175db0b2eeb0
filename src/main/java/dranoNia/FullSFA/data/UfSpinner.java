/*
 * Builds the spinner adapter of states (UFs) that have at least one city in apl_cidades. When
 * company filtering is on, it counts only cities with no company or with the current company code.
 * The list starts with a blank entry and is then sorted by the adapter.
 */
package dranoNia.FullSFA.data;

import android.content.Context;
import android.database.Cursor;

import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.NamedValue;
import dranoNia.FullSFA.GerSFA.TextSpinnerAdapter;

public final class UfSpinner extends DropdownTable {
    /**
     * Points the inherited table logic at apl_ufs.
     */
    public UfSpinner() { tableName = "apl_ufs"; }

    public static TextSpinnerAdapter createAdapter(final Context context) {
        final TextSpinnerAdapter adapter = new TextSpinnerAdapter(context);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The join keeps only states that are referenced by some city, and distinct removes the
        // repeats caused by a state having many cities. A null or empty empresa counts as shared
        // by all companies.
        final String query = "select distinct u.descricao descricao, u.id id "
                + " from apl_cidades c, apl_ufs u"
                + " where c.uf_id = u.id"
                + (AplConfig.filterByCompany ? "   and (ifnull(c.empresa,'') = '' "
                        + "or c.empresa = ?)" : "");
        // the company code is passed as a bound argument instead of being concatenated into the SQL
        final String[] queryArgs = AplConfig.filterByCompany
                ? new String[]{String.valueOf(AppConfig.companyCode)} : null;
        // queryArgs is null when filtering is off, matching a query that has no placeholder.
        final Cursor cursor = AppDatabase.database.rawQuery(query, queryArgs);
        // Column indexes are looked up once, outside the row loop.
        final int descCol = cursor.getColumnIndex("descricao"), idCol = cursor.getColumnIndex("id");
        boolean hasMore = cursor.moveToFirst();
        // The blank first entry has a null id and empty text, so the spinner can show no
        // selection. It is added even when the query returns no rows.
        adapter.add(new NamedValue(null, ""));
        while (hasMore) {
            adapter.add(new NamedValue(cursor.getString(idCol), cursor.getString(descCol)));
            hasMore = cursor.moveToNext();
        }
        cursor.close();
        // The sort runs after the blank entry is added, so where that entry ends up depends on the
        // adapter's ordering, not on insertion order.
        adapter.sort(null);
        return adapter;
    }
}
