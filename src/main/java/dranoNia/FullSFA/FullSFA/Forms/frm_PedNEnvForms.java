/*
 * Hosts two screens of orders and switches the activity's content view between them: the panel
 * built by frm_PedNaoEnv, which has a per-client list and a per-client detail list, and a
 * single-order view held in pedidoView. The "form_call" extra picks the entry path. "frm_Menu"
 * opens the grouped client list, and "frm_Pedido.Consulta" opens one order straight away. Back
 * steps outward one layer at a time. The options menu is rebuilt after every selection, with
 * client-name items (ids 1–2) or item-detail items (ids 3–4) chosen by whether the extension panel
 * is visible. naoEnvPanel and pedidoView are static so frm_PedNaoEnv.updateSummary can read them.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;

import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.FActivity;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.AplConfig;

public class frm_PedNEnvForms extends FActivity {

	/**
	 * True only when entered from the menu; onBackPressed then returns from the order view to the
	 * client's detail list instead of finishing.
	 */
	private boolean fromMenu;
	public Menu optionsMenu;
	public static frm_PedNaoEnv naoEnvPanel;
	public Context context;
	public static PedidoPendenteView pedidoView; 
	public MenuItem razaoSocialItem;
	public MenuItem nomeFantasiaItem;
	public MenuItem detalhadaItem;
	public MenuItem resumidaItem;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    // With no open database the activity finishes before any panel or view is created.
	    if (AppDatabase.database == null)
	    	finish();
	    else
	    {	
	        context = this;
	        FActivity.setupTitleBar(this);
		    setTitle("Pedidos Não Enviados");
	    
		    // Each onCreate replaces the static panel and order view, so static readers always see
		    // the latest activity's instances.
		    naoEnvPanel = new frm_PedNaoEnv(this);
		    naoEnvPanel.detailLayout.setOnLongClickListener(new PedNEnvOptionsLongClickListener(this));
		    
		    pedidoView = new PedidoPendenteView(this, this);
	    
		    Bundle extras = getIntent().getExtras();
		    
		    // Only the two recognised "form_call" values set up content here.
		    if (extras.getString("form_call").equals("frm_Pedido.Consulta"))
		    {
		    	// The caller supplies the client display mode in "cliecampoexib"; fromMenu false
		    	// makes back from the order view close the activity.
		    	naoEnvPanel.displayMode = extras.getString("cliecampoexib");
		    	fromMenu = false;
		    	pedidoView.showPedido(extras.getString("ped_id"), fromMenu);
		    }
		    else if (extras.getString("form_call").equals("frm_Menu"))
		    {
		    	naoEnvPanel.mainLayout.setVisibility(AbsoluteLayout.VISIBLE);
		    	setContentView(naoEnvPanel.mainLayout);
		    	// The list path starts with the first entry of AplConfig.campoExibidoList as
		    	// display mode.
		    	naoEnvPanel.displayMode = AplConfig.campoExibidoList[0];
		    	fromMenu = true;
		    	if (AppConfig.flagEnabled)
		    		naoEnvPanel.repCombo.selectByValue("TODOS");
		    	else
		    		naoEnvPanel.loadOrders();
		    }
		    
		    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);	
		    
		    // During onCreate optionsMenu is normally still null, so this does nothing until
		    // onCreateOptionsMenu stores the menu.
		    populateNameMenu();
	    }
    }
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		// Kept so the populate methods and onOptionsItemSelected can clear and rebuild it later.
		optionsMenu = menu;
		
		if (pedidoView.extensionPanel.getVisibility() == AbsoluteLayout.VISIBLE)
			populateDetailMenu();
		else
			populateNameMenu();
		
		return true;
	}
	
    /**
     * Item ids 1 and 2 matter because onOptionsItemSelected treats ids up to 2 as display-mode
     * choices. Mode "N" checks Nome Fantasia, and any other value checks Razão Social.
     */
    private void populateNameMenu()
    {
    	if (optionsMenu != null)
    	{
			optionsMenu.clear();
    		SubMenu subMenu = optionsMenu.addSubMenu("EXIBIR");
    		
			razaoSocialItem = subMenu.add(1, 1, 1, "Razão Social");
			nomeFantasiaItem = subMenu.add(1, 2, 1, "Nome Fantasia");

			razaoSocialItem.setCheckable(true);
			nomeFantasiaItem.setCheckable(true);
			
			if (naoEnvPanel.displayMode.equals("N"))
			{
				razaoSocialItem.setChecked(false);
				nomeFantasiaItem.setChecked(true);
			}
			else
			{
				razaoSocialItem.setChecked(true);
				nomeFantasiaItem.setChecked(false);
			}
    	}
    }
	
	/**
	 * Uses ids 3 and 4, which onOptionsItemSelected routes to the "ConsPedIte" parameter. "D"
	 * checks Detalhada, and any other value checks Resumida.
	 */
	public final void populateDetailMenu()
    {
		if (optionsMenu != null)
    	{
			optionsMenu.clear();
    		SubMenu subMenu = optionsMenu.addSubMenu("EXIBIR");

    	    detalhadaItem = subMenu.add(1, 3, 1, "Detalhada");
    	    resumidaItem = subMenu.add(1, 4, 1, "Resumida");
    	    
    	    detalhadaItem.setCheckable(true);
    	    resumidaItem.setCheckable(true);
    	    
    	    if (AppConfig.parametros.getValor("ConsPedIte").equals("D"))
    	    {
    	    	detalhadaItem.setChecked(true);
    			resumidaItem.setChecked(false);
    	    }
    	    else
    	    {
        	    detalhadaItem.setChecked(false);
    			resumidaItem.setChecked(true);
    	    }
    	}
    }
    
	@Override
    public void onBackPressed()
    {
		// Panels are tested in this order and the first visible one decides the step: totals,
		// extension, order view, client detail list; otherwise the activity finishes.
		if (pedidoView.totalsPanel.getVisibility() == AbsoluteLayout.VISIBLE)
        {
			pedidoView.mainLayout.setVisibility(AbsoluteLayout.VISIBLE);
			pedidoView.totalsPanel.setVisibility(AbsoluteLayout.INVISIBLE);
			setContentView(pedidoView.mainLayout);
        }
        else if (pedidoView.extensionPanel.getVisibility() == AbsoluteLayout.VISIBLE)
        {
        	pedidoView.mainLayout.setVisibility(AbsoluteLayout.VISIBLE);
			pedidoView.extensionPanel.setVisibility(AbsoluteLayout.INVISIBLE);
			setContentView(pedidoView.mainLayout);
			
			// Leaving the extension panel swaps the menu back to the name items.
			populateNameMenu();
        }
        else if (pedidoView.mainLayout.getVisibility() == AbsoluteLayout.VISIBLE)
		{
        	if (fromMenu)
        	{
        		pedidoView.mainLayout.setVisibility(AbsoluteLayout.INVISIBLE);
        		naoEnvPanel.detailLayout.setVisibility(AbsoluteLayout.VISIBLE);
				setContentView(naoEnvPanel.detailLayout);
        	}
        	else
        		finish();
		}
		else if (naoEnvPanel.detailLayout.getVisibility() == AbsoluteLayout.VISIBLE)
		{
			naoEnvPanel.detailLayout.setVisibility(AbsoluteLayout.INVISIBLE);
			naoEnvPanel.mainLayout.setVisibility(AbsoluteLayout.VISIBLE);
			setContentView(naoEnvPanel.mainLayout);
		}
		else
		{
			finish();
		}
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Tapping the submenu entry itself changes nothing and only triggers the menu rebuild
		// below.
		if (!item.hasSubMenu())
		{	
			// Ids 1 and 2 set display mode "R" or "N" and persist it through
			// AplConfig.setCampoExibido, then refresh whichever view is showing.
			if (item.getItemId() <= 2)
			{
				if (item.getItemId() == 1)
				{
					naoEnvPanel.displayMode = "R";
					
					razaoSocialItem.setChecked(true);
					nomeFantasiaItem.setChecked(false);
					
					AplConfig.setCampoExibido(naoEnvPanel.displayMode);
				}
				else if (item.getItemId() == 2)
				{
					naoEnvPanel.displayMode = "N";
					
					razaoSocialItem.setChecked(false);
					nomeFantasiaItem.setChecked(true);
					
					AplConfig.setCampoExibido(naoEnvPanel.displayMode);
				}
				
				if (pedidoView.mainLayout.getVisibility() == AbsoluteLayout.VISIBLE || pedidoView.extensionPanel.getVisibility() == AbsoluteLayout.VISIBLE)
					pedidoView.updateTitle();
				else if (naoEnvPanel.detailLayout.getVisibility() == AbsoluteLayout.VISIBLE)
					naoEnvPanel.updateSummary();
				else
					naoEnvPanel.loadOrders();	
			}
			else
			{
				// Id 3 stores "D" and any other id stores "R" in "ConsPedIte", then the order's
				// items are reloaded.
				if (item.getItemId() == 3)
				{
					AppConfig.parametros.setValor("ConsPedIte", "D");
					
					detalhadaItem.setChecked(true);
					resumidaItem.setChecked(false);
				}
				else
				{
					AppConfig.parametros.setValor("ConsPedIte", "R");
					
					detalhadaItem.setChecked(false);
					resumidaItem.setChecked(true);
				}

				pedidoView.loadItems();
			}
		}
		
		// Clearing and invalidating makes onCreateOptionsMenu rebuild the menu for whichever panel
		// is now visible.
		optionsMenu.close();
		optionsMenu.clear();
		invalidateOptionsMenu();
		
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled = false;
		
		String sdkVersion = android.os.Build.VERSION.SDK;
	    
		// Below API level 5 the framework does not dispatch back to onBackPressed, so the key is
		// routed by hand; repeat count 0 ignores auto-repeats of a held key.
		if(Integer.parseInt(sdkVersion) < 5) {
	        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
	            onBackPressed();
	            
	            handled = true;
	        }
	    }
	    
		if (!handled)
			handled = super.onKeyDown(keyCode, event);
		
	    return handled;
	}

}
