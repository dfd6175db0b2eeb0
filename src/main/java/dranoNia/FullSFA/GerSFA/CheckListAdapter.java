/*
 * Adapts a list of CheckRow objects to an Android list, building each row as an FPanelLSWColor
 * whose children are one TextView per ColumnSpec, then one ImageView per ListIconMark, then a
 * CheckBox when selectedItem is set. getView relies on that child order for recycled views, fills
 * texts with search highlighting, shows the row's icons, and resets the background and selected
 * flag. CheckTouchListener marks a row on touch-down, and CheckClickListener writes checkbox
 * changes back into the row, using the view id as the row index. sort orders rows by first-column
 * text but does not refresh the list itself.
 */
package dranoNia.FullSFA.GerSFA;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import dranoNia.FullSFA.StringResIds;

import java.util.ArrayList;
import java.util.Collections;

public class CheckListAdapter extends BaseAdapter {

	/**
	 * When true, shown icons are packed into the positions of the first icon slots instead of each
	 * keeping its own slot.
	 */
	public boolean useAbsolutePositions = false;
	
	/**
	 * Row drawn with ScreenScale.defaultColor when highlightSelected is true; -1 matches no row.
	 */
	public int selectedPosition = -1;
	public boolean highlightSelected = false;
	/**
	 * Text to highlight in every column; empty turns highlighting off, and getView stores it back
	 * uppercased.
	 */
	public String	searchText = "";
	/**
	 * Style and place of the per-row CheckBox; null means rows get no CheckBox. It must be set
	 * before views are first built, since views are built once and then recycled.
	 */
	public ColumnSpec selectedItem;
	
	/**
	 * CheckRow items; each row's texts must hold at least columns.size() strings.
	 */
	public  ArrayList rows;
	public ArrayList columns;
	public  ArrayList images;

	public Context context;

	
	public CheckListAdapter(Context context,  ArrayList rows,  ArrayList columns,  ArrayList images) {

		this.context = context;
		this.rows = rows;
		this.columns = columns;
		this.images = images;

	}

	
	
	/**
	 * Empties the shared row list in place, so the list passed to the constructor is emptied too,
	 * and resets selection and search before redrawing.
	 */
	public final void clear() {
		rows.clear();
		selectedPosition = -1;
		searchText = "";
		notifyDataSetChanged();
	}

	/**
	 * Sorts rows in place by first-column text using String.compareTo, which is case-sensitive;
	 * nothing here calls notifyDataSetChanged.
	 */
	public final void sort() {
		Collections.sort(rows, new FirstColumnComparator(this));
	}
	
	public int getCount() {
		return rows.size();
	}

	public Object getItem(int position) {
		return rows.get(position);
	}

