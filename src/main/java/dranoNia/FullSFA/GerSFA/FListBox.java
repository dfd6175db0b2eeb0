/*
 * ListView whose adapter must be a ListboxAdapter holding NamedValue items. The selection lives in
 * the adapter rather than the ListView, so hasSelection, the getters and removeItemAt all go
 * through the adapter's getSelectedPosition. setSelectedPosition writes that position and redraws.
 * On touch release, rows marked DKGRAY are reset to the list item background. FComboBtn uses this
 * list for its choices.
 */
package dranoNia.FullSFA.GerSFA;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import dranoNia.FullSFA.ControlResIds;

public class FListBox extends ListView
{
	public FListBox(Context context)
	{
		super(context);
		this.setDivider(new ColorDrawable(context.getResources().getColor(ControlResIds.co_listdivider)));
		// The divider is 1 raw pixel and is not scaled.
		this.setDividerHeight(1);
		this.setPadding(0,1, 0, 1);
		this.setBackgroundColor(context.getResources().getColor(ControlResIds.co_listbackground));
	}
	public FListBox(Context context, AttributeSet attrs)
	{
		super(context,attrs);
		this.setDivider(new ColorDrawable(context.getResources().getColor(ControlResIds.co_listdivider)));
		this.setDividerHeight(1);
		this.setPadding(0,1, 0, 1);
		this.setBackgroundColor(context.getResources().getColor(ControlResIds.co_listbackground));
	}

	public final NamedValue getItemAt(int index)
	{
		return (NamedValue)((ListboxAdapter)this.getAdapter()).getItem(index);
	}
	
	public final boolean hasSelection()
	{
		if (this.getAdapter()==null)
			return false;
		else
			return ((ListboxAdapter)this.getAdapter()).getSelectedPosition()!=-1;
	}
	
	public final int getSelectedPosition()
	{
		if (this.getAdapter()==null)
			return -1;
		else
			return ((ListboxAdapter)this.getAdapter()).getSelectedPosition();
	}
	
	public final void removeItemAt(int position)
	{
		ListboxAdapter adapter=(ListboxAdapter)this.getAdapter();
		adapter.remove((NamedValue)adapter.getItem(position));
		// Removal shifts the later positions, so the selection is cleared instead of kept.
		adapter.setSelectedPosition(-1);
	}
	
	public final String getSelectedValue()
	{
		ListboxAdapter adapter=(ListboxAdapter)this.getAdapter();
		// Needs a selection and a non-null value; with no selection the adapter is asked for item
		// -1.
		return ((NamedValue)adapter.getItem(adapter.getSelectedPosition())).value.toString();
	}
	
	public final String getSelectedText()
	{
		// The label shown for the selected entry; needs a selection.
		return getSelectedEntry().label;
	}
	
	public final NamedValue getSelectedEntry()
	{
		ListboxAdapter adapter=(ListboxAdapter)this.getAdapter();
		return ((NamedValue)adapter.getItem(adapter.getSelectedPosition()));
	}
	
	// On release, clears the pressed highlight of the rows
	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		switch (ev.getAction())
		{
			case MotionEvent.ACTION_UP:
				for (int i=0;i < this.getChildCount();i++)
				{
					// Every visible child must be an FLabelListbox or this cast throws.
					FLabelListbox c=(FLabelListbox)this.getChildAt(i);
					if (c.highlightColor==Color.DKGRAY)
					{
						c.highlightColor=Color.BLACK;
						c.setBackgroundColor(getResources().getColor(ControlResIds.co_listitembackground));
					}
				}
				break;
		}
		// The event still reaches ListView, so normal item clicks fire.
		return super.onTouchEvent(ev);
	}

    public void setSelectedPosition(int position)
    {
    	ListboxAdapter adapter=(ListboxAdapter)this.getAdapter();
    	if (adapter!=null)
    	{
 		   	adapter.setSelectedPosition(position);
 		   	// Notifying redraws the rows so the new selection shows.
 		   	adapter.notifyDataSetChanged();
	    }
    }
}
