package ixreRen.santaClaraSFA.EspSFA.data.tables;

import dranoNia.FullSFA.data.DropdownTable;

/**
 * Tabela de culturas.
 */
public final class CultureTable extends DropdownTable
{
	/**
	 * Only the table name is set here. The dropdown columns come from DropdownTable.
	 */
	public CultureTable()
	{
		tableName = "esp_culturas"; // CUSTOMIZAÇÃO ESP!
	}
}
