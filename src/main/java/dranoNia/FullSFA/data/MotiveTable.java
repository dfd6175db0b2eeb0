/*
 * Points the inherited dropdown table behavior at apl_motivos.
 */
package dranoNia.FullSFA.data;

public final class MotiveTable extends DropdownTable
{
    public MotiveTable()
    {
        tableName = "apl_motivos";
    }
}
