/*
 * Listens to the chosen best provider, takes its first update as the search result and
 * unregisters.
 */
package dranoNia.FullSFA.GerSFA.c;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class PrimaryListener implements LocationListener {
	final LocationWaiter owner;

	PrimaryListener(LocationWaiter waiter) {
		owner = waiter;
	}

	@Override
	public final void onLocationChanged(Location location) {
		// Unregistering first means only this one update is handled.
		owner.locationManager.removeUpdates(owner.primaryListener);
		if (location != null) {

			// A true fromCache value is what FinishRunnable treats as success.
			owner.owner.deliverResult(false, true, location,
					location.getProvider(), null);
		} else {

			owner.owner.deliverResult(false, false, null, null,
					"Localização não encontrada.");
		}
		// Clearing searching lets LocationWaiter's poll loop stop within a second.
		owner.searching = false;
	}

	@Override
	public final void onProviderDisabled(String provider) {

	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public final void onProviderEnabled(String provider) {

	}

}
