package dranoNia.FullSFA.FullSFA.Forms;

/**
 * Runnable que ativa a flag estática busy de frm_PedPend
 */
final class ResetFlagRunnable implements Runnable {
    final frm_PedPend form;

    ResetFlagRunnable(frm_PedPend form) {
        this.form = form;
    }

    /**
     * Only ever sets busy to true; nothing here clears it.
     */
    public final void run() {
        frm_PedPend.busy = true;
    }
}
