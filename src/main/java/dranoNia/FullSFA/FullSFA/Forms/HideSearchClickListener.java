/*
 * Switches frm_NaoAtend from obsPanel back to contentPanel and dismisses the soft keyboard,
 * undoing what ShowSearchClickListener opened.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class HideSearchClickListener implements View.OnClickListener {
    final frm_NaoAtend screen;

    HideSearchClickListener(frm_NaoAtend screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        screen.obsPanel.setVisibility(View.INVISIBLE);
        screen.contentPanel.setVisibility(View.VISIBLE);
        InputMethodManager inputMethodManager = (InputMethodManager) screen.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // The keyboard is hidden through the window token of obsText, the field that
            // ShowSearchClickListener focused.
            inputMethodManager.hideSoftInputFromWindow(screen.obsText.getWindowToken(), 0);
        }
    }
}
