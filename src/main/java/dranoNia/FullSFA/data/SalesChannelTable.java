package dranoNia.FullSFA.data;

/**
 * Tabela de canais de venda com codigo e descricao.
 */
public final class SalesChannelTable extends DropdownTable {
	public SalesChannelTable() {
		super();
		// tableName is set after super(), so the inherited column definitions apply to this table.
		tableName = "apl_canaisvenda";
	}
}
