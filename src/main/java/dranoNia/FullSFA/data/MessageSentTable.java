package dranoNia.FullSFA.data;

import dranoNia.FullSFA.GerSFA.DbTable;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.RecordField;

/**
 * Entidade de mensagens enviadas pelo representante (apl_mensenv).
 */
public final class MessageSentTable extends DbTable {

    /** Identificador da mensagem */
    public RecordField id;
    public RecordField senderRecipientId;
    public RecordField dateTime;
    public RecordField message;
    // "S" indica que a mensagem deve ser copiada para o historico
    public RecordField history;
    public RecordField company;

    /** Define o nome da tabela e mapeia os campos da mensagem enviada */
    public MessageSentTable() {
        tableName = "apl_mensenv";
        this.id = new RecordField(this, FieldType.Texto, "id", this);
        this.senderRecipientId = new RecordField(this, FieldType.Texto, "remdes_id", this, (byte) 0);
        this.dateTime = new RecordField(this, FieldType.DataHora, "datahora", this, (byte) 0);
        this.message = new RecordField(this, FieldType.Memo, "mensagem", this, (byte) 0);
        this.history = new RecordField(this, FieldType.Texto, "hist", this, (byte) 0);
        this.company = new RecordField(this, FieldType.Texto, "empresa", this, (byte) 0);

    }

    /** Copia as mensagens marcadas para a tabela de historico e depois limpa a tabela de enviadas */
    public final void archiveSentMessages() {
        // One history instance is reused for every copied row. Each setValue overwrites the
        // previous row's value before insertCurrent runs.
        MessageHistoryTable history = new MessageHistoryTable();
        openAllMoveFirst();
        while (found) {
            // Only rows whose hist is exactly "S" are copied. The company column is not carried
            // over to the history.
            if (this.history.readColumn().equals("S")) {
                history.id.setValue(this.id.readColumn());
                history.senderRecipientId.setValue(this.senderRecipientId.readColumn());
                history.dateTime.setValue(this.dateTime.readColumn());
                history.message.setValue(this.message.readColumn());
                history.insertCurrent();
            }
            moveNext();
        }
        releaseCursor();
        // This runs after the cursor is released and removes every sent message, copied or not.
        // Unmarked messages are discarded.
        deleteAll();
    }

}
