/*
 * Lists report files found on external storage and tracks a read flag and a first-seen timestamp
 * for each one in apl_relatorio, keyed by file path. getReports picks the folders from a code, and
 * loadReports scans each folder. Every file gets a ReportEntry, which takes its stored flag and
 * date or gets a new row through saveReport. The combined list is then sorted newest first by
 * ReportDateComparator.
 */
package dranoNia.FullSFA.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Environment;

import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.DbTable;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.RecordField;
import dranoNia.FullSFA.GerSFA.ScreenScale;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public final class ReportTable extends DbTable {
    public RecordField path;
    public RecordField nome;
    public RecordField nivel;
    public RecordField lido;
    public RecordField datahora;

    public ReportTable() {
        tableName = "apl_relatorio";
        path = new RecordField(this, FieldType.Texto, "path", this);
        nome = new RecordField(this, FieldType.Texto, "nome", this);
        nivel = new RecordField(this, FieldType.Texto, "nivel", this, (byte) 0);
        lido = new RecordField(this, FieldType.Texto, "lido", this, (byte) 0);
        datahora = new RecordField(this, FieldType.Texto, "datahora", this, (byte) 0);
    }

    /**
     * Works as an upsert on path. It first updates only lido; only when that update touches zero
     * rows does it insert a full row. An existing row therefore keeps its nome, nivel and
     * datahora.
     */
    public static void saveReport(String nome, String path, String nivel, String lido, String datahora) {
        ContentValues recordValues = new ContentValues();
        recordValues.put("lido", lido);

        if (AppDatabase.database.update("apl_relatorio", recordValues, "path = ?", new String[]{path}) == 0)
            AppDatabase.database.execSQL("insert into apl_relatorio (path, nome, nivel, lido, datahora)" +
                    " values (?,?,?,?,?)", new Object[]{path, nome, nivel, lido, datahora});
    }

    private static void loadReports(ArrayList reports, String nivel) {
        File file;
        int i, posicao;

        // The folder is fullsoft/<localeTag>/relatorios/ followed by geral for level G. Any other
        // level, for example R, uses AppConfig.reportFolder.
        file = new File(Environment.getExternalStorageDirectory(),
                "/fullsoft/" + ScreenScale.localeTag + "/relatorios/" + (nivel.equals("G") ? "geral" : AppConfig.reportFolder) + "/");
        File files[] = file.listFiles();
        // listFiles returns null when the folder is missing or cannot be read, and then nothing is
        // added.
        if (files != null)
            for (i = 0; i < files.length; i++) {
                ReportEntry ra = new ReportEntry();

                ra.name = files[i].getName();
                // Only the last extension is cut: a.b.pdf becomes a.b, and a name with no dot
                // stays whole.
                posicao = ra.name.lastIndexOf(".");
                if (posicao >= 0) {
                    ra.name = ra.name.substring(0, posicao);
                }

                ra.path = files[i].getAbsolutePath();

                Cursor cu = AppDatabase.database.rawQuery("select lido, datahora" +
                        " from apl_relatorio where path = ?", new String[]{ra.path});

                // A known path reuses the stored read flag and timestamp. An unseen file gets a
                // new row marked N with the current time, so its date is fixed the first time it
                // is listed.
                if (cu.moveToFirst()) {
                    ra.status = cu.getString(0);
                    ra.date = cu.getString(1);
                } else {
                    saveReport(ra.name, ra.path, nivel, "N",
                            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));

                    ra.status = "N";
                    ra.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                }

                // The cursor is closed on each pass because a new query runs for every file.
                cu.close();

                reports.add(ra);
            }
    }

    /**
     * cp T loads both folders, G only geral, and R only the AppConfig.reportFolder folder. Any
     * other code returns an empty list. The entries of both folders are merged before the single
     * sort.
     */
    public final ArrayList getReports(String cp) {
        ArrayList reports = new ArrayList();

        if (cp.equals("T") || cp.equals("G"))
            loadReports(reports, "G");

        if (cp.equals("T") || cp.equals("R"))
            loadReports(reports, "R");

        Collections.sort(reports, new ReportDateComparator(this));

        return reports;
    }
}
