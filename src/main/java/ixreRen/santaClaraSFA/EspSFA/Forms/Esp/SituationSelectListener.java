/*
 * Selection listener for the price situation combo. A new selection only calls
 * situationCombo.hasSelection(), and clearing the selection does nothing.
 */
package ixreRen.santaClaraSFA.EspSFA.Forms.Esp;

import android.view.View;
import android.widget.AdapterView;

final class SituationSelectListener implements AdapterView.OnItemSelectedListener {
	   final frm_EspSPPesquisa activity;

	   SituationSelectListener(final frm_EspSPPesquisa activity) {
	      super();
	      this.activity = activity;
	   }

	   @Override
	   public final void onItemSelected(final AdapterView arg0, final View arg1, final int arg2, final long arg3) {
	      this.activity.situationCombo.hasSelection();
	   }

	   @Override
	   public final void onNothingSelected(final AdapterView arg0) {
	   }
	}
