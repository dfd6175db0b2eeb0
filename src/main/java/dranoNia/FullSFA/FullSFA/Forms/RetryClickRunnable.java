/*
 * Posted with a delay by ComunicaCancelListener to repeat the sync click once the release password
 * has been accepted.
 */
package dranoNia.FullSFA.FullSFA.Forms;

final class RetryClickRunnable implements Runnable {
    final ComunicaCancelListener cancelListener;

    RetryClickRunnable(ComunicaCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public final void run() {
        // A null view is passed, so the sync listener must not depend on its view argument.
        cancelListener.comunica.syncListener.onClick(null);
    }
}
