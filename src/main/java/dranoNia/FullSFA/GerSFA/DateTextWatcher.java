/*
 * Keeps a date text box in the "##/##/####" mask. After each edit the digits are re-masked and the
 * text is replaced only when it differs, then the caret is put back near where the user was
 * typing.
 */
package dranoNia.FullSFA.GerSFA;

import android.text.Editable;
import android.text.TextWatcher;

final class DateTextWatcher implements TextWatcher {
    final FDatePicker picker;

    DateTextWatcher(FDatePicker datePicker) {
        picker = datePicker;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // The caret is read before setText, which moves it.
        int hifenPos = picker.textBox.getSelectionStart();
        String text = picker.textBox.getText().toString();
        // Comparing with the masked form first means that once the text matches, the setText call
        // (which fires this watcher again) is skipped.
        if (!text.equals(AppUtils.applyMask(AppUtils.extractDigits(text), "##/##/####"))) {
            picker.textBox.setText(AppUtils.applyMask(AppUtils.extractDigits(text), "##/##/####"));
            if (hifenPos < picker.textBox.getText().toString().length()) {
                // Pula a barra inserida pela máscara
                if (hifenPos > 0 && picker.textBox.getText().toString().substring(hifenPos - 1, hifenPos).equals("/")) {
                    hifenPos++;
                }
                picker.textBox.setSelection(hifenPos);
            } else {
                // When the old caret lies past the end of the new text, it goes to the end
                // instead.
                picker.textBox.setSelection(picker.textBox.getText().toString().length());
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
};
