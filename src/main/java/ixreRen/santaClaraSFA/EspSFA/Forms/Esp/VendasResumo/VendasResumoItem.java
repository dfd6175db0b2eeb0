/*
 * One summary row, holding the product's data with the quantity already formatted as display text.
 */
package ixreRen.santaClaraSFA.EspSFA.Forms.Esp.VendasResumo;

public final class VendasResumoItem {

	public String prodId;
	public String descricao;
	public String qtde;
	public String multiploRep;
}
