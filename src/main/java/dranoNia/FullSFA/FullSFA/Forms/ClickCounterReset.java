/*
 * Posted Runnable that zeroes the order form's tap counter, closing the double-tap window opened
 * by a first tap.
 */
package dranoNia.FullSFA.FullSFA.Forms;

final class ClickCounterReset implements Runnable {
	final ClientItemClick owner;

	ClickCounterReset(ClientItemClick clientItemClick) {
		this.owner = clientItemClick;
	}

	@Override
	public final void run() {
		owner.form.unusedCounter = 0;
	}
}
