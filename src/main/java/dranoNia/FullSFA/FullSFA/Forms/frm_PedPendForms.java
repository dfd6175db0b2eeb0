/*
 * Hosts the pending-orders screens in one activity: the filter list from frm_PedPend and the
 * layouts of PendingOrderView, kept in static fields that the list form also reads. The launching
 * intent's form_call extra picks the entry: from the order form the activity opens one client's
 * orders directly, and from the menu it opens the list. Options-menu picks change the display
 * field or the row order, reload whichever screen is showing, and force the menu to be rebuilt so
 * its check marks follow the list's state. Back steps from the sub-layouts to the main layout,
 * then to the list, before finishing.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.WindowManager;

import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.FActivity;
import dranoNia.FullSFA.data.AplConfig;
import dranoNia.FullSFA.data.AppConfig;

@SuppressLint("HandlerLeak")
public class frm_PedPendForms extends FActivity {
  /**
   * Static so that frm_PedPend.loadPedidos can reach controller and the menu code can reach both
   * views; each onCreate replaces them.
   */
  public static frm_PedPend pedPendView;
  public static PendingOrderView controller;
  public static frm_PedPendForms instance;

  public Context context;
  
  public MenuItem cmdShowRazao; 
  public MenuItem cmdShowFantasia; 
  Menu optionsMenu;
  private boolean fromMenu;
  public MenuItem cmdSortAlpha;
  public MenuItem cmdSortPedDesc;
  public MenuItem cmdSortFatDesc;

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean result = true;
    // Before API level 5 the framework does not route back presses to onBackPressed, so a
    // non-repeated back key is forwarded here. Other keys, and newer platforms, get the default
    // handling.
    if (Integer.parseInt(Build.VERSION.SDK) < 5
        && keyCode == KeyEvent.KEYCODE_BACK
        && event.getRepeatCount() == 0) { this.onBackPressed(); }
    else { result = super.onKeyDown(keyCode, event); }
    
    return result;
  }
  
  /**
   * The null check covers calls made before onCreateOptionsMenu has created the items, as in
   * onCreate; onCreateOptionsMenu then reapplies visibility from the list view's state.
   */
  public final void setOrderMenuVisible(boolean val){
    if(cmdSortAlpha != null){
      cmdSortAlpha.setVisible(val);
      cmdSortPedDesc.setVisible(val);
      cmdSortFatDesc.setVisible(val);
    }
  }
  @Override 
  public void onBackPressed() {
   // Each sub-layout branch hides that layout, restores the main layout as the content view and
   // notifies its list adapter.
   if (controller.itemsLayout.getVisibility() == View.VISIBLE) {  
    		controller.itemsLayout.setVisibility(View.INVISIBLE);
    		controller.orderList.setVisibility(View.VISIBLE);
    		controller.mainLayout.setVisibility(View.VISIBLE);
    		instance.setContentView(controller.mainLayout);
    		controller.orderList.adapter.notifyDataSetChanged();
  } else if (controller.detailLayout.getVisibility() == View.VISIBLE) {
      controller.detailLayout.setVisibility(View.INVISIBLE);
      controller.orderList.setVisibility(View.VISIBLE);
      controller.mainLayout.setVisibility(View.VISIBLE);
      instance.setContentView(controller.mainLayout);
	  controller.orderList.adapter.notifyDataSetChanged();
    } else if (this.fromMenu) {
      if (controller.mainLayout.getVisibility() == View.VISIBLE) {
        controller.mainLayout.setVisibility(View.INVISIBLE);
        pedPendView.setVisibility(View.VISIBLE);
        instance.setContentView(pedPendView);
        pedPendView.pedidosList.adapter.notifyDataSetChanged();
        this.setOrderMenuVisible(true);
      } else this.finish();
    } else this.finish();
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) { 
    // Items that open a submenu do nothing here. Ids 1 and 2 set the display field and store it
    // through AplConfig. Ids 10 to 12 set the row order, unchecking all three first so only the
    // chosen one ends up checked.
    if(!item.hasSubMenu()){
      if(item.getItemId() == 1){
        pedPendView.sortMode = "R";
        cmdShowRazao.setChecked(true);
        cmdShowFantasia.setChecked(false);
        AplConfig.setCampoExibido(pedPendView.sortMode);
      }
      else if(item.getItemId() == 2){
        pedPendView.sortMode = "N";
        cmdShowRazao.setChecked(false);
        cmdShowFantasia.setChecked(true);
        AplConfig.setCampoExibido(pedPendView.sortMode);
      }
      else{
      	cmdSortAlpha.setChecked(false);
	    cmdSortPedDesc.setChecked(false);
	    cmdSortFatDesc.setChecked(false);
	    if (item.getItemId() == 10) {
	      cmdSortAlpha.setChecked(true);
	      pedPendView.sortOrder = 10;
	    }
	    else if(item.getItemId() == 11){
	      cmdSortPedDesc.setChecked(true);
	      pedPendView.sortOrder = 11;
	    }
	    else if(item.getItemId() == 12){
	      cmdSortFatDesc.setChecked(true);
	      pedPendView.sortOrder = 12;
	    }
      }
      
    // The new choice takes effect at once on whichever screen is showing; the controller only has
    // its client name refreshed.
    if(pedPendView.getVisibility() == View.VISIBLE)pedPendView.loadPedidos();
    else controller.updateClientName();
    }
    // Closing, clearing and invalidating the menu makes onCreateOptionsMenu run again and rebuild
    // the items with checks taken from the list view's sortMode and sortOrder.
    optionsMenu.close();
    optionsMenu.clear();
    invalidateOptionsMenu();
    return true;
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);
    
    optionsMenu = menu;

    SubMenu ExibeM = menu.addSubMenu("EXIBIR");
    // Ids 1, 2 and 10 to 12 are the values onOptionsItemSelected tests; group 1 holds the display
    // items and group 2 the order items.
    cmdShowRazao = ExibeM.add(1, 1, 1, "Razão Social");
    cmdShowFantasia = ExibeM.add(1, 2, 1, "Nome Fantasia");
    cmdShowRazao.setCheckable(true);
    cmdShowFantasia.setCheckable(true);
    
    SubMenu OrdemM = menu.addSubMenu("ORDEM");
    cmdSortAlpha = OrdemM.add(2, 10, 1, "Alfábetica");
    cmdSortPedDesc = OrdemM.add(2, 11, 1, "Tot Ped Desc");
    cmdSortFatDesc = OrdemM.add(2, 12, 1, "Tot Fat Desc");
    cmdSortAlpha.setCheckable(true);
    cmdSortPedDesc.setCheckable(true);
    cmdSortFatDesc.setCheckable(true);

    
    // Any sortMode other than "N" shows Razão Social as checked.
    if (!pedPendView.sortMode.equals("N")) {
      cmdShowRazao.setChecked(true);
      cmdShowFantasia.setChecked(false);
    } else {
      cmdShowRazao.setChecked(false);
      cmdShowFantasia.setChecked(true);
    }
    
    // A sortOrder outside 10 to 12 leaves all three order items unchecked.
    if(pedPendView.sortOrder == 12){
      cmdSortAlpha.setChecked(false);
      cmdSortPedDesc.setChecked(false);
      cmdSortFatDesc.setChecked(true);
    }
    else if(pedPendView.sortOrder == 11){
      cmdSortAlpha.setChecked(false);
      cmdSortPedDesc.setChecked(true);
      cmdSortFatDesc.setChecked(false);
    }
    else if(pedPendView.sortOrder == 10){
      cmdSortAlpha.setChecked(true);
      cmdSortPedDesc.setChecked(false);
      cmdSortFatDesc.setChecked(false);
    }    
      
    instance.setOrderMenuVisible((pedPendView.getVisibility() == View.VISIBLE));
    return true;
  }
  
  @SuppressLint({ "ClickableViewAccessibility", "InflateParams" })
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    // Without an open database the activity finishes at once, and none of the static fields are
    // set.
    if (AppDatabase.database == null) this.finish();
    else {
      frm_PedPendForms.instance = this;
      this.context    = this;
      
      FActivity.setupTitleBar(this);
      this.setTitle("Pedidos Pendentes");
      
      // The list view is built first and kept hidden; controller is created right after it, before
      // any load that reads controller.extensionPanel.
      pedPendView = new frm_PedPend(this);
      pedPendView.setOnLongClickListener(new FormMenuLongClick(this));
      pedPendView.setVisibility(View.INVISIBLE);

      controller = new PendingOrderView(this);
      
      Bundle extras = getIntent().getExtras();
      this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
      
      // From the order form, the display field comes from the cliecampoexib extra and the
      // controller shows the given clie_id at once, with the order items hidden.
      if (extras.getString("form_call").equals("frm_Pedido.PedPend")) {
        pedPendView.sortMode = extras.getString("cliecampoexib"); 
        this.fromMenu = false;
        controller.show(extras.getString("clie_id"), "", "", "", "");
        instance.setContentView(controller.mainLayout);
        this.setOrderMenuVisible(false);
      }

      else if (extras.getString("form_call").equals("frm_Menu")) {
    	  pedPendView.sortMode = AplConfig.campoExibidoList[0];
    	
        this.fromMenu = true;
        pedPendView.setVisibility(View.VISIBLE);
        this.setContentView(pedPendView);
        this.setOrderMenuVisible(true);
        if(AppConfig.flagEnabled){
    			pedPendView.repCombo.selectByValue("TODOS");
    	}else{
        	pedPendView.loadPedidos();
    	}
      }
    }
  }
}
