/*
 * List view with fixed divider and background colours whose rows come from a ColorListAdapter
 * built over its entries and sortItems lists. sortBy stores the column, then sorts sortItems with
 * a NumericColumnComparator that receives this view. Each touch release clears the selected mark
 * on the visible rows.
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

public class FListViewColor extends ListView {
	
	public ArrayList entries = new ArrayList();
	public ArrayList sortItems = new ArrayList();
	/**
	 * Read through the view by the comparator, so sortBy sets it before sorting.
	 */
	public int sortColumn = 0;
	public ColorListAdapter adapter;
	
	public FListViewColor(Context context) {
		super(context);
		
		this.setDivider(new ColorDrawable(context.getResources().getColor(ControlResIds.co_listdivider)));
		this.setDividerHeight(1);
		adapter = new ColorListAdapter(context, sortItems, entries);
		this.setAdapter(adapter);
		
		this.setBackgroundColor(context.getResources().getColor(ControlResIds.co_listbackground));
		this.setPadding(0, 1, 0, 1);
	}
	
	public FListViewColor(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.setDivider(new ColorDrawable(context.getResources().getColor(ControlResIds.co_listdivider)));
		this.setDividerHeight(1);
		adapter = new ColorListAdapter(context, sortItems, entries);
		this.setAdapter(adapter);
		
		this.setBackgroundColor(context.getResources().getColor(ControlResIds.co_listbackground));
		this.setPadding(0, 1, 0, 1);
	}
	
	public final void sortBy(int column)
	{
		sortColumn = column;
		Collections.sort(sortItems, new NumericColumnComparator(this));
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	    // Every visible child is cast to FPanelLSWColor, so rows must be of that type. Selected
	    // rows get their defaultColor back before the normal touch handling runs.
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
