package dranoNia.FullSFA.data;

/**
 * Entidade de marcas (apl_marcas).
 */
public final class BrandTable extends DropdownTable {

    /** Define o nome da tabela de marcas */
    public BrandTable() {
        // Only the table name is set here. This class adds no columns of its own.
        tableName = "apl_marcas";
    }

}
