/*
 * A dropdown source bound to the apl_grupos table; the only thing set here is the table name.
 */
package dranoNia.FullSFA.data;

public final class GroupTable extends DropdownTable
{
	//--------------------------------------------------------------------------------------------------------------
	public GroupTable()
	{
		tableName = "apl_grupos";
	}
}
