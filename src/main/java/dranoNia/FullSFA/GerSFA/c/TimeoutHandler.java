/*
 * Handler on the looper of the thread that built the waiter. A message registers the location
 * listeners on that thread, at most once per search.
 */
package dranoNia.FullSFA.GerSFA.c;

import android.os.Handler;
import android.os.Message;

final class TimeoutHandler extends Handler {
	final LocationWaiter owner;

	TimeoutHandler(LocationWaiter waiter) {
		owner = waiter;
	}

	@Override
	public final void handleMessage(Message message) {
		// Set first so that waitForUpdates stops resending even if registration throws.
		owner.responded = true;
		try {
			if (owner.awaitingUpdates) {
				owner.awaitingUpdates = false;
				// minTime 0 and minDistance 0 ask for every update as soon as it arrives.
				// Exceptions are swallowed, and the waiter then runs to its timeout.
				owner.locationManager.requestLocationUpdates(owner.provider,
						0L, 0.0f, owner.primaryListener);
				if (owner.fallbackListener != null)
					owner.locationManager.requestLocationUpdates(
							owner.fallbackProvider, 0L, 0.0f, owner.fallbackListener);
			}
		} catch (IllegalArgumentException ex) {
		} catch (RuntimeException ex) {
		} catch (Exception ex) {
		}
	}
}
