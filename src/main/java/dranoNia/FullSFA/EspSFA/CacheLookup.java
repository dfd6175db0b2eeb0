/*
 * Contract for fetching a prebuilt object by integer key, with or without a Context.
 */
package dranoNia.FullSFA.EspSFA;

import android.content.Context;

public interface CacheLookup {
	Object lookup(int key);
	Object lookup(int key, Context ctx);
}
