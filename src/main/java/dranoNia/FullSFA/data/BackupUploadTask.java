/*
 * Runs on its own thread, started by LicenseManager.sendDatabaseBackup. It asks AppDatabase for a
 * backup, zips the FullSFA_db_bkp.db file from the locale folder, and uploads the zip as a
 * multipart form to the license server. The outcome goes back through the owner's shared fields:
 * Sucesso sets valid and Erro sets errorMessage. Cancelling the owner's progress dialog at the end
 * fires the cancel listener the caller registered, which is how the caller learns that the upload
 * finished.
 */
package dranoNia.FullSFA.data;

import android.os.Environment;

import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.DeviceIdentity;
import dranoNia.FullSFA.GerSFA.MultipartUploader;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.frm_MenuLib;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the owner plus the serial, login and license key. These are sent as form fields; the owner
 * keeps only the key itself.
 */
final class BackupUploadTask implements Runnable {
    final LicenseManager owner;
    private final String serial;
    private final String login;
    private final String licenseKey;

    BackupUploadTask(final LicenseManager owner, final String serial,
                     final String login, final String licenseKey
    ) {
        this.owner = owner;
        this.serial = serial;
        this.login = login;
        this.licenseKey = licenseKey;
    }

    @Override
    public final void run() {
        // This call comes before the zip step, which reads FullSFA_db_bkp.db from the same locale
        // folder.
        AppDatabase.backupDatabase();
        try {
            final byte[] buffer = new byte[1024];
            final String zipFileName = Environment.getExternalStorageDirectory() +
                    "/fullsoft/" + ScreenScale.localeTag + "/FullSFA_db_bkp.zip";
            final ZipOutputStream zipOutputStream = new ZipOutputStream(
                    new FileOutputStream(zipFileName));

            final FileInputStream fileInputStream = new FileInputStream(
                    Environment.getExternalStorageDirectory() +
                            "/fullsoft/" + ScreenScale.localeTag + "/FullSFA_db_bkp.db");
            // The timestamp has 14 digits, year down to second. The entry name is therefore
            // userName, a dot, the digits, then .FullSFA_bkp.db, so repeated backups from one user
            // get distinct names.
            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            final String time = simpleDateFormat.format(new Date());
            zipOutputStream.putNextEntry(new ZipEntry(AppConfig.userName + "." +
                    time + ".FullSFA_bkp.db"));
            int bytesRead;
            // Copies the file in chunks of up to 1024 bytes; read returns -1 at end of file, which
            // ends the loop.
            while ((bytesRead = fileInputStream.read(buffer)) > 0) {
                zipOutputStream.write(buffer, 0, bytesRead);
            }
            zipOutputStream.closeEntry();
            fileInputStream.close();


            // The zip must be closed before the upload so the archive is complete on disk.
            zipOutputStream.close();
            final File zipFile = new File(zipFileName);
            if (!zipFile.exists())
                return;

            final String url = AppConfig.configTable.getValor("UrlFullLicenca") + "/Integracao/enviarBase";
            final MultipartUploader multipart = new MultipartUploader(url);
            multipart.addFormField("serial", serial);
            // Any single quote in the device id is doubled before it is sent.
            multipart.addFormField("codigoAparelho", DeviceIdentity.
                    getDeviceId2(frm_MenuLib.appContext).replace("'", "''"));
            multipart.addFormField("login", login);
            // The platform id is fixed at 1, the same value downloadUpdate and verifyLicense send.
            multipart.addFormField("IdPlataforma", "1");
            multipart.addFormField("chave", licenseKey);
            multipart.addFilePart("fileUpload", zipFile);
            final String responseText = multipart.execute();
            // An empty response leaves owner.valid at the false value that sendDatabaseBackup set
            // before starting this task.
            if (!responseText.equals("")) {
                final JSONObject json = new JSONObject(responseText);
                if (json.has("Sucesso"))
                    owner.valid = json.getBoolean("Sucesso");
                if (json.has("Erro"))
                    owner.errorMessage = json.getString("Erro");
            }
        } catch (final IOException e) {
            // An I/O failure is only printed, so owner.valid stays false.
            System.err.println(e);
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        // Runs after both success and a caught exception, and triggers the cancel listener set in
        // sendDatabaseBackup.
        owner.progressDialog.cancel();
    }


}
