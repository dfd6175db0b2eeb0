package dranoNia.FullSFA.FullSFA.Forms;

// Dialog listener: user confirmed selection, show the product item.
final class SelectDialogOkListener implements android.content.DialogInterface.OnClickListener {
    final frm_ProdPed form;

    SelectDialogOkListener(frm_ProdPed form) {
        this.form = form;
    }

    @Override
    public final void onClick(android.content.DialogInterface dialog, int which) {
        // The id is read from currentProduct's current record, so that record must already be the
        // chosen product when OK is tapped.
        frm_ProdPed.showProductItemOf(this.form, dranoNia.FullSFA.data.AppConfig.currentProduct.idField.getValue());
    }
}
