/*
 * Receives location updates for a LocationFinder. On the first fix it unregisters itself and
 * clears the finder's searching flag, so the finder's wait loop stops. It then saves the
 * coordinates, provider and fix time through the finder's GpsRecord.
 */
package dranoNia.FullSFA.data;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import java.util.Date;

final class LocationChangeListener implements LocationListener
{
	final LocationFinder owner;
	
	LocationChangeListener(LocationFinder owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void onLocationChanged(Location location) 
	{
		// Removing updates before saving keeps later fixes from the zero-interval request from
		// saving again.
		owner.locationManager.removeUpdates(this);
		owner.searching = false;

		owner.owner.saveLocation(location.getLatitude(), location.getLongitude(), location.getProvider(), 
						    new Date(location.getTime()), owner.notifyOnUpdate);						
	}

	@Override
	public final void onProviderDisabled(String provider) 
	{
		
	}

	@Override
	public final void onProviderEnabled(String provider) 
	{
		
	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) 
	{
		
	}
}
