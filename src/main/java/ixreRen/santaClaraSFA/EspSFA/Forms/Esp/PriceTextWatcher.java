/*
 * Text watcher for the survey price box; each change rewrites the box text from its digits,
 * reading the box through the activity.
 */
package ixreRen.santaClaraSFA.EspSFA.Forms.Esp;

import android.text.Editable;
import android.text.TextWatcher;

import dranoNia.FullSFA.GerSFA.AppUtils;

// Keeps the price box formatted as a two-decimal value built from the typed digits
final class PriceTextWatcher implements TextWatcher {
	   final frm_EspSPPesquisa activity;

	   PriceTextWatcher(final frm_EspSPPesquisa activity) {
	      super();
	      this.activity = activity;
	   }
	   
       @Override
       public final void afterTextChanged(final Editable arg0) {
	   }

       @Override
       public final void beforeTextChanged(final CharSequence s, final int start, final int before, final int count) {
	   }

       @Override
       public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    	   // Dividing by 100 treats the last two digits as decimals: if the box holds 0.12 and 5
    	   // is typed, the digits 0125 give 125 / 100 = 1.25.
    	   final String formated = AppUtils.formatDouble(AppUtils.parseDouble(AppUtils.extractDigits(this.activity.priceBox.getTextValue())) / 100D, "F2");
    	   // setText fires this watcher again; the equality check ends that second pass because
    	   // the text is already formatted.
    	   if(!this.activity.priceBox.getTextValue().equals(formated)) {
    		   this.activity.priceBox.setText(formated);
    		   // Moves the cursor to the end so the next digit is appended.
    		   this.activity.priceBox.setSelection(formated.length());
    	   }
       }
	}
