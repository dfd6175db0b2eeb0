/*
 * Radio button whose setTextSize treats the size as dp times ScreenScale.textScale; for example,
 * 10 at scale 1.5 gives 15 dp.
 */
package dranoNia.FullSFA.GerSFA;

import android.content.Context;
import android.util.TypedValue;
import android.widget.RadioButton;

public class FRadioButton extends RadioButton {
	public FRadioButton(Context context) {
		super(context);
	}
	
	@Override
	public void setTextSize(float size)
	{
		super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size*ScreenScale.textScale); 
	}
}