	/**
	 * The id is just the position, so ids change when rows are sorted or cleared.
	 */
	public long getItemId(int position) {
		return (long)position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		FPanelLSWColor v;
		TextView ntv;
		ImageView ntv2;
		
		// A new view is built only when no recycled one is offered; recycled views must come from
		// this adapter so their child order matches.
		if (convertView == null) {
			
			v = new FPanelLSWColor( context );
			v.selected = false;
			v.setPadding(0, 0, 0, 0);
			// Each view gets its own touch listener, which colors it and sets selected on
			// touch-down.
			v.setOnTouchListener(new CheckTouchListener(this));
			

			//COLUNAS
			for (int b = 0; b < columns.size(); b++) {
				ColumnSpec c = (ColumnSpec) columns.get(b);

				ntv = new TextView(context);
				ntv.setTextColor(c.textColor);
				// Column text size is in dip, multiplied by ScreenScale.textScale.
				ntv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, c.textSize * ScreenScale.textScale);
				if(c.bold) {
					ntv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
				}
				else
				{
					ntv.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
				}
				ntv.setPadding(0, 0, 0, 0);
				ntv.setGravity(c.gravity);
				
				android.widget.AbsoluteLayout.LayoutParams param = ScreenScale.absoluteParamsFloat
				(
						c.width,
						c.height,
						c.x,
						c.y
				);
				
				v.addView(ntv, param);
				// autoHeight lets the text grow past the column height while keeping the scaled
				// height as a minimum.
				if(c.autoHeight) {
					ntv.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
					ntv.setMinHeight((int)(c.height * ScreenScale.scaleYFloat));
				}
			}
			
			//IMAGENS
			for (int b = 0; b < images.size(); b++) {
				// Icon views get only position and size here; their images are set per row below.
				ListIconMark c = (ListIconMark) images.get(b);

				ntv2 = new ImageView(context);
				
				android.widget.AbsoluteLayout.LayoutParams param = ScreenScale.absoluteParamsFloat
				(
						c.width,
						c.height,
						c.x,
						c.y
				);

				
				v.addView(ntv2, param);
				
			}
			
			// The CheckBox, when present, is the last child, after all text and image views.
			if(selectedItem != null) {
				v.checkBox = new CheckBox(context);
				// All checkboxes share one listener, which finds the row from the id set below.
				v.checkBox.setOnClickListener(checkClickListener);
				v.checkBox.setTextColor(selectedItem.textColor);
				v.checkBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP, selectedItem.textSize * ScreenScale.textScale);
				if(selectedItem.bold) {
					v.checkBox.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
				}
				else
				{
					v.checkBox.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
				}
				v.checkBox.setGravity(selectedItem.gravity);
				
				android.widget.AbsoluteLayout.LayoutParams param = ScreenScale.absoluteParamsFloat
				(
						selectedItem.width,
						selectedItem.height,
						selectedItem.x,
						selectedItem.y
				);
				
				v.addView(v.checkBox, param);
				if(selectedItem.autoHeight) {
					v.checkBox.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
					v.checkBox.setMinHeight((int)(selectedItem.height * ScreenScale.scaleYFloat));
				}
				
			}

		} else {
			v = (FPanelLSWColor) convertView;
		}

		//PREENCHENDO OS TEXTOS
		for (int b = 0; b < columns.size(); b++) {
			// Child b is the text view of column b, as added above.
			ntv = (TextView) v.getChildAt(b);
			String s = (String) ((CheckRow)rows.get(position)).texts.get(b);
			
			// Highlighting example: searchText "an" in "Banana" finds matches at 1 and 3, giving
			// "B", then "an" and "an" each wrapped in a bold colored font tag, then "a"; matched
			// text keeps its original case.
			if (!searchText.equals(""))
			{
				// The field itself is overwritten with its uppercase form, so it stays uppercased
				// for later calls.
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
				// Appends whatever follows the last match, or the whole string when nothing
				// matched.
				nomeVendedorDestaque += s.substring(start, s.length());
				ntv.setText(Html.fromHtml(nomeVendedorDestaque), TextView.BufferType.SPANNABLE);
			}
			else
			{
				ntv.setText(s);
			}
		}

		if(selectedItem != null) {
			v.checkBox.setText(((CheckRow)rows.get(position)).text);
			v.checkBox.setChecked(((CheckRow)rows.get(position)).checked);
			// The id carries the row position to CheckClickListener and must be refreshed on every
			// call, because recycled views change rows.
			v.checkBox.setId(position);
		}
		//PREENCHENDO AS IMAGENS
		// the image views follow directly after the column text views
		int span = columns.size();
		// Packed mode: each slot starts hidden, and each shown icon takes the scaled x and y of
		// the next ListIconMark in order. Example: row images [-1, 5, 7] hide slot 0 and move
		// slots 1 and 2 to the positions of marks 0 and 1.
		if(useAbsolutePositions) {
			//PREENCHENDO OS CONTEUDOS DOS ICONES
			int posConteudo = 0;
			for (int b = 0; b < images.size(); b++) {
				ntv2 = (ImageView) v.getChildAt(span + b);
				ntv2.setVisibility(View.GONE);
				
				if(b < ((CheckRow)rows.get(position)).images.size()) {
					// -1 marks an empty icon cell; other values are used as drawable resource ids.
					if(((Integer) ((CheckRow)rows.get(position)).images.get(b)) != -1) {
						((AbsoluteLayout.LayoutParams)ntv2.getLayoutParams()).x = (int) (((ListIconMark)images.get(posConteudo)).x * ScreenScale.scaleX);
						((AbsoluteLayout.LayoutParams)ntv2.getLayoutParams()).y = (int) (((ListIconMark)images.get(posConteudo)).y * ScreenScale.scaleY);
						
						ntv2.setImageDrawable(context.getResources().getDrawable(((Integer) ((CheckRow)rows.get(position)).images.get(b))));
						ntv2.setVisibility(View.VISIBLE);
						posConteudo++;
					}
				}
				
			}
		} else {
			// Fixed mode: each slot keeps its own place and is hidden when the row has no image
			// there or holds -1.
			for (int b = 0; b < images.size(); b++) {
				ntv2 = (ImageView) v.getChildAt(span + b);
				
				if(b < ((CheckRow)rows.get(position)).images.size()) {
					if(((Integer) ((CheckRow)rows.get(position)).images.get(b)) != -1) {
						ntv2.setImageDrawable(context.getResources().getDrawable(((Integer) ((CheckRow)rows.get(position)).images.get(b))));
						ntv2.setVisibility(View.VISIBLE);
					} else {
						ntv2.setVisibility(View.GONE);
					}
				} else {
					ntv2.setVisibility(View.GONE);
				}
				
			}
		}
		
		

		// selected is cleared in every branch because the touch listener sets it and a recycled
		// view would otherwise keep it.
		if (highlightSelected) {
			if (position == selectedPosition) {
				v.setBackgroundColor(ScreenScale.defaultColor);
				v.selected = false;
			} else {
				v.setBackgroundColor(((CheckRow)rows.get(position)).color);
				v.selected = false;
			}
		} else {
			v.setBackgroundColor(((CheckRow)rows.get(position)).color);
			v.selected = false;
		}
		
		// Keeps the row's own color on the view, even for the highlighted row.
		v.defaultColor = ((CheckRow)rows.get(position)).color;

		return v;
	}

	/**
	 * Created during field initialization, before getView can run, and shared by every checkbox.
	 */
	final View.OnClickListener checkClickListener = new CheckClickListener(this);
	
	
}
