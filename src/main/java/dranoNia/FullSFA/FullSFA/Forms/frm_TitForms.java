/*
 * Hosts two title views stacked at the same bounds in one AbsoluteLayout and switches between them
 * by visibility: titulosView, the general list, and clientTitulosView, with its main and detail
 * layouts. The intent extra "form_call" picks the entry point. "frm_Pedido.Titulos" loads the
 * client view straight from "clie_id", while "frm_Menu" loads the general list. Both views and the
 * layout are static, so other code can reach them while this activity lives. The EXIBIR menu
 * switches the client-name mode, saves it and refreshes whichever view is showing.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;

import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.FActivity;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.data.AplConfig;
import dranoNia.FullSFA.data.AppConfig;

public class frm_TitForms extends FActivity {
	
	public static frm_Titulos titulosView;
	public static frm_TitulosCli clientTitulosView;
	public MenuItem fantasiaItem;
	public MenuItem razaoItem;
	public Context context;
	/**
	 * True only when opened from frm_Menu; it decides whether back from the client view returns to
	 * the general list or closes the activity.
	 */
	private boolean fromMenu;
	public static AbsoluteLayout layout;

	Menu optionsMenu; 
	
	@Override
	public final void openMenu() {
		// TitFormsMenuRunnable opens the menu after a 10 ms delay, posted on a Handler bound to
		// the calling thread's looper.
		new Handler().postDelayed(new TitFormsMenuRunnable(this), 10);
	}
	
	@Override
	public void onBackPressed() {
		// Back first closes the client detail layout, then returns to the general list if opened
		// from the menu, and otherwise finishes.
		if( AppUtils.isVisible(clientTitulosView) ) {
			if( clientTitulosView.detailLayout.getVisibility() == View.VISIBLE ){
				clientTitulosView.detailLayout.setVisibility(View.INVISIBLE);
				clientTitulosView.mainLayout.setVisibility(View.VISIBLE);
			}
			else
				if( fromMenu ) {
					clientTitulosView.setVisibility(View.INVISIBLE);
					titulosView.setVisibility(View.VISIBLE);
				} else
					finish();
		}
		else
			finish();
	}
	
	@Override
	public void onDestroy() {
		// Clears the static views only if layout still belongs to this instance, so a newer
		// frm_TitForms that already replaced them keeps its own.
		if (layout != null && layout.getContext() == this) {
			titulosView = null;
			clientTitulosView = null;
			layout = null;
		}
		super.onDestroy();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if( AppDatabase.database == null )
			finish();
		else {
			layout = new AbsoluteLayout(this);
			layout.setLayoutParams(new ViewGroup.LayoutParams(
				LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
			context = this;
			FActivity.setupTitleBar(this);
			setTitle("Títulos");
			titulosView = new frm_Titulos(this);
			titulosView.setVisibility(View.INVISIBLE); //Invisivel inicialmente          
			layout.addView(titulosView,ScreenScale.absoluteParams(320, 437, 0, 0) );
            
			clientTitulosView = new frm_TitulosCli(this);
			clientTitulosView.setVisibility(View.INVISIBLE);
			layout.addView(clientTitulosView,ScreenScale.absoluteParams(320, 437, 0, 0) );

			// getExtras() must be non-null and carry form_call; any other form_call value builds
			// both views but loads neither.
			Bundle extras = getIntent().getExtras();
			//Chamado do pedido..
			if (extras.getString("form_call").equals("frm_Pedido.Titulos")) {
				titulosView.clientNameMode = extras.getString("cliecampoexib"); 
	            fromMenu = false;
				clientTitulosView.loadTitles(extras.getString("clie_id"),true,false,false,"",false);
			} else if(extras.getString("form_call").equals("frm_Menu")) {
	            titulosView.clientNameMode = AplConfig.campoExibidoList[0];
	            fromMenu = true;
				//Se flag_enabled entao abre com todos selecionados
				if (AppConfig.flagEnabled)
					titulosView.repComboBox.selectByValue("TODOS");
				else
					titulosView.reload();
			}
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			setContentView(layout);
			layout.setOnLongClickListener(new TitFormsLongClickListener(this));
		}
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		optionsMenu = menu;
		SubMenu subMenu = menu.addSubMenu("EXIBIR");
		razaoItem = subMenu.add(1,1, 1,"Razão Social");
		fantasiaItem = subMenu.add(1,2, 1,"Nome Fantasia");
		razaoItem.setCheckable(true);
		fantasiaItem.setCheckable(true);
		// Any mode other than "N" checks Razão Social, so exactly one of the two items is checked.
		if (!titulosView.clientNameMode.equals("N")) {
			razaoItem.setChecked(true);
			fantasiaItem.setChecked(false);
		}
		else {
			razaoItem.setChecked(false);
			fantasiaItem.setChecked(true);
		}
    	return true;
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		int sdkVer;
		
		// Before API level 5 the platform does not call onBackPressed. On those versions the first
		// back press (repeat count 0) is routed to it by hand, and later versions fall through to
		// the default handling.
		sdkVer = Integer.parseInt(Build.VERSION.SDK);

 	    if(sdkVer < 5){
	           if (keyCode == KeyEvent.KEYCODE_BACK
	        		   && event.getRepeatCount() == 0 ) {
	        	   onBackPressed();
	               return true;
	           }
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only leaf items act; the EXIBIR entry itself has a submenu and is ignored. Item 1 sets
		// mode "R", and any other leaf sets "N". The choice is saved with
		// AplConfig.setCampoExibido, and only the visible view is refreshed.
		if (!item.hasSubMenu()) 	{
			if (item.getItemId() == 1) { //Razao social
				titulosView.clientNameMode = "R";
				razaoItem.setChecked(true);
				fantasiaItem.setChecked(false);
				AplConfig.setCampoExibido(titulosView.clientNameMode);
			} else { //nome fantasia
				titulosView.clientNameMode = "N";
				razaoItem.setChecked(false);
				fantasiaItem.setChecked(true);
				AplConfig.setCampoExibido(titulosView.clientNameMode);
			}
			//Recarrega o combo com os nomes trocados...
			if( titulosView.getVisibility() == View.VISIBLE )
				titulosView.reload();
			else
				clientTitulosView.refreshTitle();
		}
		return true;
	}	
}
