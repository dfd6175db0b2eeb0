/*
 * After each edit, computes the formatted text for the box's formato and calls setText only when
 * it differs from the current text. Because setText runs this watcher again, that check ends the
 * loop on the second pass. The cursor returns to its old index if that index lies inside the old
 * text, and otherwise goes to the end.
 */
package dranoNia.FullSFA.GerSFA;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Rewrites FTextBox text to fit ref.formato after each edit. Formats without a branch here, and
 * Nro_Inteiro without a mask, are left as typed.
 */
final class InputFormatWatcher implements TextWatcher {

	final FTextBox ref;

	InputFormatWatcher(FTextBox _ref) {
		ref = _ref;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		String s = ref.getTextValue();

		if (ref.formato == InputType.Nro_Inteiro) {
			if (!ref.mascara.equals("")) { // MASCARA
				String mask = ref.mascara;
				// Only this exact mask adapts: more than 10 digits keep it, and 10 or fewer switch
				// to the shorter mask, which has one digit fewer before the dash.
				if (mask.equals("## #####-####")) {
					int cx = AppUtils.extractDigits(s).length();
					if(cx > 10) {						
						mask = "## #####-####"; 
					} else {
						mask = "## ####-####"; 
					}
				}
				
				if (!s.equals(AppUtils.applyMask(
						AppUtils.extractDigits(s), mask))) {
					
						int savedPos = ref.getSelectionStart();
						
						ref.setText(AppUtils.applyMask(
								AppUtils.extractDigits(s), mask));
						
						if(savedPos < s.length()) {
							ref.setSelection(savedPos);
						}
						else {
							ref.setSelection(ref.getText().toString().length());
						}
				}

			}
		} else if (ref.formato == InputType.Nro_Letras_Upper) { // SO LETRAS
																// EM CAPS LOCK
			if (!s.equals(AppUtils.filterAllowedChars(s).toUpperCase())) {
				// Characters are kept or dropped by AppUtils.filterAllowedChars, and the result is
				// then uppercased.
				int savedPos = ref.getSelectionStart();
				ref.setText(AppUtils.filterAllowedChars(s).toUpperCase());
				if(savedPos < s.length()) {
					ref.setSelection(savedPos);
				}
				else {
					ref.setSelection(ref.getText().toString().length());
				}
			}
		} else if (ref.formato == InputType.Nro_Letras) { // SO LETRAS
			if (!s.equals(AppUtils.filterAllowedChars(s))) {
				int savedPos = ref.getSelectionStart();
				ref.setText(AppUtils.filterAllowedChars(s));
				if(savedPos < s.length()) {
					ref.setSelection(savedPos);
				}
				else {
					ref.setSelection(ref.getText().toString().length());
				}
			}
		} else if (ref.formato == InputType.Nro_Decimal) { // SO NUMEROS COM
															// SEPARADOR DECIMAL
			if(ScreenScale.decimalSeparator == ',') {
				// Converts typed dots into commas when the separator is a comma.
				if(!s.equals(s.replace('.', ','))) {
					s = s.replace('.', ',');
				}
			}
			
			// keep only the first decimal separator
			int indexOfFirst = s.indexOf(ScreenScale.decimalSeparator);
			if(indexOfFirst >= 0) {
				int indexOfSecond = s.indexOf(ScreenScale.decimalSeparator, indexOfFirst + 1);
				if(indexOfSecond >= 0) {
					// Example with separator ',': "1,2,3" keeps "1,", then removes every comma to
					// get "123" and takes it from index 1, giving "1,23".
					s = s.substring(0, indexOfFirst + 1) + s.replace(String.valueOf(ScreenScale.decimalSeparator), "").substring(indexOfFirst);
				}
			}
			
			// Compares against the box's text, not a saved copy, since s may have been rewritten
			// above.
			if(!s.equals(ref.getTextValue())) {
				int savedPos = ref.getSelectionStart();
				ref.setText(s);
				if(savedPos < s.length()) {
					ref.setSelection(savedPos);
				}
				else {
					ref.setSelection(ref.getText().toString().length());
				}
			}
			
			
		} 

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

}
