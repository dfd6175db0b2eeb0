package dranoNia.FullSFA.data;

import dranoNia.FullSFA.GerSFA.DbTable;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.RecordField;

/**
 * Entidade de mensagens recebidas pelo representante (apl_mensrec).
 */
public final class MessageReceivedTable extends DbTable {

    /** Identificador da mensagem */
    public RecordField id;
    public RecordField senderRecipientId;
    public RecordField dateTime;
    public RecordField message;
    public RecordField read;
    public RecordField company;

    /** Define o nome da tabela e mapeia os campos da mensagem recebida */
    public MessageReceivedTable() {
        tableName = "apl_mensrec";
        this.id = new RecordField(this, FieldType.Texto, "id", this);
        this.senderRecipientId = new RecordField(this, FieldType.Texto, "remdes_id", this, (byte) 0);
        this.dateTime = new RecordField(this, FieldType.DataHora, "datahora", this, (byte) 0);
        this.message = new RecordField(this, FieldType.Memo, "mensagem", this, (byte) 0);
        this.read = new RecordField(this, FieldType.Texto, "lida", this, (byte) 0);
        this.company = new RecordField(this, FieldType.Texto, "empresa", this, (byte) 0);

    }

    /**
     * Montar o sql de atualizacao do status de leitura da mensagem recebida.
     */
    public static String markReadQuery(String readFlag, String messageId) {
        // The statement targets apl_repmsg and matches on apl_mensagem_id plus the current
        // representative, not on the apl_mensrec columns mapped in this class.
        StringBuilder sql = new StringBuilder();
        sql.append("update apl_repmsg ");
        // Each value is embedded inside a quoted literal after quoteLiteral doubles its single
        // quotes. For example, a'b becomes a''b.
        sql.append("  set lida = '").append(quoteLiteral(readFlag)).append("' ");
        sql.append("where apl_mensagem_id = '").append(quoteLiteral(messageId)).append("' ");
        sql.append("  and apl_representante_id = '").append(quoteLiteral(AppConfig.repId)).append("'");
        return sql.toString();
    }

    /** Duplica as aspas simples do valor para uso dentro de um literal SQL. */
    private static String quoteLiteral(Object value) {
        // String.valueOf turns a null value into the text "null" inside the literal.
        return String.valueOf(value).replace("'", "''");
    }

}
