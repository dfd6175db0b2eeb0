/*
 * Binds entries to recyclable rows that show an optional icon, a per-entry background color and
 * the label, with search matches in bold and a resource color. The selected position, set through
 * setSelectedPosition, gets ScreenScale.defaultColor instead. ColorItemTouchListener repaints a
 * row on touch, and each rebind resets the row's selected flag.
 */
package dranoNia.FullSFA.GerSFA;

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

public final class IconColorListboxAdapter extends ArrayAdapter {
    /**
     * Unset, this stays 0, so row 0 draws as selected until a position is given.
     */
    private int selectedPosition;

    public final void setSelectedPosition(int position) {
        selectedPosition = position;
        // Rebinding all rows is what repaints both the old and the new selection.
        this.notifyDataSetChanged();
    }

    public String searchText;
    SortableEntry currentItem;

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        FLabelListColor f;
        // Setup and the touch listener happen only for new views; recycled ones keep them.
        if (convertView == null) {
            f = new FLabelListColor(this.getContext());
            f.colorIndex = Color.BLACK;
            f.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0F * ScreenScale.textScale);
            f.setGravity(Gravity.CENTER_VERTICAL);
            f.setMinHeight((int) (ScreenScale.scaleYFloat * 36));
            f.setPadding(0, 0, 0, 0);
            f.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));

            f.setBackgroundColor(this.getContext().getResources().getColor(ControlResIds.co_listitembackground));
            f.setTextColor(this.getContext().getResources().getColor(ControlResIds.co_listtext));
            f.selected = false;

            ColorItemTouchListener listener2 = new ColorItemTouchListener(this);
            f.setOnTouchListener(listener2);
        }
        else {
            f = (FLabelListColor)convertView;
        }

        currentItem = (SortableEntry)this.getItem(position);
        if (selectedPosition == position) {
            f.setBackgroundColor(ScreenScale.defaultColor);
            f.colorIndex = ScreenScale.defaultColor;
        }
        else {
            // An unselected row's background is the entry's position value, used as a color.
            f.setBackgroundColor(currentItem.position);
            f.colorIndex = Color.BLACK;
        }

        // A count of -1 means no icon; clearing matters because a recycled view may still hold
        // another row's icon.
        if (currentItem.count != -1) {
            f.setCompoundDrawablesWithIntrinsicBounds(this.getContext().getResources().getDrawable(currentItem.count),
                    null,
                    null,
                    null);
        }
        else {
            f.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        String text = ((SortableEntry)this.getItem(position)).name;
        // Positions come from the upper-cased copy and substrings from the original, so case is
        // kept: text "Banana" with "an" gives "B", bold "an", bold "an", then the tail "a".
        if (!searchText.equals("")) {
            // Highlight every case-insensitive occurrence of the search text
            String s = "";
            searchText = searchText.toUpperCase();
            int i = 0;
            String upperText =  text.toUpperCase();
            int pos = upperText.indexOf(searchText, 0);
            while (pos != -1) {
                s += text.substring(i, pos);
                s += "<font color='" + this.getContext().getResources().getString(StringResIds.co_listtextsearch) + "'><b>" + text.substring(pos, pos + searchText.length()) + "</b></font>";
                i = pos + searchText.length();
                pos = upperText.indexOf(searchText, i);
            }
            s += text.substring(i, text.length());
            f.setText(Html.fromHtml(s), TextView.BufferType.SPANNABLE);
        }
        else
            f.setText(text);


        f.defaultColor = ((SortableEntry)this.getItem(position)).position;
        // Clears a selected flag that a touch may have left on a recycled view.
        f.selected = false;


        return f;
    }

    protected IconColorListboxAdapter() {
        super(null, 0);
    }
}
