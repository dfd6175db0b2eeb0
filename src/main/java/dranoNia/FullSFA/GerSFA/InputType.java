package dranoNia.FullSFA.GerSFA;

/**
 * Selects the filter InputFormatWatcher applies; Nenhum gets none.
 */
public enum InputType {
	Nenhum, //Normal
	Nro_Letras, //So Alfanumerico
	Nro_Letras_Upper, //Somente letras em maisculo
	Nro_Inteiro, // So numeros inteiros
	Nro_Decimal, //So numeros decimais
}
