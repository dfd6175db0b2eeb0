/*
 * ListView backed by a PanelListAdapter built over its two public lists, items and sortableItems.
 * sortItems sets sortMode to 1 and then sorts sortableItems in place with a ListSorter given this
 * view. The selection is written straight into the adapter's selectedPosition, and touch release
 * resets DKGRAY row highlights.
 */
package dranoNia.FullSFA.GerSFA;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.widget.ListView;

import dranoNia.FullSFA.ControlResIds;

import java.util.ArrayList;
import java.util.Collections;

public class FListView extends ListView
{
	public FListView(Context context)
	{
		super(context);
		this.setDivider(new ColorDrawable(context.getResources().getColor(ControlResIds.co_listdivider)));
		this.setDividerHeight(1);
		// Field initializers run before this body, so both lists already exist when they are
		// handed to the adapter.
		listAdapter=new PanelListAdapter(context, sortableItems,items);
		this.setAdapter(listAdapter);
		this.setBackgroundColor(context.getResources().getColor(ControlResIds.co_listbackground));
		this.setPadding(0,1, 0, 1);
	}
	
	public ArrayList items=new ArrayList();
	public ArrayList sortableItems=new ArrayList();

	public PanelListAdapter listAdapter;

	
	
	public int sortMode=0;
	public final void sortItems()
	{
		sortMode=1;
		Collections.sort(sortableItems,new ListSorter(this));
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
					// Every child must be an FPanelLSW. Rows whose highlightColor equals Color.DKGRAY are
					// reset below.
					FPanelLSW c=(FPanelLSW)this.getChildAt(i);
					if (c.highlightColor==Color.DKGRAY)
					{
						c.highlightColor=Color.BLACK;
						c.setBackgroundColor(getContext().getResources().getColor(ControlResIds.co_listitembackground));
					}
				}
				break;
		}
		return super.onTouchEvent(ev);
	}
	
    public void setSelectedPosition(int position)
    {
    	listAdapter.selectedPosition=position;
	    // Notifying makes the rows redraw with the new position; the position is not
	    // range-checked.
	    listAdapter.notifyDataSetChanged();
    }
}
