package dranoNia.FullSFA.data;

import dranoNia.FullSFA.GerSFA.DbTable;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.RecordField;

/**
 * Entidade de pesquisa de materiais de merchandising (apl_matmerchpsq).
 */
public final class MatMerchSearchTable extends DbTable {

    /** Identificador do registro de pesquisa */
    public RecordField id;
    public RecordField clientId;
    public RecordField date;
    public RecordField brandId;
    public RecordField matMerchId;

    /** Configura o nome da tabela e mapeia os campos da pesquisa */
    public MatMerchSearchTable() {
        tableName = "apl_matmerchpsq";
        this.id = new RecordField(this, FieldType.Texto, "id", this);
        this.clientId = new RecordField(this, FieldType.Texto, "clie_id", this, (byte) 0);
        // date is the only non-text column. clientId, brandId and matMerchId hold clie_id,
        // marca_id and matmerc_id as text.
        this.date = new RecordField(this, FieldType.Data, "data", this, (byte) 0);
        this.brandId = new RecordField(this, FieldType.Texto, "marca_id", this, (byte) 0);
        this.matMerchId = new RecordField(this, FieldType.Texto, "matmerc_id", this, (byte) 0);

    }

}
