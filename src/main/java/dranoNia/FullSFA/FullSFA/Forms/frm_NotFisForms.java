/*
 * Hosts the invoice screens: a search view (frm_NotFis) and a per-client invoice layout
 * (NotaFiscalView), which has its own items and detail sublayouts. onCreate builds both views,
 * then uses the "form_call" extra to choose between two starts. Coming from an order, it opens
 * that client's invoices directly; coming from the menu, it shows the search view. The back key
 * steps out one level at a time: items or detail, then the invoice list, then the search view
 * (menu launch only), then the activity finishes, and each step swaps the content view. The
 * options menu switches the client name field and the list order, reruns whichever view is
 * visible, and is rebuilt after every choice.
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

import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtNotFisLib;
import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.FActivity;
import dranoNia.FullSFA.data.AplConfig;

public class frm_NotFisForms extends FActivity {

    /**
     * Search view, shown only for a menu launch; its fantasyNameMode and listMode decide which
     * menu entries are checked.
     */
    public static frm_NotFis notFisView;
    /**
     * Per-client invoice layout; its items and detail sublayouts are the first things a back press
     * closes.
     */
    public static NotaFiscalView notFisListLayout;

    /**
     * Set to the newest instance in onCreate; because it is static, a later instance replaces it.
     */
    public static frm_NotFisForms currentForm;
    /** The invoice screen's extension panel, asked first when a client row is tapped. */
    public pnl_ExtNotFisLib extNotFisLib;

    public Context context;

    public MenuItem razaoSocialItem, nomeFantasiaItem;
    public MenuItem alphabeticalItem, totalDescItem;
    /**
     * Kept so onOptionsItemSelected can close and clear the menu before asking for a rebuild.
     */
    Menu optionsMenu;
    /**
     * True only for a "frm_Menu" launch; it decides whether back from the invoice list returns to
     * the search view or finishes.
     */
    private boolean launchedFromMenu;

    /**
     * Before the menu has been built, alphabeticalItem is null and the call does nothing; both
     * ordering items are created together, so testing one is enough.
     */
    public final void setOrderItemsVisible(boolean value) {
        if (alphabeticalItem != null) {
            alphabeticalItem.setVisible(value);
            totalDescItem.setVisible(value);
        }
    }

    @Override
    public void onBackPressed() {
        // Closing an open items or detail sublayout restores the invoice list as content, and the
        // adapter is notified so the list repaints.
        if (notFisListLayout.itemsLayout.getVisibility() == View.VISIBLE) {
            notFisListLayout.itemsLayout.setVisibility(View.INVISIBLE);
            notFisListLayout.itemsList.setVisibility(View.VISIBLE);
            notFisListLayout.mainLayout.setVisibility(View.VISIBLE);
            currentForm.setContentView(notFisListLayout.mainLayout);
            notFisListLayout.itemsList.listAdapter.notifyDataSetChanged();
        }
        else if (notFisListLayout.detailLayout.getVisibility() == View.VISIBLE) {
            notFisListLayout.detailLayout.setVisibility(View.INVISIBLE);
            notFisListLayout.itemsList.setVisibility(View.VISIBLE);
            notFisListLayout.mainLayout.setVisibility(View.VISIBLE);
            currentForm.setContentView(notFisListLayout.mainLayout);
            notFisListLayout.itemsList.listAdapter.notifyDataSetChanged();
        } else {
            // After an order launch there is no search view to go back to, so back finishes at
            // once; after a menu launch, back from the invoice list brings the search view and its
            // ordering entries back, and the next back finishes.
            if (launchedFromMenu) {
                if (notFisListLayout.mainLayout.getVisibility() == View.VISIBLE) {
                    notFisListLayout.mainLayout.setVisibility(View.INVISIBLE);
                    notFisView.setVisibility(View.VISIBLE);
                    currentForm.setContentView(notFisView);
                    notFisView.resultList.adapter.notifyDataSetChanged();
                    setOrderItemsVisible(true);
                } else {
                    finish();
                }
            } else {
                finish();
            }
        }
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an open database nothing can be queried, so the activity closes before building
        // any view.
        if (AppDatabase.database == null) {
            finish();
            return;
        }

        // Must be assigned before the launch branch below, which calls setContentView through
        // currentForm.
        currentForm = this;

        FActivity.setupTitleBar(this);

        context = this;

        setTitle("Notas Fiscais");

        notFisView = new frm_NotFis(this);
        notFisView.setOnLongClickListener(new OptionsMenuLongClickListener(this));
        // Starts hidden; only the menu branch makes it visible.
        notFisView.setVisibility(View.INVISIBLE);

        notFisListLayout = new NotaFiscalView(this);
        notFisListLayout.mainLayout.setOnLongClickListener(new OptionsMenuLongClickListenerAlt(this));
        // Both references point to the same panel object, the list layout's extraPanel.
        extNotFisLib = notFisListLayout.extraPanel;

        Bundle extras = getIntent().getExtras();

        // A "form_call" value that matches neither branch leaves no content view set.
        if (extras.getString("form_call").equals("frm_Pedido.NotFis")) {
            notFisView.fantasyNameMode = extras.getString("cliecampoexib");
            launchedFromMenu = false;
            notFisListLayout.showInvoice(extras.getString("clie_id"), "1900-01-01", "9999-12-31", "TODOS", "");
            currentForm.setContentView(notFisListLayout.mainLayout);
            setOrderItemsVisible(false);
        } else if (extras.getString("form_call").equals("frm_Menu")) {
            notFisView.fantasyNameMode = AplConfig.campoExibidoList[0];
            launchedFromMenu = true;
            notFisView.setVisibility(View.VISIBLE);
            setContentView(notFisView);
            setOrderItemsVisible(true);
        }

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Runs again after every selection, because onOptionsItemSelected clears the menu and
        // invalidates it; ids 1 and 2 (name field) and 10 and 11 (order) are what that method
        // switches on.
        super.onCreateOptionsMenu(menu);
        optionsMenu = menu;

        SubMenu subMenu1 = menu.addSubMenu("EXIBIR");
        razaoSocialItem = subMenu1.add(1, 1, 1, "Razão Social");
        nomeFantasiaItem = subMenu1.add(1, 2, 1, "Nome Fantasia");

        razaoSocialItem.setCheckable(true);
        nomeFantasiaItem.setCheckable(true);

        SubMenu subMenu2 = menu.addSubMenu("ORDEM");
        alphabeticalItem = subMenu2.add(2, 10, 1, "Alfábetica");
        totalDescItem = subMenu2.add(2, 11, 1, "Total Desc");

        alphabeticalItem.setCheckable(true);
        totalDescItem.setCheckable(true);

        // "N" checks Nome Fantasia; any other mode, for example "R", checks Razão Social.
        if (!notFisView.fantasyNameMode.equals("N")) {
            razaoSocialItem.setChecked(true);
            nomeFantasiaItem.setChecked(false);
        } else {
            razaoSocialItem.setChecked(false);
            nomeFantasiaItem.setChecked(true);
        }

        // Mode 11 means ordering by total; any other value, including 10, shows alphabetical as
        // checked.
        if (notFisView.listMode == 11) {
            alphabeticalItem.setChecked(false);
            totalDescItem.setChecked(true);
        } else {
            alphabeticalItem.setChecked(true);
            totalDescItem.setChecked(false);
        }

        // Ordering entries apply only to the search view, so they are shown only while it is
        // visible.
        currentForm.setOrderItemsVisible(notFisView.getVisibility() == View.VISIBLE);

        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The framework calls onBackPressed only from API level 5 up, so on older devices the
        // first back key press (repeat count 0) is routed to it here.
        if (Integer.parseInt(Build.VERSION.SDK) < 5
            && keyCode == KeyEvent.KEYCODE_BACK
            && event.getRepeatCount() == 0) {
            this.onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        AppUtils.showWarning("onLowMemory", "onLowMemory", context);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A tap on a submenu header changes nothing, but the menu is still closed and rebuilt
        // below.
        if (!item.hasSubMenu()) {

            // The name field choice is saved through AplConfig.setCampoExibido; the ordering
            // choice is not saved.
            if (item.getItemId() == 1) {
                notFisView.fantasyNameMode = "R";
                razaoSocialItem.setChecked(true);
                nomeFantasiaItem.setChecked(false);
                AplConfig.setCampoExibido(notFisView.fantasyNameMode);
            } else if (item.getItemId() == 2) {
                notFisView.fantasyNameMode = "N";
                razaoSocialItem.setChecked(false);
                nomeFantasiaItem.setChecked(true);
                AplConfig.setCampoExibido(notFisView.fantasyNameMode);
            } else {
                // Both order checks are cleared first; an id other than 10 or 11 leaves both
                // unchecked and listMode unchanged.
                alphabeticalItem.setChecked(false);
                totalDescItem.setChecked(false);

                if (item.getItemId() == 10) {
                    alphabeticalItem.setChecked(true);
                    notFisView.listMode = 10;
                } else if (item.getItemId() == 11) {
                    totalDescItem.setChecked(true);
                    notFisView.listMode = 11;
                }
            }

            // Reruns whichever view is on screen so the new name field or order takes effect.
            if (notFisView.getVisibility() == View.VISIBLE) {
                notFisView.search();
            } else {
                notFisListLayout.loadHeader();
            }
        }

        // Clearing and then invalidating makes onCreateOptionsMenu rebuild the items with checks
        // that match the new state.
        optionsMenu.close();
        optionsMenu.clear();
        this.invalidateOptionsMenu();

        return true;
    }

}
