/*
 * Adapts ColoredRow objects to a list, building each row once as an FPanelLSWColor with one styled
 * TextView per ColumnSpec and reusing it when recycled. getView fills each column's text, bolding
 * and coloring any match of searchText, then sets the background from the row's color, or
 * ScreenScale.defaultColor for the selected row. ColorTouchListener changes the background on
 * touch-down, and getView resets it on the next redraw.
 */
package dranoNia.FullSFA.GerSFA;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import dranoNia.FullSFA.StringResIds;

import java.util.ArrayList;

public final class ColorListAdapter extends BaseAdapter {

	public int selectedPosition = -1;
	public boolean highlightSelected = false;
	public String	searchText = "";


	public ArrayList rows;
	public ArrayList columns;

	Context context;

	public ColorListAdapter(Context context,  ArrayList rows,  ArrayList columns) {

		this.context = context;

		this.rows = rows;
		this.columns = columns;

	}

	public final int getCount() {
		return rows.size();
	}

	public final Object getItem(int position) {
		return rows.get(position);
	}

	public final long getItemId(int position) {
		return (long)position;
	}

	/**
	 * Recycled views must have been built with the same number of columns, since children are read
	 * by column index; each row's items must hold at least that many strings.
	 */
	public final View getView(int position, View convertView, ViewGroup parent) {
		FPanelLSWColor v;
		TextView tv;

		if (convertView == null) {

			v = new FPanelLSWColor( context );
			v.setOnTouchListener(new ColorTouchListener(this));
			v.selected = false;

			for (int b = 0; b < columns.size(); b++) {
				ColumnSpec c = (ColumnSpec) columns.get(b);

				tv = new TextView(context);
				tv.setTextColor(c.textColor);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, c.textSize * ScreenScale.textScale);
				if(c.bold) {
					tv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
				}
				else
				{
					tv.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
				}
				tv.setGravity(c.gravity);
				android.widget.AbsoluteLayout.LayoutParams param = ScreenScale.absoluteParams
				(
						c.width,
						c.height,
						c.x,
						c.y
				);

				v.addView(tv, param);
			}

		} else
			v = (FPanelLSWColor) convertView;

		for (int b = 0; b < columns.size(); b++) {
			String s = (String) ((ColoredRow)rows.get(position)).items.get(b);
			
			// Case-insensitive highlighting: searchText "an" in "Banana" yields "B", two bold
			// colored "an" runs, then "a", with matched text keeping its original case.
			if (!searchText.equals(""))
			{
				// Also leaves the stored searchText uppercased for later calls.
				searchText = searchText.toUpperCase();
				String nomeVendedorCaps = s.toUpperCase();
				String nomeVendedorDestaque = "";
				int j = 0, start = 0;
				j = nomeVendedorCaps.indexOf(searchText, start);
				while (j != -1) {
					nomeVendedorDestaque += s.substring(start, j);
					nomeVendedorDestaque += "<font color='" + context.getResources().getString(StringResIds.co_listtextsearch) + "'><b>" + s.substring(j, j + searchText.length()) + "</b></font>";
					start = j + searchText.length();
					j = nomeVendedorCaps.indexOf(searchText, start);
				}
				nomeVendedorDestaque += s.substring(start, s.length());
				((TextView) v.getChildAt(b)).setText(Html.fromHtml(nomeVendedorDestaque), TextView.BufferType.SPANNABLE);
			}
			else
			{
				((TextView) v.getChildAt(b)).setText(s);
			}
		}

		// selected is reset in each branch to undo the touch listener's flag on recycled views.
		if (highlightSelected) {
			if (position == selectedPosition) {
				v.setBackgroundColor(ScreenScale.defaultColor);
				v.selected = false;
			} else {
				v.setBackgroundColor(((ColoredRow)rows.get(position)).color);
				v.selected = false;
			}
		} else {
			v
			.setBackgroundColor(((ColoredRow)rows.get(position)).color);
			v.selected = false;
		}
		
		// defaultColor always gets the row color, even for the highlighted row.
		v.defaultColor = ((ColoredRow)rows.get(position)).color;  

		return v;
	}



}
