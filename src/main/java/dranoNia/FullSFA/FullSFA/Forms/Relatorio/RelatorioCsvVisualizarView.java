/*
 * Shows one report in a WebView. A path containing ".html" is loaded directly as a file URL, and
 * any other file is read as semicolon-separated text and rendered as an HTML table whose first
 * line is the header. The view starts invisible and is shown by the activity's showLayout.
 * loadReport also sets the window title to the report name and records the report through
 * ReportTable.saveReport with status "S", the value the list adapter draws as read.
 */
package dranoNia.FullSFA.FullSFA.Forms.Relatorio;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import dranoNia.FullSFA.LayoutResIds;
import dranoNia.FullSFA.ViewResIds;
import dranoNia.FullSFA.data.ReportTable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RelatorioCsvVisualizarView extends LinearLayout {

	private RelatorioActivity activity;
	
	public RelatorioCsvVisualizarView(Context context) {
		super(context);
		// The empty tag makes showLayout blank the title; loadReport, called right after, sets it
		// to the report name.
		setTag("");
		this.activity = (RelatorioActivity) context;
		activity.getLayoutInflater().inflate(LayoutResIds.relatorio_csv_visualizar_view, this);
		this.setVisibility(View.INVISIBLE);
	}
	
	public final void loadReport(String name, String path, String description) {
		activity.setTitle(name);
		WebView wv = (WebView) this.findViewById(ViewResIds.wbRelatorio);

		wv.getSettings().setSupportZoom(true);
		// Built-in zoom controls are only enabled on Honeycomb (API 11) and later.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) wv.getSettings().setBuiltInZoomControls(true);

		// The match can fall anywhere in the lowercased path, so "x.HTML" and "x.html.bak" both
		// load as HTML.
		if(path.toLowerCase().indexOf(".html") >= 0)
			wv.loadUrl("file://" + path);
		else {
			// Renders the semicolon-separated file as an HTML table; the first line is the header
			String html = "<table>";
			
			if(new File(path).exists()) {
				try {
					// The file is decoded as ISO-8859-1, and every cell goes through htmlEncode so
					// characters such as < or & cannot break the table markup.
					BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(path), "8859_1"));
					String line = br.readLine();
					if(line != null) {
						String[] columns = line.split(";");
						html += "<tr bgcolor=\"#18376C\" >";
						for(int i = 0; i < columns.length; i++) {
							html += "<td><font color=\"#FFFFFF\">" + TextUtils.htmlEncode(columns[i]) + "</font></td>";
						}
						html += "</tr>";
					}
					line = br.readLine();
					int row = 0;
					while(line != null) {
						row++;
						// String.split drops trailing empty fields, so "a;b;;" gives two cells,
						// and a row may have fewer cells than the header.
						String[] values = line.split(";");
						// The first data row is row 1, which is odd, so rows alternate white,
						// gray, white, starting with white.
						if(row % 2 == 1) html += "<tr bgcolor=\"#FFFFFF\">"; else html += "<tr bgcolor=\"#DDDDDD\">";
						for(int j = 0; j < values.length; j++) {
							html += "<td>" + TextUtils.htmlEncode(values[j]) + "</td>";
						}
						html += "</tr>";
					line = br.readLine();
					}
					html += "</table>";
					br.close();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch(Exception  e) {
					e.printStackTrace();
				}
			}
			wv.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		}
        new ReportTable();
        // The report is saved with a yyyy-MM-dd HH:mm:ss timestamp after rendering, for HTML and
        // table reports alike.
        ReportTable.saveReport(name, path, description, "S", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
	}
}
