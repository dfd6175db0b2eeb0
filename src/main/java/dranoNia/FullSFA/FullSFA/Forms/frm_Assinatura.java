/*
 * An activity that captures a signature. onCreate inflates the layout, puts an Assinatura drawing
 * view into lnlSign and reads the optional extras info, assinatura_id and documento. It then
 * prepares a SignatureTable record, either with a new random UUID or loaded by the given id. It
 * also builds a unique JPEG file name and makes sure the target directory exists. saveSignature
 * renders signPanel into that JPEG. The confirm button starts disabled, and the Assinatura view
 * enables it on the first touch.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import dranoNia.FullSFA.DrawableResIds;
import dranoNia.FullSFA.LayoutResIds;
import dranoNia.FullSFA.ViewResIds;
import dranoNia.FullSFA.GerSFA.BitmapScaler;
import dranoNia.FullSFA.GerSFA.FActivity;
import dranoNia.FullSFA.GerSFA.FButton;
import dranoNia.FullSFA.GerSFA.FImageButton;
import dranoNia.FullSFA.GerSFA.FLabel;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.data.SignatureTable;
import dranoNia.FullSFA.frm_MenuLib;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class frm_Assinatura extends FActivity {
    LinearLayout signPanel;
    FLabel dataLabel;
    LinearLayout signLayout;
    FImageButton clearButton;
    FButton backButton;
    FButton confirmButton;
    /**
     * Computed once per instance: the external storage root plus /fullsoft/, ScreenScale.localeTag
     * and /ass/. The trailing slash lets saveSignature simply append fileName.
     */
    String directoryPath = Environment.getExternalStorageDirectory().getPath() + "/fullsoft/" + ScreenScale.localeTag + "/ass/";
    File assinaturaDir;
    /**
     * Filled in by onCreate; saveSignature depends on it being set first.
     */
    String fileName = "";
    Assinatura signatureView;
    String info;
    String assinaturaId;
    String document;
    SignatureTable signatureTable;

    // Renders the signature panel into a JPEG file
    final void saveSignature() {
        try {
            String path = directoryPath + fileName;
            // The whole signPanel is rendered, not only signatureView.
            View view = signPanel;
            view.setDrawingCacheEnabled(true);
            // createBitmap copies the cached bitmap, so the copy survives turning the drawing
            // cache off on the next line.
            Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);
            File file = new File(path);
            FileOutputStream stream = new FileOutputStream(file);
            try {
                // Quality 100 is JPEG's highest setting.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                stream.flush();
            } finally {
                // The stream is closed even when compressing or flushing throws.
                stream.close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResIds.frm_assinatura_view);
        signPanel = (LinearLayout) findViewById(ViewResIds.panelSign);
        dataLabel = (FLabel) findViewById(ViewResIds.lblDados);
        dataLabel.setOnLongClickListener(new AssinaturaLongClickListener(this));
        clearButton = (FImageButton) findViewById(ViewResIds.btnLimpar);
        clearButton.setScaleType(ImageView.ScaleType.CENTER);
        clearButton.setImageDrawable(BitmapScaler.loadScaledDrawable(this,
                DrawableResIds.clean, 36));
        clearButton.setOnClickListener(new AssinaturaClearListener(this));
        signLayout = (LinearLayout) findViewById(ViewResIds.lnlSign);
        confirmButton = (FButton) findViewById(ViewResIds.btnConfirmar);
        confirmButton.setOnClickListener(new AssinaturaSaveListener(this));
        backButton = (FButton) findViewById(ViewResIds.btnVoltar);
        backButton.setOnClickListener(new AssinaturaCancelListener(this));
        // The drawing view is built with frm_MenuLib.appContext rather than this activity, and
        // keeps this form as its owner for the confirm button.
        signatureView = new Assinatura(this, frm_MenuLib.appContext);
        signatureView.setBackgroundColor(Color.WHITE);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        signLayout.addView(signatureView, -1, -2);
        // Confirm stays disabled until the signature view receives a touch.
        confirmButton.setEnabled(false);
        info = "";
        assinaturaId = "";
        document = "";
        // Extras are required: a start without them makes b null and the containsKey calls throw.
        // Each key that is absent leaves the empty string set above.
        Bundle b = getIntent().getExtras();
        if (b.containsKey("info")) {
            info = b.getString("info");
        }
        if (b.containsKey("assinatura_id")) {
            assinaturaId = b.getString("assinatura_id");
        }
        if (b.containsKey("documento")) {
            document = b.getString("documento");
        }
        dataLabel.setText(info);
        signatureTable = new SignatureTable();
        // With no assinatura_id a new record key is generated; otherwise the existing record is
        // loaded by that key.
        if (TextUtils.isEmpty(assinaturaId)) {
            signatureTable.id.setValue(UUID.randomUUID().toString());
        } else {
            signatureTable.loadByKey(assinaturaId);
        }
        // For example, documento "123" gives "ass_123_" followed by the 17-digit yyyyMMddHHmmssSSS
        // timestamp and ".jpg"; with no document the "123_" part is left out.
        fileName = "ass_";
        if (!TextUtils.isEmpty(document)) {
            fileName += document + "_";
        }
        SimpleDateFormat simpl = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        fileName += simpl.format(new Date()) + ".jpg";
        assinaturaDir = new File(directoryPath);
        // Creates the whole directory tree so that saveSignature can write the file.
        if (!assinaturaDir.exists()) {
            assinaturaDir.mkdirs();
        }
    }
}
