/*
 * Product list view backed by a ProductListAdapter over its own items list of TextRecord rows. It
 * keeps the selected position in the adapter and clears row highlights when a touch ends.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.widget.ListView;

import dranoNia.FullSFA.ControlResIds;

import java.util.ArrayList;

public class FListViewProd extends ListView {

	public ProductListAdapter adapter;
	public ArrayList items = new ArrayList();
	
    public FListViewProd(Context context) {
    	super(context);
    	setDivider(new ColorDrawable(context.getResources().getColor(ControlResIds.co_listdivider)));
    	setDividerHeight(1);
    	adapter = new ProductListAdapter(context, items);
    	setAdapter(adapter);
    	setBackgroundColor(context.getResources().getColor(ControlResIds.co_listbackground));
    	setPadding(0, 1, 0, 1);
	}
	
	public final TextRecord getItemAt(int position) {
		return (TextRecord)items.get(position);
	}
	
	/**
	 * selectedPosition must index an existing item; a value of -1 makes items.get throw.
	 */
	public final String getSelectedId() {
		return ((TextRecord)this.items.get(this.adapter.selectedPosition)).code;
	}
	
	public void setSelectedPosition(int position) {
		this.adapter.selectedPosition = position;
		this.adapter.notifyDataSetChanged();
	}

	/**
	 * Re-lays out every row view the adapter keeps, using the adapter's detail mode and stock
	 * flag.
	 */
	public final void reload() {
    	boolean is_wide = this.adapter.isDetailMode;
    	for (int i = 0; i < this.adapter.views.size(); i++) {
    		((FPanelLSWProd)this.adapter.views.get(i)).layoutColumns(is_wide, this.adapter.showStock);
    	}
	}
	
	/**
	 * Resets the note of every record to an empty string.
	 */
	public final void clearSelections() {
		for (int i = 0; i < this.items.size(); i++) {
			((TextRecord)this.items.get(i)).note = "";
		}
	}
	
	/* (non-Javadoc)
	 * @see android.widget.ListView#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The if has no braces, so the loop is its body and highlights are reset only on
		// ACTION_UP, before the normal touch handling.
		if (ev.getAction() == MotionEvent.ACTION_UP)
		for (int i = 0; i < this.getChildCount(); i++) {
			FPanelLSWProd row = (FPanelLSWProd)this.getChildAt(i);
			if (row.selected) {
				row.selected = false;
				row.setBackgroundColor(getContext().getResources().getColor(ControlResIds.co_listitembackground));
			}
		}

		return super.onTouchEvent(ev);
	}

	
}
