/*
 * Pairs a column name and FieldType with the DbTable that owns it, set at construction.
 */
package dranoNia.FullSFA.GerSFA;

public final class FieldDef {
	public String name;

	public FieldType type;

	final DbTable owner;

	public FieldDef(final DbTable owner, final String name,
			final FieldType type) {
		this.owner = owner;
		this.name = name;
		this.type = type;
	}
}
