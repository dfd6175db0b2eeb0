/*
 * Search button handler that reloads the brand list filtered by the search box text; loadBrands
 * skips the filter when the text is blank.
 */
package ixreRen.santaClaraSFA.EspSFA.Forms.Esp;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {
	   final frm_EspSPPesquisa activity;

	   SearchClickListener(final frm_EspSPPesquisa activity) {
	      super();
	      this.activity = activity;
	   }

	   @Override
	   public final void onClick(final View v) {
	      this.activity.loadBrands(this.activity.searchBox.getTextValue());
	   }
	}
