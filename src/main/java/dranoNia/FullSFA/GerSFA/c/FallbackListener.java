/*
 * Listens to the fallback provider during a search. Its first fix unregisters it and is kept as
 * the waiter's bestLocation, which the waiter uses only if no primary fix has ended the search by
 * the timeout.
 */
package dranoNia.FullSFA.GerSFA.c;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class FallbackListener implements LocationListener {
	final LocationWaiter owner;

	FallbackListener(LocationWaiter waiter) {
		owner = waiter;
	}

	@Override
	public final void onLocationChanged(Location location) {
		try {
			owner.locationManager.removeUpdates(owner.fallbackListener);
			owner.bestLocation = location;
		} catch (Exception ex) {

		}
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
