/*
 * Background thread that carries out one search for LocationFinder. run picks the best enabled
 * provider and returns a recent enough cached fix at once. Otherwise it has TimeoutHandler
 * register PrimaryListener, plus FallbackListener when a network fallback was prepared, then polls
 * once a second until a listener ends the search, the finder finishes or time runs out. On timeout
 * it uses the fallback fix or the last known positions. Every path ends in deliverResult, and
 * exceptions become an error result.
 */
package dranoNia.FullSFA.GerSFA.c;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

public final class LocationWaiter extends Thread {
	final LocationFinder owner;
	/**
	 * True while waiting for a fix; PrimaryListener clears it to end the poll loop.
	 */
	volatile boolean searching;
	LocationManager locationManager;
	String provider;
	String fallbackProvider;
	/**
	 * One-shot guard so that only the first handler message registers listeners. It is cleared at
	 * timeout so a late message registers nothing.
	 */
	volatile boolean awaitingUpdates;

	Location bestLocation;
	boolean gpsOnly = false;
	boolean highAccuracy = false;
	long timeoutMs = 60000;
	/**
	 * A value of 0 disables the cached-fix shortcut; a nonzero value is compared to an age in
	 * milliseconds.
	 */
	long gpsMaxAgeNanos = 0;
	long networkMaxAgeNanos = 0;
	LocationListener fallbackListener;
	public String providers;
	public Context context;
	/**
	 * Set by TimeoutHandler to show that the registration message was handled.
	 */
	volatile boolean responded = false;
	public Handler timeoutHandler;
	public LocationListener primaryListener;

	public LocationWaiter(LocationFinder locationFinder) {
		provider = fallbackProvider = "";
		searching = false;
		awaitingUpdates = true;
		// A Handler built here binds to the looper of the thread running the constructor.
		timeoutHandler = new TimeoutHandler(this);
		primaryListener = new PrimaryListener(this);
		owner = locationFinder;
	}

	// Pede ao handler que registre os listeners e espera até que ele responda
	private void waitForUpdates() {
		try {
			responded = false;
			Thread.sleep(20);
			timeoutHandler.sendMessage(timeoutHandler.obtainMessage());
			int timeoutCount = 0;
			while (true) {
				if (responded) {
					break;
				}
				Thread.sleep(20);
				timeoutCount++;
				// After 10 polls (about 200 ms) the message is resent on each further poll.
				// Repeats are harmless because the handler registers listeners only while
				// awaitingUpdates is still true.
				if (timeoutCount > 10) {
					// Try again
					timeoutHandler.sendMessage(timeoutHandler.obtainMessage());
					Thread.sleep(20);
				}
				if (timeoutCount > 50) {
					// Max retries reached
					break;
				}
			}
		} catch (InterruptedException e) {
			// Restores the interrupt flag so the caller can still see it.
			Thread.currentThread().interrupt();
		}
	}

