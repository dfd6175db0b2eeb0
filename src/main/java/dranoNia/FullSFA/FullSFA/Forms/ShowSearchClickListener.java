/*
 * Brings obsPanel of frm_NaoAtend in front of contentPanel, focuses obsText and opens the soft
 * keyboard for it. HideSearchClickListener undoes this.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ShowSearchClickListener implements View.OnClickListener {
    final frm_NaoAtend screen;

    ShowSearchClickListener(frm_NaoAtend screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        screen.obsPanel.setVisibility(View.VISIBLE);
        screen.contentPanel.setVisibility(View.INVISIBLE);
        // Focus is requested first so that the keyboard opened below targets obsText, the notes
        // field that SaveReasonClickListener reads.
        screen.obsText.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) screen.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(screen.obsText, 0);
        }
    }
}
