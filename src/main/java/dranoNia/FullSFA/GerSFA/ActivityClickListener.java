/*
 * Click listener that opens the activity's menu on any click, whatever view fired it.
 */
package dranoNia.FullSFA.GerSFA;

import android.view.View;

final class ActivityClickListener implements View.OnClickListener {

	  private final FActivity activity;

	  ActivityClickListener(FActivity activity) {
	    this.activity = activity;
	  }

	  @Override
	  public final void onClick(View v) {
	    activity.openMenu();
	  }

	}
