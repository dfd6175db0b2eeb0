package dranoNia.FullSFA.FullSFA.Forms;

/**
 * Modos de operação da tela de produtos.
 */
public enum ProdPedMode {
	/**
	 * Held in the form's mode field and set by click handlers such as UltVendasClickListener.
	 */
	SelProd, UltVendas, SelProd_Cons, UltVendas_Cons, EspSelProd, ProdutoInvalido
};
