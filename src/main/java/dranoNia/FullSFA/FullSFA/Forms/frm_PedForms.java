/*
 * Runs order entry as one activity that swaps three views as its content: the configuration form,
 * the product form with its selection, last sales, item, totals and totals rows panels, and the
 * finish form. The forms, the options menu, its two check submenus and the running instance sit in
 * static fields so other classes can reach them, and onDestroy clears them while this is still the
 * current instance. onCreate starts on the configuration form, Back retraces the panels by
 * visibility and prodForm.mode until confirmExit, and each menu invalidation rebuilds the options
 * from the visible panel. A returned signature capture fires the finish form's save.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;

import dranoNia.FullSFA.DrawableResIds;
import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtConfigPedLib;
import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtProdPedIteLib;
import dranoNia.FullSFA.EspSFA.data.AppGlobals;
import dranoNia.FullSFA.FullSFA.core.OrderSync;
import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.FActivity;
import dranoNia.FullSFA.data.AplConfig;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.ClientVisit;
import dranoNia.FullSFA.data.Pedido;

import java.util.Date;

/**
 * Form que contem as views dos formulários de novo pedido.
 */

public class frm_PedForms extends FActivity {

  /**
   * Set in onCreate and used as the dialog context in confirmExit.
   */
  Context context;

  /**
   * onCreate resets prodForm and finishForm to null, so only configForm exists when the activity
   * starts.
   */
  public static frm_ConfigPed configForm;
  public static frm_ProdPed prodForm;
  public static frm_FimPedido finishForm;
  /**
   * The menu last passed to onCreateOptionsMenu; every static setup method does nothing while it
   * is null.
   */
  public static Menu menu;
  public static frm_PedForms instance;

  /**
   * Submenus whose icons act as check marks; each setup method replaces them, and
   * onOptionsItemSelected swaps their icons on a choice.
   */
  public static SubMenu detalhadaMenu;
  public static SubMenu resumidaMenu;

  /**
   * Empties the menu, for screens that show no options, such as the configuration form and the
   * totals panel after a choice.
   */
  public static void clearMenu() {
    if (menu != null) {
      menu.clear();
    }
  }

  /**
   * Builds the totals panel menu with ids 0x14 (20) and 21, the values onOptionsItemSelected
   * checks for that panel; "ConsPedIte" equal to "D" shows DETALHADA checked, any other value
   * RESUMIDA.
   */
  public static void setupConsMenu() {
    if (menu != null) {
      menu.clear();
      // Menu carga detalhada resumida
      detalhadaMenu = menu.addSubMenu(1, 0x14, 1, "DETALHADA");
      resumidaMenu = menu.addSubMenu(1, 21, 1, "RESUMIDA");

      if (AppConfig.parametros.getValor("ConsPedIte").equals("D")) {

        detalhadaMenu.setIcon(DrawableResIds.btn_check_on);

        resumidaMenu.setIcon(DrawableResIds.btn_check_off);

      } else {

        detalhadaMenu.setIcon(DrawableResIds.btn_check_off);
        resumidaMenu.setIcon(DrawableResIds.btn_check_on);
      }
    }
  }

  /**
   * Ids 0xA (10) and 11 match the check for 10 in onOptionsItemSelected. When configFlags[3] is not
   * "S", the menu is left empty. The check marks follow prodList's adapter mode.
   */
  public static void setupUltVendasMenu() {
    if (menu != null) {
      menu.clear();

      // Menu carga detalhada resumida
      if (AplConfig.configFlags[3].equals("S")) // Menu SelProd Detalhado/Resumido
      {
        detalhadaMenu = menu.addSubMenu(1, 0xA, 1, "DETALHADA");
        resumidaMenu = menu.addSubMenu(1, 11, 1, "RESUMIDA");

        if (prodForm.prodList.adapter.isDetailMode) {
          detalhadaMenu.setIcon(DrawableResIds.btn_check_on);
          resumidaMenu.setIcon(DrawableResIds.btn_check_off);
        } else {
          detalhadaMenu.setIcon(DrawableResIds.btn_check_off);
          resumidaMenu.setIcon(DrawableResIds.btn_check_on);
        }
      }
    }
  }