	@Override
	public void run() {
		// Reset so the poll loop below does not exit at once on a previous search's finished flag.
		owner.finished = false;
		try {
			locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			Location lastLoc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			Location networkLastLoc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			Criteria criteria = new Criteria();
			if (highAccuracy) {
				criteria.setCostAllowed(true);
				criteria.setAccuracy(Criteria.ACCURACY_FINE);
			}
			// With enabledOnly true, getBestProvider returns null when no enabled provider matches
			// the criteria.
			provider = locationManager.getBestProvider(criteria, true);
			long nowNanos = 0;
			if (provider == null) {
				owner.deliverResult(false,
						false,
						null,
						null,
						"Provedor de localização não disponível.");
			} else if (gpsOnly
					&& !provider.equals(LocationManager.GPS_PROVIDER)
					&& !provider.equals("fused")) {
				// With gpsOnly, a best provider other than gps or fused ends the search with the
				// same error.
				owner.deliverResult(false,
						false,
						null,
						null,
						"Provedor de localização não disponível.");
			} else {
				// elapsedRealtimeNanos needs API 17. Below that, nowNanos stays 0 and the
				// cache checks are skipped.
				if (android.os.Build.VERSION.SDK_INT >= 17) {
					nowNanos = SystemClock.elapsedRealtimeNanos();
				}
				if (provider.equals(LocationManager.GPS_PROVIDER)
						|| provider.equals("fused")) {
					if (lastLoc != null) {
						if (gpsMaxAgeNanos != 0) {
							if (android.os.Build.VERSION.SDK_INT >= 17) {
								// A fix taken 30 s ago gives 30000000000 ns / 1000000 = 30000 ms.
								// That is within a 60000 limit, so it is delivered at once as a
								// success.
								long lastLocAgeMs = (nowNanos - lastLoc.getElapsedRealtimeNanos()) / 1000000;
								if (lastLocAgeMs <= gpsMaxAgeNanos) {
									owner.deliverResult(false, true, lastLoc,
											lastLoc.getProvider(), null);
									return;
								}
							}
						}
					}
					// A network fallback listener is prepared only when the providers string names
					// the network provider.
					if (providers.indexOf(LocationManager.NETWORK_PROVIDER) >= 0) {
						fallbackProvider = LocationManager.NETWORK_PROVIDER;
						this.fallbackListener = new FallbackListener(this);
					}
				}
				if (provider.equals(LocationManager.NETWORK_PROVIDER)) {
					if (networkLastLoc != null) {
						if (networkMaxAgeNanos != 0 && android.os.Build.VERSION.SDK_INT >= 17) {
							long lastLocAgeMs = (nowNanos - networkLastLoc
									.getElapsedRealtimeNanos()) / 1000000;
							if (lastLocAgeMs <= networkMaxAgeNanos) {
								owner.deliverResult(false, true, networkLastLoc,
										networkLastLoc.getProvider(), null);
								return;
							}
						}
					}
				}
				searching = true;

				awaitingUpdates = true;
				waitForUpdates();
				// Polling has one-second granularity, so a cancel or a listener fix is noticed
				// within a second.
				int timeoutRemaining = (int) timeoutMs;
				while (timeoutRemaining > 0 && searching && !owner.finished) {
					Thread.sleep(1000);
					timeoutRemaining -= 1000;
				}
				String lastSuffix = "";
				Location loc = null;

				// If searching is false, PrimaryListener has already delivered, so loc stays null.
				if (searching) {
					locationManager.removeUpdates(primaryListener);
					if (fallbackListener != null)
						locationManager.removeUpdates(fallbackListener);
					awaitingUpdates = false;
					if (bestLocation != null) {
						loc = bestLocation;
					} else {
						// The "_last" suffix on the provider name marks the result as a last known
						// position rather than a live fix.
						lastSuffix = "_last";
						loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
						if (loc == null) {
							loc = lastLoc;
						}
						lastLoc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
						if (lastLoc == null)
							lastLoc = networkLastLoc;
						if (loc != null && lastLoc != null) {
							long differenceMs = (lastLoc
									.getElapsedRealtimeNanos() - loc
									.getElapsedRealtimeNanos()) / 1000000;
							// The network fix is preferred only when it is more than 900000 ms (15
							// minutes) newer than the GPS one. A fix 20 minutes newer gives
							// 1200000 > 900000.
							if (differenceMs > 900000) {
								loc = lastLoc;
							}
						} else if (loc == null) {
							loc = lastLoc;
						}
					}
				}
				// When the listener already delivered, loc is null and deliverResult drops this
				// timeout result, since only the first result of a search counts.
				if (loc != null) {
					owner.deliverResult(false, true, loc, loc.getProvider()
							+ lastSuffix, null);
				} else {
					owner.deliverResult(
							false,
							false,
							null,
							null,
							"Timeout atingido: localização não encontrada.\nVerifique as configurações de permissão de localização do aplicativo e do aparelho.\nProcure um local sem interferência no sinal de localização.");
				}
			}
		} catch (Exception ex) {
			// Any exception ends the search with its message and stack trace as the error text.
			owner.deliverResult(false, false, null, null, "Erro: "
					+ ex.getMessage() + "\n" + Log.getStackTraceString(ex));
		}
		return;
	}
}
