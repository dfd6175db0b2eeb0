/*
 * Spinner adapter that applies the same screen-scaled text size, padding and wrapping as
 * IconSpinnerAdapter, without icons, and draws the closed label in black.
 */
package dranoNia.FullSFA.GerSFA;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

public final class TextSpinnerAdapter extends ArrayAdapter
{
	public TextSpinnerAdapter(Context ctx)
	{
		super(ctx, android.R.layout.simple_spinner_item);
	}

	public final View getDropDownView(int position, View convertView, ViewGroup parent)
	{
		View view = super.getDropDownView(position, convertView, parent);
		// Styling applies only when the drop-down row is a CheckedTextView. Rows wrap, and their
		// minimum height is 43 scaled by ScreenScale.scaleY.
		if(view instanceof CheckedTextView)
		{
			((CheckedTextView) view).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenScale.textScale * 16.0F);
			((CheckedTextView) view).setSingleLine(false);
			((CheckedTextView) view).setPadding((int) (2.0D * ScreenScale.scaleX), 0, 0, 0);
			((CheckedTextView) view).getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
			((CheckedTextView) view).setMinimumHeight((int) (43.0D * ScreenScale.scaleY));
		}

		return view;
	}
	
	public final View getView(int arg0, View arg1, ViewGroup arg2)
	{
		View view = super.getView(arg0, arg1, arg2);
		if(view instanceof TextView)
		{
			TextView spinnerLabel = (TextView) view;
	    	// The closed label gets black text, 4 scaled units of left padding and 20 on the
	    	// right.
	    	spinnerLabel.setTextColor(Color.BLACK);
			spinnerLabel.setPadding((int) (4.0d * ScreenScale.scaleX), 0, (int) (20.0d * ScreenScale.scaleX), 0);
			spinnerLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16*ScreenScale.textScale);
			spinnerLabel.setSingleLine(false);
		}

		return view;
	}
}
