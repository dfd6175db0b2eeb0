package dranoNia.FullSFA.data;

import dranoNia.FullSFA.GerSFA.DbTable;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.RecordField;

/**
 * Entidade do historico de mensagens trocadas (apl_menshis).
 */
public final class MessageHistoryTable extends DbTable {

    /** Identificador da mensagem */
    public RecordField id;
    public RecordField senderRecipientId;
    public RecordField dateTime;
    public RecordField message;
    public RecordField company;

    /** Define o nome da tabela e mapeia os campos do historico de mensagens */
    public MessageHistoryTable() {
        // This has the same columns as apl_mensenv minus hist. archiveSentMessages fills id,
        // senderRecipientId, dateTime and message but leaves company unset.
        tableName = "apl_menshis";
        this.id = new RecordField(this, FieldType.Texto, "id", this);
        this.senderRecipientId = new RecordField(this, FieldType.Texto, "remdes_id", this, (byte) 0);
        this.dateTime = new RecordField(this, FieldType.DataHora, "datahora", this, (byte) 0);
        this.message = new RecordField(this, FieldType.Memo, "mensagem", this, (byte) 0);
        this.company = new RecordField(this, FieldType.Texto, "empresa", this, (byte) 0);

    }

}
