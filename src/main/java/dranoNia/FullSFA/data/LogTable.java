package dranoNia.FullSFA.data;

import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.DbTable;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.RecordField;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Entidade de registros de log do aplicativo (apl_log).
 */
public final class LogTable extends DbTable {

    /** Chave de configuracao que indica se o log esta habilitado */
    private static final String CONFIG_LOG_ENABLED = "GeraLog";
    /** Valor que indica que o log esta habilitado */
    private static final String LOG_ENABLED_FLAG = "S";
    /** Chave de configuracao do modo de envio do log */
    private static final String CONFIG_SEND_MODE = "EnviaLog";
    /** Modo de envio em que markPendingLogs atualiza os logs de um tipo */
    private static final String SEND_MODE_FULL = "F";
    /** Valor padrao do modo de envio e da marca de envio dos registros */
    private static final String SEND_MODE_NONE = "N";
    /** Sufixo aplicado ao tableName para obter a chave do sequencial do log */
    private static final String SEQUENCE_SUFFIX = "_Seq";
    /** Prefixo do tipo gravado por recordLog */
    private static final String STEP_LOG_TYPE_PREFIX = "Ret_Steps_";
    /** Formato da data gravada nos registros de log */
    private static final String LOG_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

    /** Indica se o log esta habilitado. Preenchida por loadLogConfig. */
    public static boolean logEnabled = false;

    /** Modo de envio do log. Preenchido por loadLogConfig junto com logEnabled. */
    public static String sendMode = SEND_MODE_NONE;

    /** Identificador do registro de log */
    public RecordField logId;
    public RecordField type;
    public RecordField date;
    public RecordField message;
    public RecordField sent;

    /** Define o nome da tabela e mapeia os campos do registro de log */
    public LogTable() {
        tableName = "apl_log";
        this.logId = new RecordField(this, FieldType.Texto, "id", this);
        this.type = new RecordField(this, FieldType.Texto, "tipo", this, (byte) 0);
        this.date = new RecordField(this, FieldType.Texto, "data", this, (byte) 0);
        this.message = new RecordField(this, FieldType.Texto, "log", this, (byte) 0);
        this.sent = new RecordField(this, FieldType.Texto, "envia", this, (byte) 0);
    }

    /** Carrega da configuracao as bandeiras logEnabled e sendMode. */
    public static void loadLogConfig() {
        // Only the exact, case-sensitive value "S" turns logging on. Any other value leaves it
        // off.
        logEnabled = AppConfig.configTable.getValor(CONFIG_LOG_ENABLED).equals(LOG_ENABLED_FLAG);
        // The mode is kept exactly as stored. markPendingLogs acts only when it is "F".
        sendMode = AppConfig.configTable.getValor(CONFIG_SEND_MODE);
    }

    /**
     * Coloca "envia" em "N" nos logs do tipo informado. Se o log nao estiver
     * habilitado, ou o modo de envio nao for "F", nao faz nada.
     */
    public static void markPendingLogs(String logType) {
        if (!logEnabled) {
            return;
        }
        if (!sendMode.equals(SEND_MODE_FULL)) {
            return;
        }
        // String.valueOf turns a null logType into "null", so only rows with that literal type are
        // updated.
        AppDatabase.database.execSQL("update apl_log set envia = 'N' where tipo = ?", new Object[]{String.valueOf(logType)});
    }

    /** Calcula e grava o proximo identificador sequencial do log */
    public final String nextLogId() {
        // The counter is stored in settings under tableName plus "_Seq", for example
        // "apl_log_Seq". If it holds "41", the new id is "42". It is saved before the insert, so a
        // failed insert still uses up the number.
        String nextId = AppUtils.intToString(AppUtils.parseIntSafe(AppConfig.parametros.getValor(this.tableName + SEQUENCE_SUFFIX)) + 1);
        AppConfig.parametros.setValor(this.tableName + SEQUENCE_SUFFIX, nextId);
        return nextId;
    }

    /**
     * Grava um registro de log com a mensagem recebida, o tipo de passo atual
     * e a data/hora atual. Retorna sempre true.
     */
    public final boolean recordLog(String message) {
        // Unlike logStep, this does not check logEnabled. The type is the prefix plus
        // AppConfig.counter, for example "Ret_Steps_3".
        this.logId.setValue(nextLogId());
        this.type.setValue(STEP_LOG_TYPE_PREFIX + AppConfig.counter);
        // A new SimpleDateFormat is created on every call, so no formatter instance is shared. The
        // text has millisecond precision and goes into a Texto column.
        this.date.setValue(new SimpleDateFormat(LOG_DATE_FORMAT).format(new Date()));
        this.message.setValue(message);
        this.sent.setValue(SEND_MODE_NONE);
        insertCurrent();
        return true;
    }

    /**
     * Grava um registro de log com tipo, mensagem e flag de envio informados.
     * Nao faz nada se o log nao estiver habilitado. Retorna sempre true.
     */
    public final boolean logStep(String type, String message, String sent) {
        // The disabled path still returns true, so callers cannot tell a skipped write from a
        // stored one.
        if (!logEnabled) {
            return true;
        }
        this.logId.setValue(nextLogId());
        this.type.setValue(type);
        this.date.setValue(new SimpleDateFormat(LOG_DATE_FORMAT).format(new Date()));
        this.message.setValue(message);
        this.sent.setValue(sent);
        insertCurrent();
        return true;
    }

}
