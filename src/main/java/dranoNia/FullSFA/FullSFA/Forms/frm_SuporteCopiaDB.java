/*
 * Runs a support screen that swaps three root views with setContentView. The first is mainPanel,
 * with the server combo, warning text, confirm button and screen resolution. The second is
 * updateView, a frm_Atualiza showing update status, and the third is settingsScroll, a lazily
 * built form of screen-scale values. On create, copyConfigFile makes sure parcomws.inf in the app
 * data folder exists and is not older than the bundled raw copy, and loadServers then fills the
 * combo from it. onBackPressed returns to mainPanel from a secondary view and finishes only when
 * no secondary view is showing.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.method.DigitsKeyListener;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.BitmapScaler;
import dranoNia.FullSFA.GerSFA.FActivity;
import dranoNia.FullSFA.GerSFA.FButton;
import dranoNia.FullSFA.GerSFA.FComboBox;
import dranoNia.FullSFA.GerSFA.FLabel;
import dranoNia.FullSFA.GerSFA.FPanel;
import dranoNia.FullSFA.GerSFA.NamedValue;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.GerSFA.TextSpinnerAdapter;
import dranoNia.FullSFA.ControlResIds;
import dranoNia.FullSFA.DrawableResIds;
import dranoNia.FullSFA.RawResIds;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.LicenseManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class frm_SuporteCopiaDB extends FActivity {

	/**
	 * Set by loadServers from the text after '=' on a line keyed "versao"; stays null if no such
	 * line is read.
	 */
	String version;
	FLabel warningLabel;
	FLabel statusLabel;
	private FLabel resolutionLabel;
	Context context;
	boolean confirmed;
	LicenseManager connection;
	ProgressDialog progressDialog;
	Boolean enabled = true;
	public frm_Atualiza updateView;
	
	FComboBox serverCombo;
	
	private TextView generalFontLabel;
	private TextView titleFontLabel;
	private TextView listItemHeightLabel;
	private TextView titleHeightLabel;
	private TextView widthLabel;
	private TextView heightLabel;
	private TextView menuFontLabel;
	private TextView iconsLabel;
	
	EditText generalFontInput;
	EditText titleFontInput;
	EditText listItemHeightInput;
	EditText titleHeightInput;
	EditText widthInput;
	EditText heightInput;
	EditText menuFontInput;
	EditText iconsInput;
	CheckBox keepOnStartCheck;

	Handler updateHandler = new MessageTextHandler(this);

	//Layouts principais
	private FPanel mainPanel;
	
	private View.OnClickListener applyListener;
	private View.OnClickListener backListener;
	private View.OnClickListener confirmListener;
	DialogInterface.OnCancelListener progressCancelListener;
	DialogInterface.OnClickListener progressClickListener;
	DialogInterface.OnCancelListener progressDismissListener;
	private ScrollView settingsScroll;
	private LinearLayout settingsLayout;
	private FLabel serverLabel;

	private FButton confirmButton;
	private Button backButton;
	private Button applyButton;
	
	/**
	 * The listeners are built here, before onCreate runs, so each field is non-null by the time
	 * the views that use them are created; each one receives this activity.
	 */
	public frm_SuporteCopiaDB() {
		applyListener = new ScaleSettingsSaveListener(this);
		backListener = new BackPressClickListener(this);
		confirmListener = new PasswordCheckClickListener(this);
		progressCancelListener = new CopiaDbCancelListener(this);
		progressClickListener = new CopiaDbClickListener(this);
		progressDismissListener = new SendDbCancelListener(this);
	}
	
	/**
	 * Rebuilds the server combo from parcomws.inf in the same folder copyConfigFile writes. It
	 * must run after copyConfigFile and after the combo has a TextSpinnerAdapter, which the casts
	 * assume.
	 */
	private void loadServers() {
		// Any IOException, a missing file included, is ignored and leaves the combo holding the
		// entries added before it.
		try {
			((TextSpinnerAdapter)serverCombo.getAdapter()).clear();
			String fullPath = Environment.getDataDirectory()+"/data/"+ScreenScale.currencySymbol;
			File myInputFile = new File(fullPath,"parcomws.inf");
			BufferedReader reader = new BufferedReader(new FileReader(myInputFile));
			try {
			String str = null;

			// Each line is split on '^'. A "1" line adds an entry whose value is the whole line
			// and whose label is the second field, so "1^Central" shows Central. A "0" line
			// selects the item at the index in its second field, so "0^2" picks the third entry.
			while((str = reader.readLine()) != null) {
				String[] split;
				String[] values = str.split("\\=",-1);
				// A "versao=..." line is stored in version, and the next line is read and parsed
				// in the same pass, so the version line is never treated as a server. A file
				// ending right after it stops the loop.
				if(values[0].equals("versao")) {
					version = str.split("\\=",-1)[1];
					str = reader.readLine();
					if(str == null)
						break;
				}
				split = str.split("\\^",-1);

				if(split[0].equals("1")) {
					((TextSpinnerAdapter)serverCombo.getAdapter()).add(new NamedValue(str, split[1]));
				} else if (split[0].equals("0")) {
					serverCombo.setSelection(Integer.valueOf(split[1]));
				}
			}
			} finally {
				reader.close();
			}
		} catch(IOException e1) {

		}
	}
	
	/**
	 * Appends one horizontal row to settingsLayout, so settingsLayout must exist first; label and
	 * input each take half the width through equal 0.5 weights.
	 */
	private void addSettingRow(TextView label, EditText input, String title ) {
		LinearLayout row = new LinearLayout(this);
		settingsLayout.addView(row);
		label.setText(title);
		label.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		label.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
		    LayoutParams.WRAP_CONTENT, 0.5f)); //50% da linha
		label.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
		row.addView(label);
		input.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
			LayoutParams.WRAP_CONTENT, 0.5f)); //50% da linha
		input.setGravity(Gravity.CENTER_VERTICAL);
		// DigitsKeyListener.getInstance(false, true) accepts digits and a decimal point but no
		// sign, so only non-negative decimals can be typed.
		input.setKeyListener(DigitsKeyListener.getInstance(false,true) );
		DecimalSeparatorWatcher watcher = new DecimalSeparatorWatcher(this, (byte) 0);
		watcher.editText = input;
		input.addTextChangedListener(watcher);
		row.addView(input);
	}
	
	/**
	 * Overwrites the on-device file with the bundled raw parcomws resource when the file is
	 * missing or when its first-line "versao" value sorts before the bundled one.
	 */
	private void copyConfigFile() {
		// Every exception is swallowed; if either first line is missing, readLine returns null,
		// the split throws, and the method ends without copying.
		try {
			boolean copy;
			String fullPath = Environment.getDataDirectory() + "/data/"+ScreenScale.currencySymbol;
			File file = new File(fullPath,"parcomws.inf");
			
			copy = false;
			if(!file.exists()) {
				copy = true;
			}
			
			if(!copy) {
				String versao1 = "", versao2 = "";

				// o arquivo de resources bate com o da pasta?
				InputStream iS = getResources().openRawResource(RawResIds.parcomws);
				BufferedReader rS = new BufferedReader(new InputStreamReader(iS));
				String[] td;
				try {
				String linha = rS.readLine();
				td = linha.split("\\=",-1);
				if(td[0].equals("versao")) {
					versao1 = linha.split("\\=",-1)[1];
				}
				} finally {
				rS.close();iS.close();
				}
				
				BufferedReader reader = new BufferedReader(new FileReader(file));
				try {
				String linha2 = reader.readLine();
				td = linha2.split("\\=",-1);
				if(td[0].equals("versao")) {
					versao2 = linha2.split("\\=",-1)[1];
				}
				} finally {
				reader.close();
				}
				// The comparison is on strings, not numbers: device "3" against bundled "4"
				// copies, but device "9" against bundled "10" does not, since "10" sorts first. A
				// first line with another key leaves that side empty, and an empty device version
				// sorts before any non-empty bundled one.
				if(versao2.compareTo(versao1)<0)
					copy = true;
			}
			// copia se o arquivo nao existe ou se versao 2 < versao 1
			if(copy) {
				// FileWriter truncates the file as soon as it opens, before the resource is read;
				// every line is written back followed by "\n".
				BufferedWriter outStream = new BufferedWriter(new FileWriter(file));
				InputStream iS = null;
				try {
				iS = getResources().openRawResource(RawResIds.parcomws);
				BufferedReader reader = new BufferedReader(new InputStreamReader(iS));
				String str = reader.readLine();
				
				while(str != null) {			
					outStream.write(str+"\n");
					str = reader.readLine();
				}
				reader.close();
				} finally {
				outStream.close();
				if(iS != null) iS.close();
				}
			}
		} catch(Exception e) {}
	}
	
	/**
	 * Rescales the window title and re-applies to each main-panel view the bounds and text sizes
	 * onCreate used, so onCreate must have built them. The title text size is multiplied by
	 * ScreenScale.layoutScale / origScreenWidth, e.g. 24 px with layoutScale 480 and width 320
	 * gives 36 px. The title's parent height is scaled by marginScale / origScreenHeight and
	 * truncated to int.
	 */
	public final void scaleLayout(float origScreenWidth, float origScreenHeight) {

		TextView title;
		FrameLayout view;
		
		title = (TextView)getWindow().findViewById(android.R.id.title);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
				title.getTextSize() * ScreenScale.layoutScale / origScreenWidth);
		// The cast assumes the title's parent is a FrameLayout.
		view = (FrameLayout)title.getParent();
		view.getLayoutParams().height = (int)(view.getLayoutParams().height * ScreenScale.marginScale /
			origScreenHeight);

		serverLabel.setTextSize(18);
		serverLabel.setLayoutParams(ScreenScale.absoluteParams(80, 30, 5, 10));
		serverCombo.setLayoutParams(ScreenScale.absoluteParams(320, 44, 0, 40));

		warningLabel.setTextSize(18);
		warningLabel.setLayoutParams(ScreenScale.absoluteParams(320, 150, 0, 100));
		
		confirmButton.setTextSize(18);
		confirmButton.setCompoundDrawablesWithIntrinsicBounds(
			null, null, 
			BitmapScaler.loadScaledDrawable(this, DrawableResIds.db_up, 36),
			null );
		confirmButton.setLayoutParams(ScreenScale.absoluteParams(170,45, 80, 250));
		
		statusLabel.setTextSize(18);
		statusLabel.setLayoutParams(ScreenScale.absoluteParams(320, 140, 0, 290));

		resolutionLabel.setTextSize(16);
		resolutionLabel.setLayoutParams(ScreenScale.absoluteParams(320, 23, 0, 407));
	}

	/**
	 * Any visible secondary view (update content, update status or settings) sends the user back
	 * to mainPanel with the main title restored; otherwise back finishes the activity.
	 */
	@Override
	public void onBackPressed() {
		if( updateView.contentPanel.getVisibility() == View.VISIBLE ||
				updateView.statusView.getVisibility() == View.VISIBLE ||
				AppUtils.isVisible(settingsScroll) ) {
			setTitle("Envia Copia do BD ao suporte");
			updateView.contentPanel.setVisibility(View.INVISIBLE);
			updateView.statusView.setVisibility(View.INVISIBLE);
			// settingsLayout and settingsScroll are created together, so this check also guards
			// settingsScroll, which stays null until the settings screen has been opened once.
			if( settingsLayout != null )
				settingsScroll.setVisibility(View.INVISIBLE);
			mainPanel.setVisibility(View.VISIBLE);
			setContentView(mainPanel);
		} else
			finish();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (AppDatabase.database == null) {
			finish();
		} else {
			context = this;
			FActivity.setupTitleBar(this);
			setTitle("Envia Copia do BD ao suporte");
			
			mainPanel = new FPanel(this);
			mainPanel.setOnLongClickListener(new SuporteLongClickListener(this));
			mainPanel.setLayoutParams(new ViewGroup.LayoutParams(
					LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
			// updateView is not added to mainPanel; it becomes the content view only when menu
			// item 1 is chosen.
			updateView = new frm_Atualiza(context);
			updateView.setLayoutParams(new ViewGroup.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			
			serverLabel = new FLabel(this);
			serverLabel.setText("Servidor");
			serverLabel.setTextSize(18);
			mainPanel.addView(serverLabel, ScreenScale.absoluteParams(80, 30, 5, 10));
			
			// The config file must be in place before loadServers reads it, and the adapter must
			// be on the combo before loadServers casts and fills it.
			copyConfigFile();
			serverCombo = new FComboBox(this);
			mainPanel.addView(serverCombo, ScreenScale.absoluteParams(320, 44, 0, 40));
			
			TextSpinnerAdapter adapter = new TextSpinnerAdapter(this);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			serverCombo.setAdapter(adapter);

			loadServers();
			
			warningLabel = new FLabel(this);
			warningLabel.setText("Somente execute este processo quando lhe for solicitado pelo suporte!");
			warningLabel.setGravity(Gravity.CENTER);
			warningLabel.setTextColor(getResources().getColor(ControlResIds.co_listtextyello));
			warningLabel.setTextSize(18);
			mainPanel.addView(warningLabel, ScreenScale.absoluteParams(320, 150, 0, 100));
			
			confirmButton = new FButton(this);
			confirmButton.setText("Confirma");
			confirmButton.setTextSize(18);
			confirmButton.setCompoundDrawablesWithIntrinsicBounds(
				null, null, 
				BitmapScaler.loadScaledDrawable(this, DrawableResIds.db_up, 36),
				null );
			mainPanel.addView(confirmButton, ScreenScale.absoluteParams(170, 45, 80, 250));
			confirmButton.setOnClickListener(confirmListener);
			
			statusLabel = new FLabel(this);
			statusLabel.setText("");
			statusLabel.setTextSize(18);
			statusLabel.setGravity(Gravity.CENTER);
			mainPanel.addView(statusLabel, ScreenScale.absoluteParams(320, 140, 0, 290));
			
			Display display = getWindowManager().getDefaultDisplay();
			resolutionLabel = new FLabel(this);
			resolutionLabel.setText("Resolu\u00e7\u00e3o da tela:  A=" + display.getHeight() + 
				"   L=" + display.getWidth() +
				"   D=" + getResources().getDisplayMetrics().densityDpi);
			resolutionLabel.setTextSize(16);
			mainPanel.addView(resolutionLabel, ScreenScale.absoluteParams(320, 23, 0, 407));

			// When a UrlFullLicenca value is configured, the server controls are hidden but still
			// loaded.
			if (!AppConfig.configTable.getValor("UrlFullLicenca").equals("")) {
				serverLabel.setVisibility(View.INVISIBLE);
				serverCombo.setVisibility(View.INVISIBLE);
			}
			
			setContentView(mainPanel);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Item 2 has the lower order value, so CONFIGURAR TELA is listed before ATUALIZAÇÕES.
		menu.addSubMenu(1, 1, 2, "ATUALIZA\u00c7\u00d5ES");
		menu.addSubMenu(1, 2, 1, "CONFIGURAR TELA");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Item 1 shows updateView with only its status part visible.
		if (item.getItemId() == 1) {
			setTitle("Atualiza\u00e7\u00e3o");
			updateView.statusView.setVisibility(View.VISIBLE);
			updateView.contentPanel.setVisibility(View.INVISIBLE);
			mainPanel.setVisibility(View.INVISIBLE);
			setContentView(updateView);
		} 
		else if (item.getItemId() == 2) {
			setTitle("Configurar Tela");
			// The settings form is built only on the first visit; later visits reuse the same
			// views.
			if( settingsScroll == null ) {
				settingsScroll = new ScrollView(this);
				settingsLayout = new LinearLayout(this);
				settingsLayout.setOrientation(LinearLayout.VERTICAL);
				settingsScroll.addView(settingsLayout);
				
				generalFontLabel = new TextView(this);
				generalFontInput = new EditText(this);
				addSettingRow(generalFontLabel, generalFontInput, "Fonte Geral" );

				titleFontLabel = new TextView(this);
				titleFontInput = new EditText(this);
				addSettingRow(titleFontLabel, titleFontInput, "Fonte T\u00edtulo" );
				
				listItemHeightLabel = new TextView(this);
				listItemHeightInput = new EditText(this);
				addSettingRow(listItemHeightLabel, listItemHeightInput, "Altura Item Lista" );
				
				titleHeightLabel = new TextView(this);
				titleHeightInput = new EditText(this);
				addSettingRow(titleHeightLabel, titleHeightInput, "Altura Titulo" );
				
				widthLabel = new TextView(this);
				widthInput = new EditText(this);
				addSettingRow(widthLabel, widthInput, "Largura" );
				
				heightLabel = new TextView(this);
				heightInput = new EditText(this);
				addSettingRow(heightLabel, heightInput, "Altura" );
				
				menuFontLabel = new TextView(this);
				menuFontInput = new EditText(this);
				addSettingRow(menuFontLabel, menuFontInput, "Fonte Menu" );
				
				iconsLabel = new TextView(this);
				iconsInput = new EditText(this);
				addSettingRow(iconsLabel, iconsInput, "Icones" );
				
				keepOnStartCheck = new CheckBox(this);
				keepOnStartCheck.setText("Manter ao Iniciar");
				keepOnStartCheck.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
				settingsLayout.addView(keepOnStartCheck);
				
				LinearLayout buttonRow = new LinearLayout(this);
				settingsLayout.addView(buttonRow);
				
				backButton = new Button(this);
				backButton.setText("Voltar");
				backButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
				backButton.setLayoutParams(new LinearLayout.LayoutParams( LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT, 0.5f)); //50% da linha
				backButton.setOnClickListener(backListener);
				buttonRow.addView(backButton);
					
				applyButton = new Button(this);
				applyButton.setText("Aplicar");
				applyButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,22);
				applyButton.setLayoutParams(new LinearLayout.LayoutParams( LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT, 0.5f)); //50% da linha
				applyButton.setOnClickListener(applyListener);
				buttonRow.addView(applyButton);
			}
			
			mainPanel.setVisibility(View.INVISIBLE);
			updateView.contentPanel.setVisibility(View.INVISIBLE);
			updateView.statusView.setVisibility(View.INVISIBLE);
			settingsScroll.setVisibility(View.VISIBLE);
			
			// The inputs are refilled from the current ScreenScale and BitmapScaler values on
			// every visit, so unapplied edits are replaced when the screen reopens.
			generalFontInput.setText(AppUtils.formatDouble(ScreenScale.textScale, "0.00"));
			titleFontInput.setText(AppUtils.formatDouble(ScreenScale.layoutScale, "0.00"));
			listItemHeightInput.setText(AppUtils.formatFloat(ScreenScale.scaleYFloat, "0.00"));
			titleHeightInput.setText(AppUtils.formatDouble(ScreenScale.marginScale, "0.00"));
			widthInput.setText(AppUtils.formatDouble(ScreenScale.scaleX, "F2"));
			heightInput.setText(AppUtils.formatDouble(ScreenScale.scaleY, "F2"));
			menuFontInput.setText(AppUtils.formatDouble(ScreenScale.menuFontScale, "0.00"));
			iconsInput.setText(AppUtils.formatDouble(BitmapScaler.bitmapScale, "F2"));
			// The box is checked only when the SCALE_MANTER_INICIAR parameter equals "S".
			keepOnStartCheck.setChecked(AppConfig.parametros.getValor("SCALE_MANTER_INICIAR").equals("S"));
			
			setContentView(settingsScroll);
		}
		return true;
	}
}
