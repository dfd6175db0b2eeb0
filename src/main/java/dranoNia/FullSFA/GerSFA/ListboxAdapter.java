/*
 * Binds NamedValue entries to recyclable text rows, wrapping case-insensitive search matches in
 * bold tags of a resource color. setSelectedPosition marks one row with ScreenScale.defaultColor
 * and rebinds all rows. ListboxTouchListener, added once to each new row, repaints a row on touch
 * until the next rebind.
 */
package dranoNia.FullSFA.GerSFA;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import dranoNia.FullSFA.ControlResIds;
import dranoNia.FullSFA.StringResIds;

public final class ListboxAdapter extends ArrayAdapter {
    public ListboxAdapter(Context context) {
    	super(context, android.R.layout.simple_list_item_1);
    }
    
    /**
     * -1 matches no position, so no row is highlighted at first.
     */
    private int selectedPosition = -1;
    public final int getSelectedPosition() {
        return selectedPosition;
    }
    public final void setSelectedPosition(int position) {
        selectedPosition = position;
        this.notifyDataSetChanged();
    }
    
    public String searchText = "";

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        FLabelListbox v;
        if (convertView == null) {
            v = new FLabelListbox(this.getContext());
            v.highlightColor = Color.BLACK;
            
            // A fixed 17 dip, not multiplied by ScreenScale.textScale as the icon adapters do.
            float textSize = 17f;
            v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            v.setGravity(Gravity.CENTER_VERTICAL);
            // Minimum height is 36 scaled by ScreenScale.scaleYFloat; for example, 1.5 gives 54
            // pixels.
            v.setMinHeight((int) (ScreenScale.scaleYFloat * 36));
            v.setPadding(0, 0, 0, 0);
            v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));

            v.setBackgroundColor(this.getContext().getResources().getColor(ControlResIds.co_listitembackground));
            v.setTextColor(this.getContext().getResources().getColor(ControlResIds.co_listtext));
        
            ListboxTouchListener touchListener = new ListboxTouchListener(this);
            v.setOnTouchListener(touchListener);
        }
        else
            v = ((FLabelListbox)convertView);

        if (selectedPosition == position) {
            v.setBackgroundColor(ScreenScale.defaultColor);
            v.highlightColor = ScreenScale.defaultColor;
        }
        else {
            // Restores the list background, since a recycled view may still show selection or
            // touch colors.
            v.setBackgroundColor(this.getContext().getResources().getColor(ControlResIds.co_listitembackground));
            v.highlightColor = Color.BLACK;
        }

        String text = ((NamedValue)this.getItem(position)).label;
        if (!searchText.equals("")) {
            // Highlight every case-insensitive occurrence of the search text
            String s = "";
            // searchText is replaced by its upper-case form, which later binds keep using.
            searchText = searchText.toUpperCase();
            int i = 0;
            String upperText =  text.toUpperCase();
            int pos = upperText.indexOf(searchText, 0);            
            // Scans left to right: "Banana" with "an" finds 1, then resumes at 3 and finds 3,
            // giving "B", two bold "an" and the tail "a".
            while (pos != -1) {
                s += text.substring(i, pos);
                s += "<font color='" + this.getContext().getResources().getString(StringResIds.co_listtextsearch) + "'><b>" + text.substring(pos, pos + searchText.length()) + "</b></font>";
                i = pos + searchText.length();
                pos = upperText.indexOf(searchText, i);
            }
            // Appends whatever follows the last match, or the whole label when nothing matched.
            s += text.substring(i, text.length());
            v.setText(Html.fromHtml(s), TextView.BufferType.SPANNABLE);
        }
        else
            v.setText(text);

        return v;
    }
}
