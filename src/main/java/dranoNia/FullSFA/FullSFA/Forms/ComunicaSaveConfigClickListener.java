/*
 * Writes the server list to parcomws.inf under the data directory. The file gets an optional
 * version line, one line per server, then a final line with the selected server's index. On
 * success it swaps the servers panel for the main panel and reloads the server spinner. On an
 * IOException it closes the writer and leaves the screen unchanged.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.os.Environment;
import android.view.View;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import dranoNia.FullSFA.GerSFA.ScreenScale;

final class ComunicaSaveConfigClickListener implements View.OnClickListener {
    final frm_Comunica form;

    ComunicaSaveConfigClickListener(frm_Comunica comunica) {
        form = comunica;
    }

    @Override
    public final void onClick(View view) {
        int i = 0;
        // The path is built from Environment.getDataDirectory(), "/data/",
        // ScreenScale.currencySymbol and the file name.
        File file = new File(Environment.getDataDirectory(), "/data/" + ScreenScale.currencySymbol + "/parcomws.inf");
        BufferedWriter bufferedwriter = null;
        try {
            // FileWriter(File) replaces any earlier contents of the file.
            bufferedwriter = new BufferedWriter(new FileWriter(file));
            // The version line is written only when form.serverVersion is set.
            if (form.serverVersion != null) {
                bufferedwriter.write("versao=" + form.serverVersion + "\n");
            }
            // one "1^name^data" line per server, then "0^" with the current server
            for (; i < form.serverList.getAdapter().getCount(); i++) {
                // Each value holds "url^user^password", which the server-select handler splits
                // again. For example, label A with value "h^u^p" is written as "1^A^h^u^p".
                String s = "1^" + form.serverList.getItemAt(i).label + "^" + form.serverList.getItemAt(i).value.toString();
                bufferedwriter.write(s + "\n");
            }
            // selectedServer is a list position, so a third server selected gives "0^2". No
            // newline follows this last line.
            String s1 = "0^" + form.selectedServer;
            bufferedwriter.write(s1);
            // The panels change and the spinner is reloaded only after the writer has closed
            // without an exception.
            bufferedwriter.close();
            form.serversPanel.setVisibility(View.INVISIBLE);
            form.mainPanel.setVisibility(View.VISIBLE);
            form.setContentView(form.mainPanel);
            form.loadServerSpinner();
            return;
        } catch (IOException e) {
            // The writer may be null if opening the file threw, so it is closed only when it was
            // created.
            if (bufferedwriter != null) {
                try {
                    bufferedwriter.close();
                } catch (IOException ignored) {
                }
            }
            return;
        }
    }
}
