/*
 * Replaces every '.' with ',' in the attached EditText after each change, but only while
 * ScreenScale.decimalSeparator is 44, the char code of ','. editText is a public field that has to
 * be assigned before the watcher gets its first change, because afterTextChanged reads it
 * directly.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import dranoNia.FullSFA.GerSFA.ScreenScale;

final class DecimalSeparatorWatcher implements TextWatcher {
   public EditText editText;
   final frm_SuporteCopiaDB form;

   private DecimalSeparatorWatcher(frm_SuporteCopiaDB form) {
      this.form = form;
   }

   DecimalSeparatorWatcher(frm_SuporteCopiaDB form, byte unused) {
      this(form);
   }

   public final void afterTextChanged(Editable editable) {
      String text = this.editText.getText().toString();
      // setText fires this watcher again, but the new text has no dots left, so the second pass
      // changes nothing and the recursion stops.
      if(ScreenScale.decimalSeparator == 44 && !text.equals(text.replace('.', ','))) {
         int selectionStart = this.editText.getSelectionStart();
         this.editText.setText(text.replace('.', ','));
         // The replacement swaps characters one for one and keeps the length, so the old cursor
         // position stays valid. A cursor at the end is placed at the end again.
         if(selectionStart < text.length()) {
            this.editText.setSelection(selectionStart);
         } else {
            this.editText.setSelection(this.editText.getText().toString().length());
         }
      }

   }

   public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
   }

   public final void onTextChanged(CharSequence text, int start, int before, int count) {
   }
}
