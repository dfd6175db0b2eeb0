/*
 * Backs the list in the search dialog. items holds every FListItem, and visible holds the indexes
 * into items of the rows that pass the current filter. Each row shows its description, with query
 * matches highlighted, plus a check mark when its id equals label. The dialog's item listener sets
 * selected, and the combo's cancel listener reads it.
 */
package ixreRen.santaClaraSFA.EspSFA.Forms.Esp.FLCombo;

import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ixreRen.santaClaraSFA.R;

import dranoNia.FullSFA.GerSFA.BitmapScaler;
import dranoNia.FullSFA.GerSFA.ScreenScale;

import java.util.ArrayList;

public final class FListAdapter extends BaseAdapter {
  final FListSearch owner;
  
  public ArrayList items = new ArrayList();
  
  /**
   * ListView positions map through this list, so position 2 can mean items index 7 while a filter
   * hides rows.
   */
  public ArrayList visible = new ArrayList();
  
  public int selected = -1;
  
  /**
   * Id of the combo's current value, set by the click listener before the dialog shows.
   */
  protected String label;
  
  /**
   * Stored upper-cased by filterItems and used here only for highlighting.
   */
  public String query = "";
  
  public FListAdapter(FListSearch ownerSearch) { this.owner = ownerSearch; }
  
  @Override
  public final int getCount() { return this.visible.size(); }
  
  @Override
  public final Object getItem(int position) { return null; }
  
  @Override
  public final long getItemId(int position) { return 0L; }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    String str;
    TextView textView;
    if (convertView == null) {
      (textView = new TextView(parent.getContext())).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0F * ScreenScale.textScale);
      textView.setGravity(Gravity.CENTER_VERTICAL);
      textView.setMinHeight((int)(36.0F * ScreenScale.scaleYFloat));
      textView.setTextColor(Color.DKGRAY);
      textView.setPadding((int)(1.0D * ScreenScale.scaleX), 0, (int)(1.0D * ScreenScale.scaleX), 0);
      textView.setTextColor(parent.getContext().getResources().getColor(R.color.co_listtext));
      textView.setBackgroundColor(parent.getContext().getResources().getColor(R.color.co_listitembackground));
    } else {
      textView = (TextView)convertView;
    } 
    if (((FListItem)items.get(((Integer)visible.get(position)).intValue())).id.equals(owner.adapter.label)) {
      textView.setCompoundDrawablesWithIntrinsicBounds(null, null, BitmapScaler.loadScaledDrawable(parent.getContext(), R.drawable.checked, 20), null);
    } else {
      // Non-matching rows also get a drawable, which replaces any check mark left on a recycled
      // view.
      textView.setCompoundDrawablesWithIntrinsicBounds(null, null, BitmapScaler.loadScaledDrawable(parent.getContext(), R.drawable.nulo, 20), null);
    } 
    String description = ((FListItem)items.get(((Integer)visible.get(position)).intValue())).description;
    if (!query.equals("")) {
      query = query.toUpperCase();
      String str2 = description.toUpperCase();
      // Matching runs on upper-cased copies, but substrings are cut from the original, so its
      // casing is kept. For example, query "AB" in "xaby" yields "x", then a bold "ab", then "y".
      int k = 0;
      str = "";
      // every match of the query is wrapped in a highlighted bold font tag
      for (int found = str2.indexOf(query, 0); found != -1; found = str2.indexOf(query, k)) {
        str = String.valueOf(str) + TextUtils.htmlEncode(description.substring(k, found)) + "<font color='" + parent.getContext().getResources().getString(R.string.co_listtextsearch) + "'><b>" + TextUtils.htmlEncode(description.substring(found, found + query.length())) + "</b></font>";
        k = found + this.query.length();
      } 
      str = String.valueOf(str) + TextUtils.htmlEncode(description.substring(k, description.length()));
      // Each plain segment is htmlEncoded, so a character like < in a description shows literally
      // while the font and b tags become spans.
      textView.setText(Html.fromHtml(str), TextView.BufferType.SPANNABLE);
    } else {
      textView.setText(description);
    } 
    return textView;
  }
}