  /**
   * Uses the same ids 10 and 11 as setupUltVendasMenu, but the check marks follow prodListFilter's
   * adapter. onOptionsItemSelected sets both adapters together, so the two menus normally agree.
   * The menu stays empty unless configFlags[3] is "S".
   */
  public static void setupSelProdMenu() {
    if (menu != null) {
      menu.clear();

      // Menu carga detalhada resumida
      if (AplConfig.configFlags[3].equals("S")) // Menu SelProd Detalhado/Resumido
      {
        detalhadaMenu = menu.addSubMenu(1, 0xA, 1, "DETALHADA");
        resumidaMenu = menu.addSubMenu(1, 0xB, 1, "RESUMIDA");

        if (prodForm.prodListFilter.adapter.isDetailMode) {

          detalhadaMenu.setIcon(DrawableResIds.btn_check_on);

          resumidaMenu.setIcon(DrawableResIds.btn_check_off);

        } else {

          detalhadaMenu.setIcon(DrawableResIds.btn_check_off);

          resumidaMenu.setIcon(DrawableResIds.btn_check_on);
        }
      }
    }
  }

  /**
   * Acts only on an editable current order and always returns true. It filters the order items by
   * the order id, removes the order's sync entries, and deletes the order from both
   * AppGlobals.currentPedido and AppConfig.currentOrder. When the client has no order left it
   * records a visit with an empty result. Last it refreshes frm_Pedido, whose static instance must
   * exist at that point.
   */
  public static boolean finalizeOrder() {
    if (AppConfig.currentOrder.editable) {
      // Percorre os itens do pedido original e do pedido atual
      for (int i = 0; i <= Math.min(AppGlobals.currentPedido.items.size(), AppConfig.currentOrder.items.size()) - 1; i++) {
        AppGlobals.currentPedido.items.get(i);
        AppConfig.currentOrder.items.get(i);
      }

      // Seleciona o filtro pelo id do pedido
      AppConfig.orderItems.filterByPedId(AppConfig.currentOrder.pedidoId.getValue());

      OrderSync.removeByPedidoId(AppConfig.currentOrder.pedidoId.getValue());

      // Finaliza o pedido
      AppGlobals.currentPedido
        .deleteByKey(AppConfig.currentOrder.pedidoId.getValue());
      AppConfig.currentOrder.deleteByKeyValues();

      // ajusta a atividade do cliente para pedido
      Pedido ped = new Pedido();
      if (!ped.existsByClient(AppConfig.currentClient.codeField.getValue()))
        new ClientVisit().saveVisitWithResult(AppConfig.currentClient.codeField
          .getValue(), new Date(), "");

      // refaz query do dataset para atualizar novo pedido
      frm_Pedido.refreshSelection();
      frm_Pedido.instance.loadOrders(AppConfig.currentClient.codeField.getValue());

    }

    return true;
  }

  /**
   * Used by confirmExit: deleteOrderListener for the "Excluir pedido ..." button and
   * cancelOrderListener for the "Sim" button.
   */
  public DialogInterface.OnClickListener deleteOrderListener = new ExcluirPedidoDialogListener(this);

  public DialogInterface.OnClickListener cancelOrderListener = new SairDialogListener(this);

  /**
   * An unmodified order closes at once. A modified order with items only gets a warning that it
   * must be finalized; the only listener passed is for deleting it, and "OK" gets none.
   */
  public final void confirmExit() {
    // Se a lista de itens estiver vazia vai perguntar se deve cancelar o pedido
    if (AppConfig.currentOrder.modified) {
      if (AppConfig.currentOrder.items.size() == 0) {
        AppUtils.showConfirm("Confirma o cancelamento do pedido?",
          "Cancelar", "Sim", cancelOrderListener, "N\u00e3o",
          context);
      } else {
        AppUtils.showConfirm("O pedido foi alterado e deve ser finalizado!",
          "Aten\u00e7\u00e3o", "Excluir pedido ...", deleteOrderListener, "OK",
          context);
      }
    } else {
      finish();
    }
  }

