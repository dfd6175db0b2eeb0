/*
 * Runs registration of location updates for a LocationFinder on the looper of the thread that
 * created it. Each message checks firstRequest: the first one registers the finder's listener for
 * its provider, and later ones remove it. Any exception is swallowed.
 */
package dranoNia.FullSFA.data;

import android.os.Handler;
import android.os.Message;

final class LocationUpdateHandler extends Handler 
{
	final LocationFinder owner;
	
	//---------------------------------------------------------------------------------------------------------------------
	LocationUpdateHandler(LocationFinder owner)
	{
		this.owner = owner;
	}
	
	//---------------------------------------------------------------------------------------------------------------------
	@Override
    public final void handleMessage(Message msg) 
	{  
		try 
		{
			if (owner.firstRequest)
			{
				owner.firstRequest = false;
				// A minimum time and distance of zero ask for every update; the listener removes
				// itself after the first one.
				owner.locationManager.requestLocationUpdates(owner.provider, 0L, 0.0F, owner.listener);
			}
			else
			{
				owner.locationManager.removeUpdates(owner.listener);
			}
		}
		catch (IllegalArgumentException e)
		{
			
		}
		catch (RuntimeException e)
		{
			
		}
		catch (Exception e) 
		{
		}
	}
}
