package dranoNia.FullSFA.FullSFA.Forms;

// Listener: user taps the delete button in the product form.
final class DeleteClickListener implements android.view.View.OnClickListener {
    final frm_ProdPed form;

    DeleteClickListener(frm_ProdPed form) {
        this.form = form;
    }

    @Override
    public final void onClick(android.view.View v) {
        // Nothing is deleted here. Only "Sim" runs deleteConfirmListener; "Não" has no listener.
        dranoNia.FullSFA.GerSFA.AppUtils.showConfirm(
                "Confirma a exclusão", "Atenção", "Sim", this.form.deleteConfirmListener, "Não", this.form.context);
    }
}
