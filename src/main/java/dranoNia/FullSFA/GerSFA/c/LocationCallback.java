/*
 * Receives the outcome of a location search: either a fix with its provider name, or an error
 * text.
 */
package dranoNia.FullSFA.GerSFA.c;

import android.location.Location;

public interface LocationCallback {
	public void onLocationFound(Location location, String providerName);
	public void onLocationError(String errorMessage);
}
