/*
 * Byte buffer that collects script results as UTF-8 strings, each followed by a zero byte. It also
 * inserts each result as a row into the shared AppConfig.scriptLog table and counts the calls.
 */
package dranoNia.FullSFA.GerSFA;

import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.LogTable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class ScriptLogStream extends ByteArrayOutputStream
{
    private int writeCount;

    public ScriptLogStream() {
        super();
        this.writeCount = 0;
    }

    public int getWriteCount() {
        return this.writeCount;
    }

    // Logs the script result and appends it, NUL-terminated, to the stream
    public void logScript(String content) {
        try {
            LogTable log = AppConfig.scriptLog;
            // Fills the shared log row before writing to the buffer: a new id, type "Ret_Script_"
            // plus AppConfig.counter (for example "Ret_Script_3"), a millisecond timestamp, the
            // content, and sent flag "N". It then inserts the row.
            log.logId.setValue(log.nextLogId());
            StringBuilder type = new StringBuilder("Ret_Script_");
            log.type.setValue(type.append(AppConfig.counter).toString());
            log.date.setValue(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()));
            log.message.setValue(content);
            log.sent.setValue("N");
            log.insertCurrent();
            byte[] bytes = content.getBytes("UTF-8");
            try {
                this.write(bytes);
            }
            catch(IOException ignored) {
            }

            // The zero byte separates entries, so "ok" then "done" leave the bytes o, k, 0, d, o,
            // n, e, 0.
            this.write(0);
        }
        catch(UnsupportedEncodingException ignored) {
        }

        // Incremented even when the UTF-8 conversion throws and nothing is written.
        ++this.writeCount;
    }
}
