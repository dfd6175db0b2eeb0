/*
 * Holds the client-specific global state and the startup hooks for this app. The static
 * initializer creates the product table once, and the constructor sets the session and client
 * name. isOnline empties four local tables, and checkPermissions defers to the vacation table.
 * isReady binds the shared order and item tables to this client's subclasses, loads an optional
 * logo and reads three parameters into static fields. OrderItemEntity.getWhereClause calls equals
 * on categoryHierarchy, so isReady must have run before it.
 */
package ixreRen.santaClaraSFA.EspSFA.orders;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import ixreRen.santaClaraSFA.frm_Menu;

import ixreRen.santaClaraSFA.EspSFA.data.tables.CustomerPriceTable;
import ixreRen.santaClaraSFA.EspSFA.data.extended.EspProductTable;
import ixreRen.santaClaraSFA.EspSFA.data.tables.PedidoItemCursor;
import ixreRen.santaClaraSFA.EspSFA.data.tables.RuptureTable;
import ixreRen.santaClaraSFA.EspSFA.data.tables.VacationTable;
import dranoNia.FullSFA.data.ProductTable;

import dranoNia.FullSFA.EspSFA.data.AppGlobals;

import dranoNia.FullSFA.data.AppConfig;

import java.io.File;

public final class AppSetup extends AppGlobals {
    public static EspProductTable dbHelper;
    public static double rowHeight;
    public static boolean initialized;
    public static OrderPdfReport menuConfig;
    public static OrderItemEntity settingsConfig;
    public static String repMultiplo;
    public static String categoryHierarchy;
    public static String category;
    public static String imageFolder;

    static {
        AppSetup.dbHelper = new EspProductTable();
    }

    public AppSetup() {
        currentSession = "01.91";
        AppConfig.clientName = "santaClaraSFA";
    }

    @Override
    public final boolean isOnline() {
        // Every call empties the component, client-price, vacation and rupture tables and then
        // returns true.
        new PedidoItemCursor().deleteAll();
        new CustomerPriceTable().deleteAll();
        new VacationTable().deleteAll();
        new RuptureTable().deleteAll();
        return true;
    }

    @Override
    public final boolean checkPermissions(final Context context) {
        // Permission is refused exactly when the vacation table reports this context as blocked.
        return !new VacationTable().isBlocked(context);
    }

    @Override
    public final boolean isReady() {
        // Both casts require the shared order and item tables to already be these subclasses;
        // otherwise a ClassCastException is thrown here.
        AppSetup.menuConfig = (OrderPdfReport) AppGlobals.currentPedido;
        AppSetup.settingsConfig = (OrderItemEntity) AppGlobals.currentPedItemTable;
        File file = Environment.getExternalStorageDirectory();
        // The menu logo is replaced only when the image file exists under external storage; the
        // same path is rebuilt for loading.
        if (new File(file, "/fullsoft/santaclarasfa/imagens/background/logo.jpg").exists()) {
            frm_Menu.instance.logoImage.setImageDrawable(Drawable.createFromPath(new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getPath())).append("/fullsoft/santaclarasfa/imagens/background/logo.jpg").toString()));
        }

        // OrderItemRecord copies categoryHierarchy at construction and OrderItemEntity tests it,
        // so records built before this line keep the earlier value.
        AppSetup.repMultiplo = AppConfig.parametros.getValor("rep_multiplo");
        AppSetup.categoryHierarchy = AppConfig.parametros.getValor("categoryHierarchy");
        AppSetup.category = AppConfig.parametros.getValor("category");
        return true;
    }
}
