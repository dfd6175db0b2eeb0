/*
 * List view of CheckRow objects in items, drawn by a CheckListAdapter over items, entries and
 * labels. The adapter's selectedPosition holds the selection, with -1 meaning none. selectByKey
 * finds a row by its tag text, selects it, fires the item-click listener and scrolls to it.
 * hasSelection, getSelectedKey and getSelectedItem read that position back, and touch releases
 * clear the selected mark on the visible rows.
 */
package dranoNia.FullSFA.GerSFA;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import dranoNia.FullSFA.ControlResIds;

import java.util.ArrayList;
import java.util.Collections;

public class FListViewIconColor extends ListView {
	
	public ArrayList entries = new ArrayList();
	public ArrayList labels = new ArrayList();
	public ArrayList items = new ArrayList();
	public CheckListAdapter adapter;
	
	public FListViewIconColor(Context context) {
		super(context);
		
		this.setDivider(new ColorDrawable(context.getResources().getColor(ControlResIds.co_listdivider)));
		this.setDividerHeight(1);
		adapter = new CheckListAdapter(context, items, entries, labels);
		this.setAdapter(adapter);
		
		this.setBackgroundColor(context.getResources().getColor(ControlResIds.co_listbackground));
		this.setPadding(0, 1, 0, 1);
	}
	
	public FListViewIconColor(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.setDivider(new ColorDrawable(context.getResources().getColor(ControlResIds.co_listdivider)));
		this.setDividerHeight(1);
		adapter = new CheckListAdapter(context, items, entries, labels);
		this.setAdapter(adapter);
		
		this.setBackgroundColor(context.getResources().getColor(ControlResIds.co_listbackground));
		this.setPadding(0, 1, 0, 1);
	}
	
	public int sortColumn = 0;

	/**
	 * Throws if position is outside items.
	 */
	public final CheckRow itemAt(int position)
	{
		return ((CheckRow)items.get(position));
	}
	
	/**
	 * Notifies the adapter so the list redraws with the new selection; -1 clears it.
	 */
	public void setSelectedPosition(int selectedIndex)
	{
		adapter.selectedPosition = selectedIndex;
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Sets the column back to 0 first, because IconColumnComparator reads it through this view.
	 */
	public final void resetSort()
	{
		sortColumn = 0;
		Collections.sort(items, new IconColumnComparator(this));
	}
	
	/**
	 * Clears the selection first, so when no tag matches, nothing stays selected. Rows with a null
	 * tag are skipped, and only the first match counts. The click listener receives null parent
	 * and view and id 0, so it must rely on the position alone.
	 */
	public final void selectByKey(String tag)
	{
		int i;
		
		this.setSelectedPosition(-1);
		
		for (i = 0; i < items.size(); i++)
		{
			if (((CheckRow) items.get(i)).tag != null)
			{
				if (((CheckRow) items.get(i)).tag.toString().equals(tag))
				{
					this.setSelectedPosition(i);
					
					if (this.getOnItemClickListener()!=null)
					{
						this.getOnItemClickListener().onItemClick(null, null, i, 0);
					}
					
					break;
				}
			}
		}
		
		if (adapter.selectedPosition != -1)
		{
			// Puts the row before the match at the top, leaving one row visible above it.
			this.setSelectionFromTop((adapter.selectedPosition - 1), 0);
		}
	}
	
	public final boolean hasSelection()
	{
		return (adapter.selectedPosition != -1);
	}
	
	/**
	 * Returns "" and reports the error when nothing is selected or the row's tag is null.
	 */
	public final String getSelectedKey()
	{
		String r = "";
		try
		{
			r = ((CheckRow) items.get(adapter.selectedPosition)).tag.toString();
		}
		catch (Exception e)
		{
			CrashReporter.report(e, true, true);
		}
		
		return r;
	}
	
	/**
	 * Returns null, after reporting, when nothing is selected.
	 */
	public final CheckRow getSelectedItem()
	{
		CheckRow r = null;
		try
		{
			r = (CheckRow) items.get(adapter.selectedPosition);
		}
		catch (Exception e)
		{
			CrashReporter.report(e, true, true);
		}
		
		return r;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	    if (event.getAction() == MotionEvent.ACTION_UP) {
	        for (int i = 0; i < this.getChildCount(); i++) {
	        	FPanelLSWColor view = (FPanelLSWColor) this.getChildAt(i);
	        	
	            if (view.selected) {
	                view.selected = false;
	                view.setBackgroundColor(view.defaultColor);
	            }
	        }
	    }
	    
	    return super.onTouchEvent(event);
	}
}
