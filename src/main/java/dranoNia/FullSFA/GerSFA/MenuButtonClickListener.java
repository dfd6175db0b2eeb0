/*
 * Click listener for a menu button; each click calls openMenu on the activity passed at
 * construction.
 */
package dranoNia.FullSFA.GerSFA;

import android.view.View;

final class MenuButtonClickListener implements View.OnClickListener {
    private final FActivity activity;
    
    MenuButtonClickListener(final FActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View button) {
        this.activity.openMenu();
    }
}
