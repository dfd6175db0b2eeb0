/*
 * Shows sent orders in two views that take turns as the content view: a list of orders
 * (pedEnvView) and a content form (pedEnvForm) whose main, detail, summary and totals panels are
 * switched by visibility. onCreate picks the starting view from the "form_call" extra, and
 * onBackPressed walks back through the panels. Each menu invalidation rebuilds the options menu.
 * It offers the client name display (ids 1 and 2) or, while the totals panel shows, the detailed
 * or summary item view (ids 3 and 4). Both views sit in static fields, so each new instance
 * replaces the ones the previous instance set.
 */
package dranoNia.FullSFA.FullSFA.Forms;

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

public class frm_PedEnvForms extends FActivity {
  /**
   * True only when opened from the main menu; only then may Back go from the content form to the
   * order list instead of finishing.
   */
  private boolean fromMenu;
  public Context context;
  // Variáveis de menu
  public Menu optionsMenu;
  public MenuItem razaoSocialItem;
  public MenuItem nomeFantasiaItem;
  public MenuItem detalhadaItem;
  public MenuItem resumidaItem;

  public static frm_PedEnv pedEnvView;
  public static PedEnvContentForm pedEnvForm;

  /**
   * Clears the menu first so repeated rebuilds do not stack submenus, and does nothing while
   * optionsMenu is null. A nameMode of "N" checks Nome Fantasia; any other value checks Razão
   * Social.
   */
  private void setupCompanyNameMenu() {
    if (optionsMenu != null) {
      optionsMenu.clear();
      SubMenu sub1 = optionsMenu.addSubMenu("EXIBIR");
      razaoSocialItem = sub1.add(1, 1,1, "Raz\u00e3o Social");
      nomeFantasiaItem = sub1.add(1, 2,1, "Nome Fantasia");
      razaoSocialItem.setCheckable(true);
      nomeFantasiaItem.setCheckable(true);

      if (pedEnvView.nameMode.equals("N")) {
        razaoSocialItem.setChecked(false);
        nomeFantasiaItem.setChecked(true);
      } else {
        razaoSocialItem.setChecked(true);
        nomeFantasiaItem.setChecked(false);
      }
    }
  }

