/*
 * ListView over an IconColorListboxAdapter whose rows are FLabelListColor views. On touch release,
 * each row flagged selected gets its default color back. The selection is stored in the adapter,
 * and the outgoing adapter's selection is reset when a new one is set.
 */
package dranoNia.FullSFA.GerSFA;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import dranoNia.FullSFA.ControlResIds;

public class FListBoxIconColor extends ListView
{
	public FListBoxIconColor(Context context)
	{
		super(context);
		this.setDivider(new ColorDrawable(context.getResources().getColor(ControlResIds.co_listdivider)));
		this.setDividerHeight(1);
		this.setPadding(0,1, 0, 1);
		this.setBackgroundColor(context.getResources().getColor(ControlResIds.co_listbackground));
	}
	
	// On release, restores the default color of the pressed rows
	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		switch (ev.getAction())
		{
			case MotionEvent.ACTION_UP:
				for (int i=0;i < this.getChildCount();i++)
				{
					// Every visible child must be an FLabelListColor or the cast throws.
					FLabelListColor c=(FLabelListColor)this.getChildAt(i);
					if (c.selected)
					{
						c.selected=false;
						c.setBackgroundColor(c.defaultColor);
					}
				}
				break;
		}
		return super.onTouchEvent(ev);
	}
	
    @Override
    public void setAdapter(ListAdapter adapter)
    {
    	// getAdapter still returns the old adapter here, so that one is reset; nothing happens on
    	// the first call.
    	this.setSelectedPosition(-1);
    	super.setAdapter(adapter);
    }
    
    public void setSelectedPosition(int position)
    {
    	// The adapter must be an IconColorListboxAdapter.
    	IconColorListboxAdapter adapter=(IconColorListboxAdapter)this.getAdapter();
    	if (adapter!=null)
    	{
 		   	adapter.setSelectedPosition(position);
 		   	adapter.notifyDataSetChanged();
	    }
    }
}
