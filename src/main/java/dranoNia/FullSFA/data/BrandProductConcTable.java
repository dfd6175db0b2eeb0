package dranoNia.FullSFA.data;

import dranoNia.FullSFA.GerSFA.DbTable;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.RecordField;

/**
 * Entidade de vinculo entre marca e produto (apl_marcprodconc).
 */
public final class BrandProductConcTable extends DbTable {

    /** Identificador do vinculo */
    public RecordField id;
    public RecordField brandId;
    public RecordField productConceptId;

    /** Define o nome da tabela e mapeia os campos do vinculo entre marca e produto */
    public BrandProductConcTable() {
        tableName = "apl_marcprodconc";
        // id is the key. brandId and productConceptId hold the linked marca_id and prodcon_id
        // values as text.
        this.id = new RecordField(this, FieldType.Texto, "id", this);
        this.brandId = new RecordField(this, FieldType.Texto, "marca_id", this, (byte) 0);
        this.productConceptId = new RecordField(this, FieldType.Texto, "prodcon_id", this, (byte) 0);

    }

}
