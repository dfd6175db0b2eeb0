/*
 * Plain holder of six public string fields, with no logic or defaults.
 */
package dranoNia.FullSFA.GerSFA;

public final class StringRecord {

	public String first;
	public String second;
	public String third;
	public String fourth;
	public String fifth;
	public String sixth;
	
}
