/*
 * Maps the apl_notfis table to typed record fields and rebuilds its rows from a loaded row source.
 * replaceByDateRange first deletes local rows by date in its own transaction. It then reads the
 * column names from rows.lines, builds one literal insert statement per entry, commits in batches
 * of 200 and releases the source at the end. All work goes through the shared AppDatabase.database
 * handle, and any transaction already open on it is closed first.
 */
package dranoNia.FullSFA.data;

import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.DbTable;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.RecordField;
import dranoNia.FullSFA.GerSFA.ScreenScale;

import java.util.ArrayList;

public final class InvoiceTable extends DbTable
{
    public RecordField id;
    public RecordField clientId;
    public RecordField number;
    public RecordField issueDate;
    public RecordField paymentConditionId;
    public RecordField purchaseOrder;
    public RecordField discountValue;
    public RecordField surchargeValue;
    public RecordField freightValue;
    public RecordField totalValue;
    public RecordField ipiValue;
    public RecordField productsValue;
    public RecordField notes;
    public RecordField carrierId;
    public RecordField shipmentTypeId;
    public RecordField company;
    public RecordField repId;

    public InvoiceTable()
    {
        tableName = "apl_notfis";

        // id is the only field built without the trailing (byte) 0 argument.
        id = new RecordField(this, FieldType.Texto, "id", this);
        clientId = new RecordField(this, FieldType.Texto, "clie_id", this, (byte) 0);
        number = new RecordField(this, FieldType.Texto, "numero", this, (byte) 0);
        issueDate = new RecordField(this, FieldType.Data, "dtemis", this, (byte) 0);
        paymentConditionId = new RecordField(this, FieldType.Texto, "condpg_id", this, (byte) 0);
        purchaseOrder = new RecordField(this, FieldType.Texto, "ordcomp", this, (byte) 0);
        discountValue = new RecordField(this, FieldType.Double, "vlrdesc", this, (byte) 0);
        surchargeValue = new RecordField(this, FieldType.Double, "vlracre", this, (byte) 0);
        freightValue = new RecordField(this, FieldType.Double, "vlrfrete", this, (byte) 0);
        totalValue = new RecordField(this, FieldType.Double, "vlrtotal", this, (byte) 0);
        ipiValue = new RecordField(this, FieldType.Double, "vlripi", this, (byte) 0);
        productsValue = new RecordField(this, FieldType.Double, "vlrprod", this, (byte) 0);
        notes = new RecordField(this, FieldType.Texto, "obs", this, (byte) 0);
        carrierId = new RecordField(this, FieldType.Texto, "transp_id", this, (byte) 0);
        shipmentTypeId = new RecordField(this, FieldType.Texto, "tpped_id", this, (byte) 0);
        company = new RecordField(this, FieldType.Texto, "empresa", this, (byte) 0);
        repId = new RecordField(this, FieldType.Texto, "rep_id", this, (byte) 0);
    }

    /**
     * Deletes rows with dtemis on or after date1, and also rows before date2 when date2 is not
     * empty. With both dates given, only rows from date2 up to but not including date1 remain.
     * Every entry from rows is then inserted.
     */
    public final void replaceByDateRange(String date1, String date2)
    {
        String whereClause;

        // An open transaction on the shared handle is marked successful and ended here, so pending
        // work is committed rather than nested under the delete.
        if (AppDatabase.database.inTransaction())
        {
            AppDatabase.database.setTransactionSuccessful();
            AppDatabase.database.endTransaction();
        }
        AppDatabase.database.beginTransaction();
        whereClause = "dtemis >= ?" + (date2.equals("") ? "" : " or dtemis < ?");
        // The argument count matches the placeholders: an empty date2 gives {date1}, otherwise
        // {date1, date2} for the optional or-clause.
        String[] whereArgs = date2.equals("") ? new String[] { String.valueOf(date1) } : new String[] { String.valueOf(date1), date2 };
        AppDatabase.database.delete(tableName, whereClause, whereArgs);
        AppDatabase.database.setTransactionSuccessful();
        AppDatabase.database.endTransaction();

        rows.load();
        String insertSql = "insert into " + tableName;
        int count = 0;
        ArrayList<String> doubleFields = new ArrayList<>();
        StringBuilder sb;
        String text;
        for (int ii=0; ii < rows.lines.length; ii++)
        {
            // The column list comes from rows.lines, not from the RecordFields; for example, lines
            // a,b yield insert into apl_notfis(a,b) values.
            insertSql += (ii == 0 ? "(" : ",") + rows.lines[ii];
            // Double columns are remembered so their values get the decimal separator conversion
            // below.
            if (hasDoubleColumn(rows.lines[ii]))
            {
                doubleFields.add(rows.lines[ii]);
            }
        }
        insertSql += ") values";

        AppDatabase.database.beginTransaction();
        while (rows.nextEntry())
        {
            // commit in batches of 200 rows
            count++;
            // The commit happens before this entry is inserted, so entries 1 to 199 form the first
            // batch and each later batch holds 200 entries.
            if (count == 200)
            {
                AppDatabase.database.setTransactionSuccessful();
                AppDatabase.database.endTransaction();
                AppDatabase.database.beginTransaction();
                count = 0;
            }

            sb = new StringBuilder(insertSql);

            for (int ii = 0; ii < rows.lines.length; ii++)
            {
                sb.append(ii == 0 ? "(" : ",");
                if (doubleFields.contains(rows.lines[ii]))
                {
                    text = rows.lookup(rows.lines[ii]);
                    // Periods become ScreenScale.decimalSeparator and single quotes are doubled,
                    // so 12.5 is written as '12,5' when that separator is a comma.
                    text = text.replace('.', ScreenScale.decimalSeparator).replace("'", "''");
                    sb.append("'").append(text).append("'");
                }
                else
                {
                    text = rows.lookup(rows.lines[ii]);
                    // Both branches quote the value, and only text containing a quote is escaped:
                    // it's is written as 'it''s'.
                    if (text.indexOf('\'') >= 0)
                    {
                        text = text.replace("'", "''");
                        sb.append("'").append(text).append("'");
                    }
                    else
                    {
                        sb.append("'").append(text).append("'");
                    }
                }
            }
            sb.append(")");
            AppDatabase.database.execSQL(sb.toString());
        }
        // The source is released before the final commit, which covers the last partial batch, or
        // an empty transaction when there were no entries.
        rows.release();
        AppDatabase.database.setTransactionSuccessful();
        AppDatabase.database.endTransaction();
    }
}
