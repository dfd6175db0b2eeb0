/*
 * Spinner of NamedValue items that are matched and read by their value and label. clearItems
 * leaves one entry with a null value, which hasSelection treats as no selection.
 */
package dranoNia.FullSFA.GerSFA;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.Spinner;

public class FComboBox extends Spinner
{
	public FComboBox(Context context) { super(context); }
	public FComboBox(Context context, AttributeSet attrs){ super(context, attrs); }
	
	public final void selectByValue(String value)
	{
		int oldPosition=this.getSelectedItemPosition();
		setSelection(-1);
		for(int i=0;i<this.getAdapter().getCount();i++)
		{
			// Values compare by toString, and items with a null value never match. If nothing
			// matches, the selection stays at -1.
			if(((NamedValue)this.getAdapter().getItem(i)).value!=null&&((NamedValue)this.getAdapter().getItem(i)).value.toString().equals(value))
			{
				setSelection(i);
				if (oldPosition==i&&this.getOnItemSelectedListener()!=null)
					this.getOnItemSelectedListener().onItemSelected(null, null, i, 0);
				break;
			}
		}
	}
	
	public final boolean hasSelection()
	{
		// False when nothing is selected or when the selected entry's value is null.
		return (this.getSelectedItemPosition()!=AdapterView.INVALID_POSITION&&this.getSelectedItem()!=null&&((NamedValue)this.getSelectedItem()).value!=null);
	}
	
	public final String getSelectedValue()
	{
		String s;
		// Needs a selected item; a null value gives an empty string.
		if (((NamedValue)this.getSelectedItem()).value==null)
			s="";
		else
			s=((NamedValue)this.getSelectedItem()).value.toString();
		return s;
	}
	
	public final String getSelectedText()
	{
		// The label shown for the selected entry; needs a selected item.
		return ((NamedValue)this.getSelectedItem()).label;
	}
	
	public final void clearItems()
	{
		TextSpinnerAdapter adapter=(TextSpinnerAdapter)this.getAdapter();
		if (adapter!=null)
		{
			adapter.clear();
			// The placeholder has a null value and an empty label.
			adapter.add(new NamedValue(null,""));
		}
	}
}
