package dranoNia.FullSFA.GerSFA;

import android.view.View;

final class ActivityClickListener2 implements View.OnClickListener {
    private final FActivity activity;
    
    ActivityClickListener2(final FActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View button) {
        this.activity.openMenu();
    }
}
