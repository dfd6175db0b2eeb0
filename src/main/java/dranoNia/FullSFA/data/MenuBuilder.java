package dranoNia.FullSFA.data;

import android.database.Cursor;
import android.view.Menu;
import android.view.SubMenu;
import dranoNia.FullSFA.DrawableResIds;
import dranoNia.FullSFA.EspSFA.FormFactory;
import dranoNia.FullSFA.EspSFA.data.MenuLoader;
import dranoNia.FullSFA.GerSFA.AppDatabase;

/**
 * Constrói os menus a partir dos itens cadastrados na tabela apl_menus.
 */
public final class MenuBuilder {

    /**
     * Construir o menu principal com os 3 submenus padrão e os itens cadastrados
     * no banco de dados.
     */
    public static void buildMainMenu(Menu menu) {
        // Clearing first lets this be called again without duplicating the three submenus.
        menu.clear();
        SubMenu cadastroMenu = menu.addSubMenu("CADASTRO");
        cadastroMenu.setIcon(DrawableResIds.cadastro);
        SubMenu consultaMenu = menu.addSubMenu("CONSULTA");
        consultaMenu.setIcon(DrawableResIds.view);
        SubMenu utilitiesMenu = menu.addSubMenu("UTILITÁRIOS");
        utilitiesMenu.setIcon(DrawableResIds.process);
        // The tipo codes 1, 2 and 3 must match the CADASTRO, CONSULTA and UTILITÁRIOS submenus in
        // this order.
        addMenuItems(cadastroMenu, "1");
        addMenuItems(consultaMenu, "2");
        addMenuItems(utilitiesMenu, "3");
        FormFactory.getMenuLoader();
        MenuLoader.loadAllMenus(cadastroMenu, consultaMenu, utilitiesMenu);
    }

    /**
     * Adicionar os itens ativos de um menu com base no campo "tipo" da tabela apl_menus.
     * Tipo 1, 2 e 3 são os submenus do menu principal; tipo 4 e 5 são os submenus
     * do menu secundário.
     *
     * @param menu SubMenu de destino (null é ignorado)
     * @param tipo Valor do campo tipo na tabela apl_menus
     */
    private static void addMenuItems(SubMenu menu, String tipo) {
        Cursor cursor = AppDatabase.database.rawQuery(
                "select * from apl_menus where tipo = '" + tipo + "' and ativo = 'S'", null);
        boolean hasRow = cursor.moveToFirst();
        while (hasRow) {
            // A null menu still walks the whole cursor and adds nothing.
            if (menu != null) {
                // codigo becomes the item id and ordem its position, all in group 0. Both must
                // parse as integers, or Integer.parseInt throws NumberFormatException.
                menu.add(0, Integer.parseInt(cursor.getString(cursor.getColumnIndex("codigo"))),
                        Integer.parseInt(cursor.getString(cursor.getColumnIndex("ordem"))),
                        cursor.getString(cursor.getColumnIndex("descricao"))).setIcon(DrawableResIds.alert);
            }
            hasRow = cursor.moveToNext();
        }
        cursor.close();
    }

    /**
     * Construir o menu secundário com os submenus INFORMAÇÕES e AÇÕES.
     * Cada um traz os seus itens cadastrados no banco de dados.
     */
    public static void buildSecondaryMenu(Menu menu) {
        // Unlike buildMainMenu, this does not clear the menu first. Calling it twice on the same
        // menu adds the submenus again.
        SubMenu informationMenu = menu.addSubMenu("INFORMAÇÕES");
        SubMenu actionsMenu = menu.addSubMenu("AÇÕES");
        addMenuItems(informationMenu, "4");
        addMenuItems(actionsMenu, "5");
        FormFactory.getMenuLoader();
        MenuLoader.loadMenus(informationMenu, actionsMenu);
    }

}
