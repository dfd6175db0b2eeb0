/*
 * Adapts TextRow objects to a list, building each row once as an FPanelLSW with one TextView per
 * ColumnSpec and reusing it when recycled. Every column takes the co_listtext color rather than a
 * per-column color, and unselected rows share the co_listitembackground background. getView fills
 * texts with the same search highlighting as the other adapters and sets highlightColor.
 * PanelTouchListener changes both colors on touch-down until the next redraw.
 */
package dranoNia.FullSFA.GerSFA;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import dranoNia.FullSFA.ControlResIds;
import dranoNia.FullSFA.StringResIds;

import java.util.ArrayList;

public final class PanelListAdapter extends BaseAdapter {

	public int selectedPosition = -1;
	public boolean highlightSelected = false;
	public String	searchText = "";

	public  ArrayList rows;
	public  ArrayList columns;

	Context context;

	public PanelListAdapter(Context context,  ArrayList rows,  ArrayList columns) {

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
	 * Recycled views must have the same column count, and each row's items must hold at least that
	 * many strings.
	 */
	public final View getView(int position, View convertView, ViewGroup parent) {
		FPanelLSW v;
		TextView tv;


		if (convertView == null) {

			v = new FPanelLSW( context );
			v.setOnTouchListener(new PanelTouchListener(this));
			// Starting highlight color; getView overwrites it below on every call.
			v.highlightColor = Color.BLACK;

			for (int b = 0; b < columns.size(); b++) {
				ColumnSpec c = (ColumnSpec) columns.get(b);

				tv = new TextView(context);
				tv.setTextColor(context.getResources().getColor(ControlResIds.co_listtext));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, c.textSize * ScreenScale.textScale);
				if(c.bold) {
					tv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
				}
				else
				{
					tv.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
				}
				tv.setGravity(c.gravity);
				// Text set here is for the creating position, and the loop below sets it again.
				tv.setText((CharSequence) ((TextRow)rows.get(position)).items.get(b));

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
			v = (FPanelLSW) convertView;

		for (int b = 0; b < columns.size(); b++) {
			String s = (String) ((TextRow)rows.get(position)).items.get(b);

			// Example: searchText "an" in "Banana" gives "B", two bold colored "an" runs, then
			// "a", with matched text keeping its case; searchText is also stored uppercased.
			if (!searchText.equals(""))
			{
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

		// Every branch sets both background and highlightColor, since a recycled or touched view keeps
		// the color it was last given.
		if (highlightSelected) {
			// The selected row gets ScreenScale.defaultColor as highlightColor and other rows get
			// black; with highlighting off, every row gets ScreenScale.defaultColor.
			if (position == selectedPosition) {
				v.setBackgroundColor(ScreenScale.defaultColor);
				v.highlightColor = ScreenScale.defaultColor;
			} else {
				v.setBackgroundColor(context.getResources().getColor(
						ControlResIds.co_listitembackground));
				v.highlightColor =  Color.BLACK;
			}
		} else {
			v
			.setBackgroundColor(context.getResources().getColor(
					ControlResIds.co_listitembackground));
			v.highlightColor = ScreenScale.defaultColor;
		}

		return v;
	}



}
