/*
 * Spinner adapter for NamedIndexValue items that restyles both the closed label and the drop-down
 * rows with screen-scaled text size and padding, and puts an icon left of the text. The icon comes
 * from BitmapScaler.loadScaledDrawable using the item's index and iconSize, or 30 when iconSize is
 * -1. An item index of -1 means no icon.
 */
package dranoNia.FullSFA.GerSFA;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

public final class IconSpinnerAdapter extends ArrayAdapter
{
	/**
	 * -1 means the 30 default is used for icon loading.
	 */
	public int iconSize = -1;
	
	public IconSpinnerAdapter(Context ctx)
	{
		super(ctx, android.R.layout.simple_spinner_item);
	}

	public final View getDropDownView(int position, View convertView, ViewGroup parent)
	{
		// super builds the row, and the styling below applies only when that row is a
		// CheckedTextView, which depends on the drop-down resource in use.
		View view = super.getDropDownView(position, convertView, parent);
		if(view instanceof CheckedTextView)
		{
			((CheckedTextView) view).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenScale.textScale * 16.0F);
			((CheckedTextView) view).setSingleLine(false);
			((CheckedTextView) view).setPadding((int) (2.0D * ScreenScale.scaleX), 0, 0, 0);
			((CheckedTextView) view).getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
			((CheckedTextView) view).setMinimumHeight((int) (43.0D * ScreenScale.scaleY));
			// Rows are recycled, so the no-icon case clears the drawables rather than leaving a
			// previous item's icon in place.
			if(((NamedIndexValue)getItem(position)).index!=-1)
			{
				if (iconSize != -1)
				{
					((CheckedTextView)view)
							.setCompoundDrawablesWithIntrinsicBounds(
									BitmapScaler
											.loadScaledDrawable(getContext(),
													((NamedIndexValue) getItem(position)).index,
													iconSize), null, null, null);
				} else
				{
					((CheckedTextView) view)
						.setCompoundDrawablesWithIntrinsicBounds(
								BitmapScaler.loadScaledDrawable(
										getContext(),
										((NamedIndexValue) getItem(position)).index,
										30), null, null, null);
				}
			}else
				((CheckedTextView)view).setCompoundDrawablesWithIntrinsicBounds(
					null, null, null, null);
		}

		return view;
	}

	public final View getView(int arg0, View arg1, ViewGroup arg2)
	{
		// The closed label gets 4 scaled units of left padding and 20 on the right, and it wraps
		// instead of staying on one line.
		View view = super.getView(arg0, arg1, arg2);
		if(view instanceof TextView)
		{
			TextView spinnerLabel = (TextView) view;
			spinnerLabel.setPadding((int) (4.0d * ScreenScale.scaleX), 0, (int) (20.0d * ScreenScale.scaleX), 0);
			spinnerLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16*ScreenScale.textScale);
			spinnerLabel.setSingleLine(false);
			// The same index rule as the drop-down rows decides between loading an icon and
			// clearing it.
			if(((NamedIndexValue)getItem(arg0)).index!=-1)
			{
				if (iconSize != -1)
				{
					spinnerLabel
						.setCompoundDrawablesWithIntrinsicBounds(
								BitmapScaler
										.loadScaledDrawable(getContext(),
												((NamedIndexValue) getItem(arg0)).index,
												iconSize), null, null, null);
				} else
				{
					spinnerLabel
						.setCompoundDrawablesWithIntrinsicBounds(
								BitmapScaler.loadScaledDrawable(getContext(),
										((NamedIndexValue) getItem(arg0)).index,
										30), null, null, null);
				}
			}else
				spinnerLabel.setCompoundDrawablesWithIntrinsicBounds(
					null, null, null, null);
		}

		return view;
	}
}
