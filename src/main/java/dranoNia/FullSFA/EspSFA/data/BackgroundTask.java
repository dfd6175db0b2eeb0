/*
 * runTask returns true without using the handler and without doing any work.
 */
package dranoNia.FullSFA.EspSFA.data;

import android.os.Handler;

public class BackgroundTask {
    public boolean runTask(Handler handler) {
        return true;
    }

}
