/*
 * A vertical layout holding a search field, a one-pixel divider and a list view. Typing calls
 * filterItems, which rebuilds the adapter's visible index list from items and stores the query for
 * highlighting. setFSelectionFromTop scrolls to a row by id, and the dialog attaches its item
 * listener through setOnItemClickListener.
 */
package ixreRen.santaClaraSFA.EspSFA.Forms.Esp.FLCombo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;

import ixreRen.santaClaraSFA.R;

import dranoNia.FullSFA.GerSFA.ScreenScale;

import java.util.Locale;

public class FListSearch extends LinearLayout {
  public FListAdapter adapter;
  
  public ListView listView;
  
  public SearchView searchView;
  
  SearchView.OnQueryTextListener queryListener = new FListQueryListener(this);
  
  public FListSearch(Context context) {
	super(context);
    init(context);
  }
  
  public FListSearch(Context context, AttributeSet attrs) {
	super(context, attrs);
    init(context);
  }
  
  private void init(Context context) {
	this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
    this.setOrientation(VERTICAL);
    searchView = new SearchView(context);
    searchView.setQueryHint("Pesquisar...");
    searchView.setFocusable(true);
    searchView.setFocusableInTouchMode(true);
   
    // The field starts expanded rather than as a search icon.
    searchView.setIconified(false);
    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int)(35.0D * ScreenScale.scaleY));
    addView(searchView,layoutParams1);
    View view = new View(context);
    view.setBackgroundColor(Color.LTGRAY);
    LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
    addView(view, viewParams);
    
    listView = new ListView(context);
    listView.setDivider(new ColorDrawable(getResources().getColor(R.color.co_listdivider)));
    listView.setDividerHeight(1);
    listView.setPadding(0, 1, 0, 1);
    listView.setBackgroundColor(context.getResources().getColor(R.color.co_listbackground));
    LinearLayout.LayoutParams linearLayoutParam = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    listView.setDrawSelectorOnTop(true);
    addView(listView, linearLayoutParam);
    // In the layout editor no adapter or query listener is created, so adapter stays null there.
    if (!isInEditMode()) {
      adapter = new FListAdapter(this);
      listView.setAdapter(adapter);
      searchView.setOnQueryTextListener(queryListener);
    } 
    Handler handler = new Handler();
    // Focus is cleared through the handler 10 ms later, after all views have been added, rather
    // than inline.
    handler.postDelayed(new FListFocusTask(this), 10L);
  }
  
  /**
   * Filtering is a case-insensitive substring test. For example, filter "CA" keeps "Vaca" and
   * "Carro", and "" keeps every index in order. items must be filled first, because visible holds
   * only indexes into it.
   */
  public final void filterItems(String filter) {
    adapter.visible.clear();
    filter = filter.toUpperCase();
    if (filter.equals("")) {
      for (int index = 0; index < adapter.items.size(); index++)
        adapter.visible.add(Integer.valueOf(index)); 
    } else {
      for (int index = 0; index < adapter.items.size(); index++) {
        if (((FListItem)adapter.items.get(index)).description.toUpperCase(Locale.US).indexOf(filter) >= 0)
          adapter.visible.add(Integer.valueOf(index)); 
      } 
    } 
    // The adapter gets the upper-cased filter so getView can bold the matches, and
    // notifyDataSetChanged redraws the list with the new count.
    adapter.query = filter;
    adapter.notifyDataSetChanged();
  }
  
  /**
   * index is a position within visible, so a row is found only if the current filter shows it.
   * When no row matches, the list does not scroll.
   */
  public void setFSelectionFromTop(String selectedId) {
    for (int index = 0; index < adapter.visible.size(); index++) {
      if (((FListItem)adapter.items.get(((Integer)adapter.visible.get(index)).intValue())).id.equals(selectedId)) {
        listView.setSelectionFromTop(index, 0);
        break;
      } 
    } 
  }
  
  public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) { listView.setOnItemClickListener(itemClickListener); }
}
