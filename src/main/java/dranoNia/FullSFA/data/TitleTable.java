/*
 * Maps apl_titulos and sums a client's title amounts, either all of them or only those past a
 * due-date cutoff. Both totals use DbTable's cursor protocol: openWhereMoveFirst, then loop while
 * found, reading amount and calling moveNext, and finish with releaseCursor.
 */
package dranoNia.FullSFA.data;

import android.database.DatabaseUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import dranoNia.FullSFA.GerSFA.DbTable;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.RecordField;

public final class TitleTable extends DbTable {
    public RecordField id;
    public RecordField clientId;
    public RecordField number;
    public RecordField installment;
    public RecordField issueDate;
    public RecordField dueDate;
    public RecordField amount;
    public RecordField portfolioId;
    public RecordField company;
    public RecordField repId;
    public RecordField docType;

    public TitleTable() {
        tableName = "apl_titulos";
        id = new RecordField(this, FieldType.Texto, "id", this);
        clientId = new RecordField(this, FieldType.Texto, "clie_id", this, (byte) 0);
        number = new RecordField(this, FieldType.Texto, "numero", this, (byte) 0);
        installment = new RecordField(this, FieldType.Texto, "parcela", this, (byte) 0);
        issueDate = new RecordField(this, FieldType.Data, "dtemis", this, (byte) 0);
        dueDate = new RecordField(this, FieldType.Data, "dtvcto", this, (byte) 0);
        amount = new RecordField(this, FieldType.Double, "valor", this, (byte) 0);
        portfolioId = new RecordField(this, FieldType.Texto, "port_id", this, (byte) 0);
        company = new RecordField(this, FieldType.Texto, "empresa", this, (byte) 0);
        repId = new RecordField(this, FieldType.Texto, "rep_id", this, (byte) 0);
        docType = new RecordField(this, FieldType.Texto, "tipodoc", this, (byte) 0);
    }

    public final double totalOpen(String clientId) {
        double total = 0;
        // sqlEscapeString quotes the id for the where text. String.valueOf turns a null id into
        // the text null.
        openWhereMoveFirst("clie_id = " + DatabaseUtils.sqlEscapeString(String.valueOf(clientId)));

        while (found) {
            total += amount.readDouble();
            moveNext();
        }
        // The cursor is released only after the loop; no value is read after this call.
        releaseCursor();

        return total;
    }

    /**
     * The cutoff is today minus durationDays. With 5, a title due exactly five days back is not
     * counted, but one due the day before is. With 0, the cutoff is today, and a negative value
     * moves it into the future.
     */
    public final double totalOverdue(String clientId, int durationDays) {
        double total;
        String todayString;
        Calendar todayCalendar = Calendar.getInstance();

        todayCalendar.add(Calendar.DAY_OF_YEAR, -durationDays);
        todayString = new SimpleDateFormat("yyyy-MM-dd").format(todayCalendar.getTime());
        total = 0;

        openWhereMoveFirst("clie_id = " + DatabaseUtils.sqlEscapeString(String.valueOf(clientId)));

        while (found) {
            // Strict text comparison against the yyyy-MM-dd cutoff. It relies on dtvcto sorting as
            // text the same way, and the time of day is dropped from the cutoff.
            if (todayString.compareTo(dueDate.readColumn()) > 0)
                total += amount.readDouble();

            moveNext();
        }
        releaseCursor();

        return total;
    }
}
