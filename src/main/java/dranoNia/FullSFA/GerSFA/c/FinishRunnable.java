/*
 * Runs on the UI thread after deliverResult, closes the progress dialog once per search and then
 * reports to the callback.
 */
package dranoNia.FullSFA.GerSFA.c;

final class FinishRunnable implements Runnable {
	final LocationFinder owner;

	FinishRunnable(LocationFinder finder) {
		owner = finder;
	}

	@Override
	public final void run() {
		synchronized (owner.finished) {
			if (!owner.finished) {
				owner.progressDialog.cancel();
				// Setting finished also lets LocationWaiter's one-second wait loop stop early.
				owner.finished = true;
				// A true fromCache value is the success branch: every delivered fix, cached or
				// live, arrives with it set.
				if (owner.failed) {
					// Busca cancelada: nenhum callback é chamado
				} else
					{if (owner.fromCache)
						owner.callback.onLocationFound(owner.location,
								owner.providerName);
					else
						owner.callback.onLocationError(owner.errorMessage);}
			}
		}
	}
}
