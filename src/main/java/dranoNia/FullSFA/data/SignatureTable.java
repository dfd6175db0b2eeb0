/*
 * Maps the apl_assinatura table and sends its unsent signature photo files. upload walks the rows
 * still flagged unsent and hands each existing file to UploadManager, with a remote folder from
 * getPath. Rows are marked sent one at a time.
 */
package dranoNia.FullSFA.data;

import android.os.Handler;
import android.text.TextUtils;

import dranoNia.FullSFA.GerSFA.DbTable;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.RecordField;

import java.io.File;

public final class SignatureTable extends DbTable
{
    public RecordField id;
    public RecordField document;
    public RecordField photoFileName;
    public RecordField photoFilePath;
    public RecordField photoFileSent;
    public SignatureTable()
    {
        tableName = "apl_assinatura";

        id = new RecordField(this, FieldType.Texto, "id", this);
        document = new RecordField(this, FieldType.Texto, "documento", this, (byte) 0);
        photoFileName = new RecordField(this, FieldType.Texto, "fotoarquivonome", this, (byte) 0);
        photoFilePath = new RecordField(this, FieldType.Texto, "fotoarquivocaminho", this, (byte) 0);
        photoFileSent = new RecordField(this, FieldType.Texto, "fotoarquivoenviado", this, (byte) 0);
    }
    /**
     * Builds a backslash path from AppConfig.baseDir and document. With base B and document 7 the
     * path is B\7\, returned as ass\B\7\ when SignatureParamsTable gives no fixed path, or as
     * >F\B\7\ with fixed path F.
     */
    public final String getPath()
    {
        String path = AppConfig.baseDir + (TextUtils.isEmpty(document.getValue()) ? "" : ("\\" + document.getValue())) + "\\";
        String fixedPath = new SignatureParamsTable().getSignaturePath();

        return (TextUtils.isEmpty(fixedPath) ? "ass\\" + path : ">" + fixedPath + "\\" + path);
    }
    public final boolean upload(Handler callback)
    {
        UploadManager uploadManager = new UploadManager();

        // Rows whose fotoarquivoenviado is null count as unsent too.
        openWhereLoad("ifnull(fotoarquivoenviado,'N') = 'N'");
        while (found)
        {
            if (!photoFilePath.getValue().equals(""))
            {
                if (new File(photoFilePath.getValue()).exists())
                {
                    // A failed upload releases the cursor and returns false at once, leaving this
                    // row and the rest unsent.
                    if (!uploadManager.zipAndUpload(photoFilePath.getValue(), getPath(), callback))
                    {
                        releaseCursor();
                        return false;
                    }
                }
                // A row whose file no longer exists is also marked S; rows with an empty path are
                // skipped and stay unsent.
                photoFileSent.setValue("S");
                updateCurrent();
            }
            moveNextLoad();
        }
        releaseCursor();

        return true;
    }
}