  @Override
  public void onBackPressed() {
    // The finish form is checked first, then the product form's panels from the innermost outward.
    // With neither visible the order is on the configuration form and leaving needs confirmExit.
    if (AppUtils.isVisible(finishForm)) {
      if (finishForm.obsLayout.getVisibility() == View.VISIBLE) {
        // Se o painel de observação estiver visível retorna a visualização do
        // pedido
        finishForm.obsLayout.setVisibility(View.INVISIBLE);
        finishForm.mainLayout.setVisibility(View.VISIBLE);
        setContentView(finishForm);
      } else if (finishForm.detailLayout.getVisibility() == View.VISIBLE) {
        // Back on the totals panel acts as a press of its OK listener with a null view.
        finishForm.okListener.onClick(null);
      } else {
        // From the finish form's main layout Back returns to product selection by filter and
        // rebuilds that panel's menu.
        prodForm.setVisibility(View.VISIBLE);
        finishForm.setVisibility(View.INVISIBLE);

        setContentView(prodForm.filterPanel);
        setupSelProdMenu();
        prodForm.prodListFilter.adapter.notifyDataSetChanged();
      }
    } else if (AppUtils.isVisible(prodForm)) {
      // The item panel returns to the panel that prodForm.mode names; each return that lands on a
      // list rebuilds that list's menu and redraws it.
      if (prodForm.itemPanel.getVisibility() == View.VISIBLE) {
        pnl_ExtProdPedIteLib extPanel = prodForm.itemsPanel;
        // Volta para selecao de produtos
        if (prodForm.mode == ProdPedMode.SelProd) {
          prodForm.itemPanel.setVisibility(View.INVISIBLE);
          prodForm.filterPanel.setVisibility(View.VISIBLE);
          setContentView(prodForm.filterPanel);
          setupSelProdMenu();
          prodForm.prodListFilter.adapter.notifyDataSetChanged();
        }
        // Volta para consulta de ultimas vendas
        else if (prodForm.mode == ProdPedMode.UltVendas) {
          prodForm.itemPanel.setVisibility(View.INVISIBLE);
          prodForm.ultVendasPanel.setVisibility(View.VISIBLE);
          setContentView(prodForm.ultVendasPanel);
          setupUltVendasMenu();
          prodForm.prodList.adapter.notifyDataSetChanged();
        } else if (prodForm.mode == ProdPedMode.EspSelProd) {
          prodForm.itemPanel.setVisibility(View.INVISIBLE);
          // Volta para a selecao de produtos
          prodForm.espSelProdPanel.setVisibility(View.VISIBLE);
          setContentView(prodForm.espSelProdPanel);
        } else if (prodForm.mode.equals(ProdPedMode.ProdutoInvalido)) {
          prodForm.filterPanel.setVisibility(View.VISIBLE);
          instance.setContentView(prodForm.filterPanel);
          prodForm.itemPanel.setVisibility(View.INVISIBLE);
          setupSelProdMenu();
          // For an invalid product the filter panel is shown first, then the finalize button's
          // click is replayed as if pressed.
          prodForm.finalizeClickListener.onClick(prodForm.finalizaButton);
        } else {
          // Any other mode returns to the totals panel with its detailed/summary menu.
          prodForm.itemPanel.setVisibility(View.INVISIBLE);
          prodForm.totalsPanel.setVisibility(View.VISIBLE);
          setContentView(prodForm.totalsPanel);
          setupConsMenu();
          prodForm.totalsList.adapter.notifyDataSetChanged();
        }
      }
      // totais de produtos
      else if (AppUtils.isVisible(prodForm.totalsRowsPanel))
      {
        // The totals rows panel always returns to the totals panel.
        prodForm.totalsRowsPanel.setVisibility(View.INVISIBLE);
        prodForm.totalsPanel.setVisibility(View.VISIBLE);
        setContentView(prodForm.totalsPanel);
        setupConsMenu();
      } else if (AppUtils.isVisible(prodForm.totalsPanel)) {
        // Volta para selecao de produtos no modo consulta total
        if (prodForm.mode == ProdPedMode.SelProd_Cons) {
          // In SelProd_Cons mode the totals were opened from product selection, so Back goes
          // there.
          prodForm.totalsPanel.setVisibility(View.INVISIBLE);
          prodForm.filterPanel.setVisibility(View.VISIBLE);

          setContentView(prodForm.filterPanel);
          setupSelProdMenu();
          prodForm.prodListFilter.adapter.notifyDataSetChanged();
        } else if (prodForm.mode == ProdPedMode.EspSelProd)  {
          if (prodForm.espSelProdClickListener != null) {
            // EspSelProd hands Back to its own click listener with a null view, and does nothing
            // when none is set.
            prodForm.espSelProdClickListener.onClick(null);
          }
        }  else {
          // Volta para consulta de ultmas vendas
          prodForm.totalsPanel.setVisibility(View.INVISIBLE);
          // Any other mode returns to the last sales panel.
          prodForm.ultVendasPanel.setVisibility(View.VISIBLE);

          setContentView(prodForm.ultVendasPanel);
          setupUltVendasMenu();
          prodForm.prodList.adapter.notifyDataSetChanged();
        }
      } else {

        // Configurações garantir consistencia dos dados
        frm_ConfigPed cfgPedForm = frm_PedForms.configForm;
        // Once the order has items, the price list and order type are locked. With no items, a
        // client with a rep code may change the price list only if configFlags[1] is "S". onCreate
        // applies the same rule for a new order.
        if (AppConfig.currentOrder.items.size() > 0) {
          cfgPedForm.listaPrecoCombo.setEnabled(false);
          cfgPedForm.tipoPedCombo.setEnabled(false);
        } else {
          if (!AppConfig.currentClient.representativeId.getValue().equals(""))
            cfgPedForm.listaPrecoCombo.setEnabled(AplConfig.configFlags[1].equals("S"));
          else
            cfgPedForm.listaPrecoCombo.setEnabled(true);
          cfgPedForm.tipoPedCombo.setEnabled(true);
        }

        // recupera a condicao de pagamento
        if (AplConfig.paymentCondFlags[0].equals("S")
          && !cfgPedForm.condicaoCombo.getSelectedValue().equals(
          AppConfig.currentOrder.paymentConditionCode.getValue()))
          AppUtils.selectComboItem(cfgPedForm.condicaoCombo,
            AppConfig.currentOrder.paymentConditionCode.getValue());

        pnl_ExtConfigPedLib extPanel = cfgPedForm.extPanel;
        // The configuration form offers no options, so the menu is emptied before switching to it.
        clearMenu();
        prodForm.setVisibility(View.INVISIBLE);
        configForm.setVisibility(View.VISIBLE);

        setContentView(frm_PedForms.configForm);
      }
    } else {
      // Nenhum painel de produtos ativo: confirma a saída do pedido
      confirmExit();
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {

    // Loaded for the device that sent this event, so the digit lookup in the default case matches
    // that keyboard.
    KeyCharacterMap myKcm = KeyCharacterMap.load(event.getDeviceId());

    // Below platform level 5 the framework does not call onBackPressed, so the first Back press is
    // routed there by hand.
    if (Integer.parseInt(Build.VERSION.SDK) < 5
      && keyCode == KeyEvent.KEYCODE_BACK
      && event.getRepeatCount() == 0) {
      onBackPressed();
      return true;
    } else {
      // Teclado físico aciona o teclado numérico do painel de item
      if (AppUtils.isVisible(prodForm)) {
        // While the item panel shows, hardware keys press the on-screen keypad buttons. The event
        // still goes on to super.onKeyDown afterwards, so it is never consumed here.
        if (prodForm.itemPanel.getVisibility() == View.VISIBLE) {
          switch (keyCode) {
            case KeyEvent.KEYCODE_0:
              prodForm.keypadListener.onClick(prodForm.keypad0Button);
              break;
            case KeyEvent.KEYCODE_1:
              prodForm.keypadListener.onClick(prodForm.keypad1Button);
              break;
            case KeyEvent.KEYCODE_2:
              prodForm.keypadListener.onClick(prodForm.keypad2Button);
              break;
            case KeyEvent.KEYCODE_3:
              prodForm.keypadListener.onClick(prodForm.keypad3Button);
              break;
            case KeyEvent.KEYCODE_4:
              prodForm.keypadListener.onClick(prodForm.keypad4Button);
              break;
            case KeyEvent.KEYCODE_5:
              prodForm.keypadListener.onClick(prodForm.keypad5Button);
              break;
            case KeyEvent.KEYCODE_6:
              prodForm.keypadListener.onClick(prodForm.keypad6Button);
              break;
            case KeyEvent.KEYCODE_7:
              prodForm.keypadListener.onClick(prodForm.keypad7Button);
              break;
            case KeyEvent.KEYCODE_8:
              prodForm.keypadListener.onClick(prodForm.keypad8Button);
              break;
            case KeyEvent.KEYCODE_9:
              prodForm.keypadListener.onClick(prodForm.keypad9Button);
              break;
            // Comma and period both enter the decimal separator, but only while the dot button is
            // enabled.
            case KeyEvent.KEYCODE_COMMA:
            case KeyEvent.KEYCODE_PERIOD:
              if (prodForm.keypadDotButton.isEnabled())
                prodForm.keypadListener.onClick(prodForm.keypadDotButton);
              break;
            case KeyEvent.KEYCODE_DEL:
              prodForm.keypadListener.onClick(prodForm.keypadBackButton);
              break;
            default:
              // Keys without a digit key code go through the key character map, whose getNumber
              // gives the digit a key types where digits share keys with letters, so those keys
              // still reach the keypad.
              switch (myKcm.getNumber(keyCode)) {
                case '0':
                  prodForm.keypadListener.onClick(prodForm.keypad0Button);
                  break;
                case '1':
                  prodForm.keypadListener.onClick(prodForm.keypad1Button);
                  break;
                case '2':
                  prodForm.keypadListener.onClick(prodForm.keypad2Button);
                  break;
                case '3':
                  prodForm.keypadListener.onClick(prodForm.keypad3Button);
                  break;
                case '4':
                  prodForm.keypadListener.onClick(prodForm.keypad4Button);
                  break;
                case '5':
                  prodForm.keypadListener.onClick(prodForm.keypad5Button);
                  break;
                case '6':
                  prodForm.keypadListener.onClick(prodForm.keypad6Button);
                  break;
                case '7':
                  prodForm.keypadListener.onClick(prodForm.keypad7Button);
                  break;
                case '8':
                  prodForm.keypadListener.onClick(prodForm.keypad8Button);
                  break;
                case '9':
                  prodForm.keypadListener.onClick(prodForm.keypad9Button);
                  break;

                default:
                  break;
              }

          }
        }
      }
      return super.onKeyDown(keyCode, event);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);
    frm_PedForms.menu = menu;

    // With the product form showing none of these three panels nothing is added; outside the
    // product form a single empty-titled submenu is added.
    if (AppUtils.isVisible(prodForm)) {
      if ((AppUtils.isVisible(prodForm.totalsPanel))) {
        setupConsMenu();
      } else if ((AppUtils.isVisible(prodForm.filterPanel))) {
        setupSelProdMenu();
      } else if ((AppUtils.isVisible(prodForm.ultVendasPanel))) {
        setupUltVendasMenu();
      }
    } else {
      frm_PedForms.menu.addSubMenu("");
    }

    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The totals panel is tested before the list panels, so there ids 20 and other are stored as
    // "ConsPedIte". On the list panels id 10 means detailed and any other id summary, stored as
    // "LisSelProd".
    if (frm_PedForms.prodForm != null) {
      if (AppUtils.isVisible(frm_PedForms.prodForm.totalsPanel)) {
        // Selecionou a opcao DETALHADA
        if (item.getItemId() == 20) {
          AppConfig.parametros.setValor("ConsPedIte", "D");
          detalhadaMenu.setIcon(DrawableResIds.btn_check_on);
          resumidaMenu.setIcon(DrawableResIds.btn_check_off);
        }
        // Selecionou a opção resumida
        else {
          AppConfig.parametros.setValor("ConsPedIte", "R");
          detalhadaMenu.setIcon(DrawableResIds.btn_check_off);
          resumidaMenu.setIcon(DrawableResIds.btn_check_on);
        }
        // The stale menu is emptied, then buildTotalsRows redraws the totals in the chosen mode.
        frm_PedForms.clearMenu();

        // atualiza totais dos itens
        frm_PedForms.prodForm.buildTotalsRows();

      } else if (AppUtils.isVisible(frm_PedForms.prodForm.ultVendasPanel)) {
        // Menu ultimas vendas detalhadas/resumidas
        // Selecionou a opção DETALHADA
        if (item.getItemId() == 10) {
          AppConfig.parametros.setValor("LisSelProd", "D");
          detalhadaMenu.setIcon(DrawableResIds.btn_check_on);
          resumidaMenu.setIcon(DrawableResIds.btn_check_off);
          // Both adapters take the same mode so the last sales list and the filter list agree when
          // the user moves between them. The visible list is redrawn at once and the other is only
          // reloaded.
          frm_PedForms.prodForm.prodList.adapter.isDetailMode = true;
          frm_PedForms.prodForm.prodListFilter.adapter.isDetailMode = true;
        }
        // Selecionou a opção resumida
        else {
          AppConfig.parametros.setValor("LisSelProd", "R");
          detalhadaMenu.setIcon(DrawableResIds.btn_check_off);
          resumidaMenu.setIcon(DrawableResIds.btn_check_on);
          frm_PedForms.prodForm.prodList.adapter.isDetailMode = false;
          frm_PedForms.prodForm.prodListFilter.adapter.isDetailMode = false;
        }
        frm_PedForms.prodForm.prodList.reload();
        frm_PedForms.prodForm.prodList.adapter.notifyDataSetChanged();

        frm_PedForms.prodForm.prodListFilter.reload();
      } else if (AppUtils.isVisible(frm_PedForms.prodForm.filterPanel)) {
        // Selecionou a opção DETALHADA
        if (item.getItemId() == 10) {
          AppConfig.parametros.setValor("LisSelProd", "D");
          detalhadaMenu.setIcon(DrawableResIds.btn_check_on);
          resumidaMenu.setIcon(DrawableResIds.btn_check_off);
          frm_PedForms.prodForm.prodListFilter.adapter.isDetailMode = true;
          frm_PedForms.prodForm.prodList.adapter.isDetailMode = true;
        }
        // Selecionou a opção resumida
        else {
          AppConfig.parametros.setValor("LisSelProd", "R");
          detalhadaMenu.setIcon(DrawableResIds.btn_check_off);
          resumidaMenu.setIcon(DrawableResIds.btn_check_on);
          frm_PedForms.prodForm.prodList.adapter.isDetailMode = false;
          frm_PedForms.prodForm.prodListFilter.adapter.isDetailMode = false;
        }
        frm_PedForms.prodForm.prodListFilter.reload();
        frm_PedForms.prodForm.prodListFilter.adapter.notifyDataSetChanged();

        frm_PedForms.prodForm.prodList.reload();
      } else if (AppUtils.isVisible(frm_PedForms.prodForm.totalsPanel)) {
        // Menu total de itens detalhados/resumidos
        // Selecionou a opção DETALHADA
        if (item.getItemId() == 20) {
          AppConfig.parametros.setValor("ConsPedIte", "D");
          detalhadaMenu.setIcon(DrawableResIds.btn_check_on);
          resumidaMenu.setIcon(DrawableResIds.btn_check_off);
        }
        // Selecionou a opção resumida
        else {
          AppConfig.parametros.setValor("ConsPedIte", "R");
          detalhadaMenu.setIcon(DrawableResIds.btn_check_off);
          resumidaMenu.setIcon(DrawableResIds.btn_check_on);
        }
        frm_PedForms.clearMenu();

        // atualiza totais dos itens
        frm_PedForms.prodForm.buildTotalsRows();

      }
    }

    // Clearing and invalidating makes onCreateOptionsMenu run again for whichever panel is now
    // visible. This uses the static menu field and runs even when prodForm is null.
    menu.close();
    menu.clear();

    invalidateOptionsMenu();
    return true;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request 1001 is the signature capture. On RESULT_OK the returned "assinatura_id" becomes the
    // order's signature id and the finish form's save listener fires with a null view. A cancelled
    // capture or any other request does nothing.
    switch (requestCode) {
      // Retorno da captura de assinatura
      case 1001: {
        if (resultCode == Activity.RESULT_OK) {

          AppConfig.currentOrder.signatureId.setValue(data
            .getStringExtra("assinatura_id"));

          // Clique no botão persistindo o pedido
          finishForm.saveListener.onClick(null);
        }
        break;
      }
      default:
        break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (AppDatabase.database == null) {
      finish();
      return;
    }

    // requestWindowFeature has to be called before any setContentView call.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    // Cria o painel de configuração do pedido
    this.context = this;
    instance = this;
    configForm = new frm_ConfigPed(this);
    configForm.setOnLongClickListener(new PedOptionsLongClickListener(this));

    configForm.setVisibility(View.VISIBLE);
    // The static prodForm and finishForm may still point at a previous activity's views, so they
    // are reset here.
    prodForm = null;
    finishForm = null;

    Bundle vdicCodBundle = this.getIntent().getExtras();

    // A new order ("frm_Pedido.Novo") unlocks the order type and sets the price list by the rule
    // noted in onBackPressed. An edit ("frm_Pedido.Alterar") locks both whatever the item count.
    // With any other call neither refresh runs, but the configuration form is still shown.
    if (vdicCodBundle.getString("form_call").equals("frm_Pedido.Novo")) {
      frm_PedForms.configForm.refresh();

      // tem representante definido: a lista de preço depende do parâmetro
      if (!AppConfig.currentClient.representativeId.getValue().equals(""))
        frm_PedForms.configForm.listaPrecoCombo.setEnabled(AplConfig.configFlags[1].equals("S"));
      else
        frm_PedForms.configForm.listaPrecoCombo.setEnabled(true);
      frm_PedForms.configForm.tipoPedCombo.setEnabled(true);
      frm_PedForms.configForm.extPanel.refresh();
    }
    // Chamada para alteração de pedido
    else if (vdicCodBundle.getString("form_call").equals(
      "frm_Pedido.Alterar")) {
      frm_PedForms.configForm.refresh();
      frm_PedForms.configForm.listaPrecoCombo.setEnabled(false);
      frm_PedForms.configForm.tipoPedCombo.setEnabled(false);
      frm_PedForms.configForm.extPanel.refresh();
    }
    setContentView(frm_PedForms.configForm);
  }

  @Override
  public void onDestroy() {
    // Clears the statics only if they still belong to this activity. A newer instance created
    // before this one is destroyed then keeps its views and menu.
    if (instance == this) {
      instance = null;
      configForm = null;
      prodForm = null;
      finishForm = null;
      menu = null;
      detalhadaMenu = null;
      resumidaMenu = null;
    }
    super.onDestroy();
  }
}
