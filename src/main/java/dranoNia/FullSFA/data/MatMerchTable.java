package dranoNia.FullSFA.data;

/**
 * Entidade de materiais de merchandising (apl_matmerch).
 */
public final class MatMerchTable extends DropdownTable {

    /** Define o nome da tabela de materiais de merchandising */
    public MatMerchTable() {
        // Only the table name is set here. This class adds no columns of its own.
        tableName = "apl_matmerch";
    }

}
