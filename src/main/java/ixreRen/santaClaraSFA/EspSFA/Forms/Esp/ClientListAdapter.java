/*
 * Renders client rows for a CheckListAdapter. It reuses or builds an FPanelLSWColor row and writes
 * the row's first text as the main label. Each case-insensitive match of the current search text
 * is wrapped in a bold, colored HTML font tag. It writes the second text as the sub-label, shows
 * up to four status icons from the row's image ids, and colors the background by selection. rows,
 * context, searchText, highlightSelected and selectedPosition come from CheckListAdapter.
 */
package ixreRen.santaClaraSFA.EspSFA.Forms.Esp;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ixreRen.santaClaraSFA.R;

import dranoNia.FullSFA.GerSFA.CheckListAdapter;
import dranoNia.FullSFA.GerSFA.CheckRow;
import dranoNia.FullSFA.GerSFA.FPanelLSWColor;
import dranoNia.FullSFA.GerSFA.ScreenScale;

import java.util.ArrayList;

public final class ClientListAdapter extends CheckListAdapter {

  public ClientListAdapter(Context context, ArrayList items, 
      ArrayList headers, ArrayList headerImages) {

    super(context, items, headers, headerImages);
  }

  /**
   * Hidden first because a recycled view may still show the previous row's icon. An icon becomes
   * visible only when the row has an image at this index and that id is not -1. Example: images
   * [id, -1] shows index 0, hides index 1, and hides indexes 2 and 3 because the list is too
   * short.
   */
  private void setIcon(ImageView img, int position, int index) {

    img.setVisibility(View.GONE);

    if (((CheckRow)rows.get(position)).images.size() > index) {
      if (((Integer)(((CheckRow)rows.get(position)).images.get(index))) != -1) {
        img.setImageDrawable(context.getResources().getDrawable(
              (Integer)(((CheckRow)rows.get(position)).images.get(index))));  
        img.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  public final View getView(final int position, View convertView, ViewGroup parent) {

    FPanelLSWColor lswRow = null;

    // The touch listener and inflated layout are added only to a new row; a recycled view already
    // has both.
    if (convertView == null) {
      lswRow = new FPanelLSWColor(context);
      lswRow.setPadding(0, 0, 0, 0);
      lswRow.selected = false;
      lswRow.setOnTouchListener(new ListScrollTouchListener(this));

      LinearLayout layout = (LinearLayout)LayoutInflater.from(context).inflate(
          R.layout.esp_listview_cliente_row, parent, false);

      lswRow.addView(layout);
    } else {
      lswRow = (FPanelLSWColor)convertView;
    }

    TextView lblItem = (TextView)lswRow.findViewById(R.id.lblItem);

    String sMain = (String)((CheckRow)rows.get(position)).texts.get(0);
    String newText = "";

    if (!searchText.equals("")) {

      // Both strings are upper-cased so that matching ignores case. The indexes found are then
      // applied to the original text, which keeps its casing in the output. This also stores the
      // upper-cased search text back into the shared field.
      searchText = searchText.toUpperCase();

      sMain = sMain.toUpperCase();
      int begin = 0;
      int end = 0;

      // Example: text "Casa Cascata", search "cas". A match at 0 emits a wrapped "Cas" and sets
      // begin to 3. A match at 5 emits "a " and a wrapped "Cas" and sets begin to 8. No further
      // match is found, and the tail "cata" is appended after the loop.
      end = sMain.indexOf(searchText, begin);
      while (end != -1) {
        newText += ((String)((CheckRow)rows.get(position)).texts.get(0)).substring(begin, end)
               + "<font color='" + context.getResources().getString(R.string.co_listtextsearch)
               + "'><b>" + ((String)((CheckRow)rows.get
                   (position)).texts.get(0)).substring(end, end + searchText.length())
                   + "</b></font>";

        // Moving begin past the whole match keeps matches from overlapping and lets the loop end.
        begin = end + searchText.length();
        end = sMain.indexOf(searchText, begin);
      }

      newText = newText + ((String)((CheckRow)rows.get(position)).texts.get(0)).substring
          (begin, ((String)((CheckRow)rows.get(position)).texts.get(0)).length());

      lblItem.setText(Html.fromHtml(newText), TextView.BufferType.SPANNABLE);

    } else {
      lblItem.setText((String)((CheckRow)rows.get(position)).texts.get(0));
    }

    TextView lblSubItem = (TextView)lswRow.findViewById(R.id.lblSubItem);
    lblSubItem.setText((CharSequence)((CheckRow)rows.get(position)).texts.get(1));

    setIcon((ImageView)lswRow.findViewById(R.id.imgVisita), position, 0);
    setIcon((ImageView)lswRow.findViewById(R.id.imgFinanceiro), position, 1);
    setIcon((ImageView)lswRow.findViewById(R.id.imgPositivacao), position, 2);
    setIcon((ImageView)lswRow.findViewById(R.id.imgPedidoCount), position, 3);

    // The selected position gets ScreenScale.defaultColor and every other row gets its own color.
    // The selected flag is cleared in every branch, because recycled views may carry an earlier
    // state.
    if (highlightSelected) {

      if (position == selectedPosition) {
        lswRow.setBackgroundColor(ScreenScale.defaultColor);
        lswRow.selected = false;
      } else {
        lswRow.setBackgroundColor(((CheckRow)rows.get(position)).color);
        lswRow.selected = false;
      }  
    } else {
      lswRow.setBackgroundColor(((CheckRow)rows.get(position)).color);
      lswRow.selected = false;
    }

    // Keeps the row's own color on the view alongside the background chosen above.
    lswRow.defaultColor = ((CheckRow)rows.get(position)).color;

    return lswRow;
  }  
}
