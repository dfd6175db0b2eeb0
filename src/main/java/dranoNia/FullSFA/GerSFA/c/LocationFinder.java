/*
 * Runs one GPS location search for an activity. startLocating checks that GPS is enabled, shows a
 * cancellable progress dialog and starts a LocationWaiter thread. Every outcome (from that thread,
 * its listeners or the Cancel button) goes through deliverResult. deliverResult keeps only the
 * first result of a search and posts a FinishRunnable to the UI thread, which closes the dialog
 * and calls the callback. So setCallback must be called before a search can end.
 */
package dranoNia.FullSFA.GerSFA.c;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;

final public class LocationFinder {

	public ProgressDialog progressDialog;
	Activity activity;
	public Boolean finished = false;

	Location location;
	public String providerName;
	public boolean failed;
	public boolean fromCache;
	public String errorMessage;
	Context context;
	LocationWaiter locationThread;
	LocationCallback callback;
	/**
	 * True once a result of the current search has been stored; startLocating resets it.
	 */
	private boolean delivered;

	// Calcula a distância em metros entre dois pontos dados pelas suas coordenadas
	public static double distanceMeters(double latitude1, double latitude2,
			double longitude1, double longitude2) {
		Double dLat = Math.toRadians(latitude2 - latitude1);
		Double dLon = Math.toRadians(longitude2 - longitude1);
		// This is the haversine formula with an Earth radius of 6371 km, multiplied by 1000 for
		// metres. Two points one degree of latitude apart on the same meridian give dLat 0.017453
		// rad, c 0.017453 and about 111195 m. Arguments are both latitudes first, then both
		// longitudes.
		Double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(latitude1))
				* Math.cos(Math.toRadians(latitude2)) * Math.sin(dLon / 2)
				* Math.sin(dLon / 2);
		Double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		Double d = 6371 * c * 1000;
		// Altitude is fixed at 0, so the final square root returns d unchanged.
		Double altitudeMeters = 0.0d;
		return Math.sqrt(Math.pow(d, 2) + Math.pow(altitudeMeters, 2));
	}

	public final void setCallback(LocationCallback callback2) {
		this.callback = callback2;
	}

	// Chamado para indicar que o processo de localização acabou.
	public final synchronized void deliverResult(boolean failed2, boolean fromCache2,
			Location location2, String providerName2, String errorMessage2) {
		// Later calls in the same search are ignored, such as the timeout result after a listener
		// fix or a cancel after success.
		if (delivered) {
			return;
		}
		delivered = true;
		this.failed = failed2;
		this.fromCache = fromCache2;
		this.errorMessage = errorMessage2;
		this.location = location2;
		this.providerName = providerName2;
		// The fields are set before posting so FinishRunnable reads this call's values on the UI
		// thread.
		activity.runOnUiThread(new FinishRunnable(this));
	}

	// Chamado para iniciar o processo de localização (o parâmetro
	// "mensagemDialogo" é a mensagem exibida enquanto a busca por localização
	// ocorre)
	public final boolean startLocating(Activity callerActivity, Context context2,
			String mensagemDialogo) {
		this.context = context2;
		this.activity = callerActivity;

		String providerList = "";
		LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		boolean retval = true;
		if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			providerList = LocationManager.GPS_PROVIDER;
		}
		if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			providerList += (providerList.equals("") ? "" : ";")
					+ LocationManager.NETWORK_PROVIDER;
		}
		// Somente o GPS é aceito: a lista passa a conter apenas ele
		if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			providerList = LocationManager.GPS_PROVIDER;
		} else {
			// Without GPS the method returns false with errorMessage set, and no dialog, thread or
			// callback follows.
			retval = false;
			errorMessage = "Provedor de localização não disponível.";
		}
		if (providerList.toLowerCase().indexOf(LocationManager.GPS_PROVIDER) == -1) {
			retval = false;
			errorMessage = "Provedor de localização não disponível.";
		}

		if (retval) {
			synchronized (this) {
				// Reset under the same lock that deliverResult uses, so the new search can deliver
				// again.
				delivered = false;
			}
			progressDialog = new ProgressDialog(context2);
			progressDialog.setMessage(mensagemDialogo);
			progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
					"Cancelar", new CancelListener(this));
			progressDialog.show();
			// The waiter is built here, on the caller's thread, so its TimeoutHandler attaches to
			// that thread's looper.
			locationThread = new LocationWaiter(this);
			locationThread.context = this.context;
			locationThread.gpsOnly = true;
			locationThread.providers = providerList;
			locationThread.timeoutMs = 40000; // ms
			// LocationWaiter compares both max ages against a cached fix's age in milliseconds, so
			// 60000 accepts fixes up to one minute old. The 40000 ms timeout allows 40 one-second
			// polls.
			locationThread.gpsMaxAgeNanos = 1 * 60 * 1000; // ms
			locationThread.networkMaxAgeNanos = 1 * 60 * 1000; // ms
			if (providerList.toLowerCase().indexOf("gps") >= 0) {
				locationThread.highAccuracy = true;
			}
			locationThread.start();
		}
		return retval;
	}
}
