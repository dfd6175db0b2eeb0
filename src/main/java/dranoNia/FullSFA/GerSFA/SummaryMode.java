package dranoNia.FullSFA.GerSFA;

/**
 * Constant order fixes ordinal(); inserting or reordering constants changes those numbers.
 */
public enum SummaryMode {
	Nenhum,
	Total,
	Parcial_Tab,
	Parcial_Reg;
}