  /**
   * The "ConsPedIte" parameter equal to "D" checks Detalhada, anything else checks Resumida; the
   * order entry screen's totals menu reads the same parameter.
   */
  public final void setupDetailMenu() {
    if (optionsMenu != null) {
      optionsMenu.clear();
      SubMenu sub1 = optionsMenu.addSubMenu("EXIBIR");
      detalhadaItem = sub1.add(1, 3,1, "Detalhada");
      resumidaItem = sub1.add(1, 4,1, "Resumida");
      detalhadaItem.setCheckable(true);
      resumidaItem.setCheckable(true);

      if (AppConfig.parametros.getValor("ConsPedIte").equals("D")) {
        detalhadaItem.setChecked(true);
        resumidaItem.setChecked(false);
      } else {
        detalhadaItem.setChecked(false);
        resumidaItem.setChecked(true);
      }
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Build.VERSION.SDK is the platform level as a string; below level 5 the framework does not
    // call onBackPressed itself, so the first Back press is routed there by hand.
    if (Integer.parseInt(Build.VERSION.SDK) < 5
      && keyCode == KeyEvent.KEYCODE_BACK
      && event.getRepeatCount() == 0) {
      onBackPressed();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onBackPressed() {
    // Back steps one level at a time: items to detail, totals to detail, detail to main, and main to
    // the list only when opened from the menu. Otherwise the screen finishes.
    if (pedEnvForm.totalsPanel.getVisibility() == View.VISIBLE) {
      pedEnvForm.totalsPanel.setVisibility(View.INVISIBLE);
      pedEnvForm.detailPanel.setVisibility(View.VISIBLE);
      setContentView(pedEnvForm.detailPanel);
      // The items panel had the detail menu, so the name menu is rebuilt on leaving it.
      setupCompanyNameMenu();
    } else if (pedEnvForm.summaryPanel.getVisibility() == View.VISIBLE) {
      pedEnvForm.summaryPanel.setVisibility(View.INVISIBLE);
      pedEnvForm.detailPanel.setVisibility(View.VISIBLE);
      setContentView(pedEnvForm.detailPanel);
    } else if (pedEnvForm.detailPanel.getVisibility() == View.VISIBLE) {
      pedEnvForm.detailPanel.setVisibility(View.INVISIBLE);
      pedEnvForm.mainPanel.setVisibility(View.VISIBLE);
      setContentView(pedEnvForm.mainPanel);
      pedEnvForm.itemList.adapter.notifyDataSetChanged();
    } else if (fromMenu) {
      // From the main panel Back returns to the order list; with no panel of the form visible the
      // screen finishes.
      if (pedEnvForm.mainPanel.getVisibility() == View.VISIBLE) {
        pedEnvForm.mainPanel.setVisibility(View.INVISIBLE);

        pedEnvView.setVisibility(View.VISIBLE);
        setContentView(pedEnvView);
        pedEnvView.orderList.adapter.notifyDataSetChanged();

      } else finish();
    } else {
      finish();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    if (AppDatabase.database == null) {
      finish();
      return;
    }

    this.context = this;

    setupTitleBar(this);

    setTitle("Pedidos Enviados");

    pedEnvView = new frm_PedEnv(this, this);
    pedEnvView.setOnLongClickListener(new PedEnvOptionsLongClickListener(this));
    pedEnvView.setVisibility(View.INVISIBLE);

    pedEnvForm = new PedEnvContentForm(this, this);
    pedEnvForm.mainPanel.setOnLongClickListener(new PedEnvContentLongClickListener(this));
    pedEnvForm.mainPanel.setVisibility(View.INVISIBLE);

    Bundle vdicCodBundle = this.getIntent().getExtras();

    if (vdicCodBundle.getString("form_call").equals("frm_Pedido.PedEnv")) {
      pedEnvView.nameMode = vdicCodBundle.getString("cliecampoexib");
      fromMenu = false;

      pedEnvForm.loadOrders(vdicCodBundle.getString("clie_id"), "0000-00-00",
        "9999-99-99", "TODOS", "");

    } else if (vdicCodBundle.getString("form_call").equals("frm_Menu")) {
      pedEnvView.nameMode = AplConfig.campoExibidoList[0];
      fromMenu = true;
      pedEnvView.setVisibility(View.VISIBLE);
      pedEnvView.loadOrders();
      setContentView(pedEnvView);
    }
    getWindow().setSoftInputMode(
      WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    // Adiciona os campos de seleção rápida
    setupCompanyNameMenu();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    // Items with submenus, such as the "EXIBIR" entry, go straight to the menu rebuild. Ids 1 and
    // 2 set and save the name mode, then reload whichever view is showing.
    if (!item.hasSubMenu()) {
      if (item.getItemId() <= 0x02) {
        if (item.getItemId() == 0x01) {
          pedEnvView.nameMode = "R";
          razaoSocialItem.setChecked(true);
          nomeFantasiaItem.setChecked(false);
          AplConfig.setCampoExibido(pedEnvView.nameMode);
        } else if (item.getItemId() == 0x02) {
          pedEnvView.nameMode = "N";
          razaoSocialItem.setChecked(false);
          nomeFantasiaItem.setChecked(true);
          AplConfig.setCampoExibido(pedEnvView.nameMode);
        }
        if (pedEnvView.getVisibility() == View.VISIBLE) {
          pedEnvView.loadOrders();
        } else {
          pedEnvForm.loadClientName();
        }
      } else {
        // Menu DETALHADA RESUMIDA
        if (item.getItemId() == 0x03) {
          // Id 3 stores "D"; any other id from the detail menu stores "R", and the item details
          // reload in that mode.
          AppConfig.parametros.setValor("ConsPedIte", "D");
          detalhadaItem.setChecked(true);
          resumidaItem.setChecked(false);
        }
        // Selecionou a opção resumida
        else {
          AppConfig.parametros.setValor("ConsPedIte", "R");
          detalhadaItem.setChecked(false);
          resumidaItem.setChecked(true);
        }
        pedEnvForm.loadItemDetails();
      }
    }
    // Clearing and invalidating makes the framework call onCreateOptionsMenu again, which rebuilds
    // the menu for the panel now shown with fresh check states.
    optionsMenu.close();
    optionsMenu.clear();
    invalidateOptionsMenu();
    return true;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);
    optionsMenu = menu;
    // Only the totals panel gets the detail/summary menu; every other state gets the client name
    // menu.
    if (pedEnvForm.totalsPanel.getVisibility() == View.VISIBLE)
      setupDetailMenu();
    else
      setupCompanyNameMenu();
    return true;
  }
}
