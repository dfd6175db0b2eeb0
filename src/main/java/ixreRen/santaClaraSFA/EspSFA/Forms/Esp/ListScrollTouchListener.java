package ixreRen.santaClaraSFA.EspSFA.Forms.Esp;

import android.view.MotionEvent;
import android.view.View;

import ixreRen.santaClaraSFA.R;

import dranoNia.FullSFA.GerSFA.FPanelLSWColor;

final class ListScrollTouchListener implements View.OnTouchListener {
	   final ClientListAdapter adapter;

	   ListScrollTouchListener(final ClientListAdapter adapter) {
	      super();
	      this.adapter = adapter;
	   }

	   @Override
	   public final boolean onTouch(final View v, final MotionEvent m) {
	      // Returning false leaves the event unconsumed, so
	      // click and scroll handling still run. v must be an FPanelLSWColor for the cast.
	      if (m.getAction() == MotionEvent.ACTION_DOWN) {
	         v.setBackgroundColor(this.adapter.context.getResources().getColor(R.color.co_listscroll));
	         ((FPanelLSWColor)v).selected = true;
	      }
	      return false;
	   }
	}
