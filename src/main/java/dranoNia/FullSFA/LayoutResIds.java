/*
 * Declares one public static final int identifier per layout used by the screens, covering
 * activities, dialogs and list rows; the class holds no state or logic, and all values are literal
 * constants read directly by name.
 */
package dranoNia.FullSFA;

/**
 * Layout resource IDs (R.layout.*) for the FullSFA application.
 */
public final class LayoutResIds {
    /**
     * Each value is distinct; renaming a constant breaks every caller that reads it by name, while
     * changing a value changes which layout that caller refers to.
     */
    public static final int cliente_contato_aniver_activity = 2130903040;
    public static final int cliente_contato_aniver_row = 2130903041;
    public static final int frm_assinatura_view = 2130903052;
    public static final int frm_consped_img_assinatura = 2130903053;
    public static final int frm_licencas = 2130903054;
    public static final int frm_pedpend = 2130903055;
    public static final int frm_titulos_view = 2130903056;
    public static final int frm_titulos_view_row = 2130903057;
    public static final int frm_titulos_view_xd_row = 2130903058;
    public static final int menu_view_row = 2130903059;
    public static final int mytitle = 2130903060;
    public static final int pedido_produto_invalido_row = 2130903061;
    public static final int pedido_produto_irregular_row = 2130903062;
    public static final int relatorio_csv_visualizar_view = 2130903063;
    public static final int relatorio_selecao_row = 2130903064;
    public static final int relatorio_selecao_view = 2130903065;
    public static final int row = 2130903066;
}
