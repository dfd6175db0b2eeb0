/*
 * Lists the value kinds a column can be typed with in FieldDef and RecordField.
 */
package dranoNia.FullSFA.GerSFA;

public enum FieldType {
	Numerico,
	Texto,
	Data,
	Hora,
	DataHora,
	Double,
	Memo;
}
