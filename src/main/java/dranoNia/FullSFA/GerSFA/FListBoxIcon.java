/*
 * ListView over an IconListboxAdapter of NamedIndexValue items, with the selected position held in
 * the adapter. selectByValue, hasSelection and getSelectedValue read and write that adapter state,
 * and clearItems empties it. Replacing the adapter first resets the old adapter's selection. Touch
 * release clears DKGRAY row highlights.
 */
package dranoNia.FullSFA.GerSFA;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import dranoNia.FullSFA.ControlResIds;

public class FListBoxIcon extends ListView
{
	public FListBoxIcon(Context context)
	{
		super(context);
		this.setDivider(new ColorDrawable(getResources().getColor(ControlResIds.co_listdivider)));
		this.setDividerHeight(1);
		this.setPadding(0,1, 0, 1);
		this.setBackgroundColor(context.getResources().getColor(ControlResIds.co_listbackground));
	}

	public final void selectByValue(String value)
	{
		// This clears the ListView's own selection, not the adapter's; if no item matches, the
		// adapter keeps its earlier position.
		this.setSelection(-1);
		for(int i=0;i<this.getAdapter().getCount();i++)
		{
			// Null values never match; other values compare by toString.
			if(((NamedIndexValue)((IconListboxAdapter)this.getAdapter()).getItem(i)).value!=null&&((NamedIndexValue)((IconListboxAdapter)this.getAdapter()).getItem(i)).value.toString().equals(value))
			{
				this.setSelectedPosition(i);
				break;
			}
		}
	}

	
	public final boolean hasSelection()
	{
		if (this.getAdapter()==null)
			return false;
		else
			return ((IconListboxAdapter)this.getAdapter()).getSelectedPosition()!=-1;
	}
	
	public final String getSelectedValue()
	{
		IconListboxAdapter adapter=(IconListboxAdapter)this.getAdapter();
		// Needs a selection and a non-null value.
		return ((NamedIndexValue)adapter.getItem(adapter.getSelectedPosition())).value.toString();
	}
	
	public final void clearItems()
	{
		IconListboxAdapter adapter=(IconListboxAdapter)this.getAdapter();
		{
			if (adapter!=null)
			{
				adapter.clear();
				// Clearing the items also drops the selection, so no stale position points past
				// the end.
				adapter.setSelectedPosition(-1);
			}
		}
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
					// Rows must be FLabelListbox views, as in FListBox.
					FLabelListbox c=(FLabelListbox)this.getChildAt(i);
					if (c.highlightColor==Color.DKGRAY)
					{
						c.highlightColor=Color.BLACK;
						c.setBackgroundColor(getResources().getColor(ControlResIds.co_listitembackground));
					}
				}
				break;
		}
		return super.onTouchEvent(ev);
	}
	
    @Override
    public void setAdapter(ListAdapter adapter)
    {
    	// Runs before super.setAdapter, so it resets the adapter being replaced; the new adapter's
    	// own selection is left as it was.
    	this.setSelectedPosition(-1);
    	super.setAdapter(adapter);
    }
    
    public void setSelectedPosition(int position)
    {
    	IconListboxAdapter adapter=(IconListboxAdapter)this.getAdapter();
    	if (adapter!=null)
    	{
 		   	adapter.setSelectedPosition(position);
 		   	adapter.notifyDataSetChanged();
	    }
    }
}
