package dranoNia.FullSFA.EspSFA.data;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.SubMenu;

import dranoNia.FullSFA.GerSFA.AppDatabase;

public class MenuLoader {
    
    /**
     * Carrega os menus dos tipos 4 e 5
     * @param menu - SubMenu para o tipo 4
     * @param menuSub - SubMenu para o tipo 5
     */
    public static void loadMenus(SubMenu menu, SubMenu menuSub) {
        // Primeiro menu: tipo 4
        addMenuItems(menu, "4");
        
        // Segundo menu: tipo 5
        addMenuItems(menuSub, "5");
    }

    /**
     * Carrega os menus dos tipos 1, 2 e 3
     * @param menuGer - SubMenu para o tipo 1
     * @param menuVend - SubMenu para o tipo 2
     * @param menuCons - SubMenu para o tipo 3
     */
    public static void loadAllMenus(SubMenu menuGer, SubMenu menuVend, SubMenu menuCons) {
        // Types 1, 2 and 3 load in that order, each with its own query.
        addMenuItems(menuGer, "1");
        addMenuItems(menuVend, "2");
        addMenuItems(menuCons, "3");
    }
    
    /**
     * Adiciona os itens ativos de esp_menus do tipo informado
     * @param subMenu - Submenu onde os itens serao adicionados
     * @param tipo - Codigo do tipo de menu
     */
    private static void addMenuItems(SubMenu subMenu, String tipo) {
        // Only rows with ativo = 'S' are read. Rows are added in cursor order, and the ordem
        // column sets each item's menu position.
        Cursor menus = AppDatabase.database.rawQuery("select * from esp_menus where tipo = '" + tipo + "' and ativo = 'S'", null);
        boolean hasItem = menus.moveToFirst();
        
        while(hasItem) {
            // A null submenu still walks the whole cursor but adds nothing.
            if (subMenu != null) {
                // Every item goes into group 1, with codigo as its id and ordem as its order. Both
                // must hold integer text, or Integer.parseInt throws.
                subMenu.add(1, 
                        Integer.parseInt(menus.getString(menus.getColumnIndex("codigo"))),
                        Integer.parseInt(menus.getString(menus.getColumnIndex("ordem"))),
                        menus.getString(menus.getColumnIndex("descricao")));
            }
            hasItem = menus.moveToNext();
        }
        menus.close();
    }
    
    /**
     * Processa selecao de item de menu
     * @param activity - Activity atual
     * @param context - Contexto do menu
     * @param menuId - ID do menu selecionado
     */
    public void onMenuSelected(Activity activity, Context context, int menuId) {
    }

    /**
     * Processa selecao de item de menu (versao com parametro)
     * @param activity - Activity atual
     * @param context - Contexto do menu
     * @param menuId - ID do menu selecionado
     * @param param - Parametro adicional
     */
    public void onMenuSelectedWithTag(Activity activity, Context context, int menuId, String param) {
    }
}
