/*
 * Opens the note panel for the chosen reason. Without a selection it only shows a warning. With
 * one, it swaps the content panel for the note panel, loads the row's existing note (its third
 * text) into the editor, focuses it and asks for the soft keyboard. ObsSaveClickListener later
 * writes the note back and swaps the panels again.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.CheckRow;

final class ReasonConfirmClickListener implements View.OnClickListener {
    final frm_NaoAtendN owner;
    ReasonConfirmClickListener(frm_NaoAtendN form) { owner = form; }

    @Override
    public final void onClick(View v) {
        if (owner.listView.hasSelection()) {
            owner.obsPanel.setVisibility(View.VISIBLE);
            owner.contentPanel.setVisibility(View.INVISIBLE);
            owner.obsText.setText((CharSequence) ((CheckRow) owner.listView.items.get(owner.listView.adapter.selectedPosition)).texts.get(2));
            owner.obsText.requestFocus();
            InputMethodManager imm = (InputMethodManager) owner.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.showSoftInput(owner.obsText, 0);
        } else
            // Warning
            AppUtils.showWarning("Selecione o motivo.", "Atenção", owner.context);
    }
}
