/*
 * A background thread that gets one position and hands it to a GpsRecord. It picks the best
 * enabled provider and posts a message so LocationUpdateHandler registers LocationChangeListener.
 * It then polls every 5 s until the listener clears searching or a timeout passes. On timeout it
 * posts another message, which unregisters the listener, and falls back to the last known
 * location. When GPS has none, it tries the network provider once.
 */
package dranoNia.FullSFA.data;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.provider.Settings;

import dranoNia.FullSFA.frm_MenuLib;

import java.util.Date;

public final class LocationFinder extends Thread
{
	final GpsRecord owner;
	LocationManager locationManager;
	boolean searching = false;
	String provider = "";
	boolean firstRequest = true;
	boolean notifyOnUpdate = true;
	boolean highAccuracy = false;
	
	/**
	 * The handler binds to the looper of the thread that constructs this finder, so registration
	 * and removal run there rather than on run()'s thread.
	 */
	Handler handler = new LocationUpdateHandler(this);
	LocationListener listener = new LocationChangeListener(this);

	//--------------------------------------------------------------------------------------------------------------
	public LocationFinder(GpsRecord owner) 
	{
		this.owner = owner;
	}
	
	//--------------------------------------------------------------------------------------------------------------
	@Override
	public void run()
	{
		// An interruption or any other exception ends the search silently, with nothing saved.
		try 
		{
			locationManager = (LocationManager) frm_MenuLib.appContext.getSystemService(Context.LOCATION_SERVICE);
			Criteria criteria = new Criteria();
			
			// Without highAccuracy the Criteria is left empty, so getBestProvider may return any
			// enabled provider.
			if (highAccuracy)
			{
				criteria.setCostAllowed(true);
				criteria.setAccuracy(Criteria.ACCURACY_FINE);				
			}
			
			// With enabledOnly set to true, a null result means no provider is enabled, and run
			// ends without saving anything.
			provider = locationManager.getBestProvider(criteria, true);
			
			if (provider != null)
			{
				searching = true;
				firstRequest = true;

				Thread.sleep(10);
				// Because firstRequest is true, the handler treats this message as a request to
				// register the listener.
				handler.sendMessage(handler.obtainMessage());
				
				int elapsedTime = 0;
				// GPS waits 12 polls of 5000 ms (60000 ms); other providers wait 4 polls (20000
				// ms). A fix is noticed only at the end of the current 5 s sleep.
				int untilTime = (provider.toLowerCase().equals(LocationManager.GPS_PROVIDER) ? 60000 : 20000);

				while (elapsedTime < untilTime && searching)
				{
					Thread.sleep(5000);
					elapsedTime += 5000;
				}
				
				if (searching)
				{
					Thread.sleep(10);			
					// firstRequest was cleared by the first message, so this one removes the
					// listener.
					handler.sendMessage(handler.obtainMessage());
					
					Location location = locationManager.getLastKnownLocation(provider);
					
					// When no fallback applies (provider not GPS, or network not allowed), nothing
					// is saved.
					if (location == null)
					{
						/*
							Sem localizacao pelo GPS: tenta pelo provider de rede, se estiver habilitado.
						*/
						if (provider.equals(LocationManager.GPS_PROVIDER) &&
								Settings.Secure.getString(frm_MenuLib.appContext.getContentResolver(),
														  Settings.Secure.LOCATION_PROVIDERS_ALLOWED)
										.indexOf(LocationManager.NETWORK_PROVIDER) >= 0)
						{
							// The stop message sent above must be handled before firstRequest is set
							// again; else it would start the network updates and this one stop them.
							while (handler.hasMessages(0)) Thread.sleep(10);
							provider = LocationManager.NETWORK_PROVIDER;
							searching = true;
							firstRequest = true;

							Thread.sleep(10);
							handler.sendMessage(handler.obtainMessage());
							
							// The network retry always waits 20000 ms, whatever the first
							// provider's timeout was.
							elapsedTime = 0;
							untilTime = 20000;

							while (elapsedTime < untilTime && searching)
							{
								Thread.sleep(5000);
								elapsedTime += 5000;
							}
							
							if (searching)
							{
								Thread.sleep(10);			
								handler.sendMessage(handler.obtainMessage());
								
								// The provider name of a last-known position gets "_last"
								// appended, so it differs from a live fix saved by the listener.
								location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
								
								if (location != null)
								{	
									owner.saveLocation(location.getLatitude(), location.getLongitude(), location.getProvider() + "_last", 
												new Date(location.getTime()), notifyOnUpdate);						
								}
								else
									owner.saveLocation(0.0, 0.0, "none", new Date(), notifyOnUpdate);
							}
						}
					}
					else
					{	
						owner.saveLocation(location.getLatitude(), location.getLongitude(), location.getProvider() + "_last", 
								    	   new Date(location.getTime()), notifyOnUpdate);						
					}
				}
			}
		}
		catch (InterruptedException ie) 
		{
		}
		catch (Exception e) 
		{
		}
	}
}
