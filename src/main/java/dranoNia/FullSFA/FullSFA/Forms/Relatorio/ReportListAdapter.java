/*
 * Feeds the report list. items holds the ReportEntry objects fetched by the selection view, and
 * each row shows the report name with an icon and font weight chosen by its status. Row views are
 * inflated and styled once, then reused by the ListView and only rebound with the name and status.
 */
package dranoNia.FullSFA.FullSFA.Forms.Relatorio;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import dranoNia.FullSFA.ControlResIds;
import dranoNia.FullSFA.DrawableResIds;
import dranoNia.FullSFA.LayoutResIds;
import dranoNia.FullSFA.ViewResIds;
import dranoNia.FullSFA.GerSFA.BitmapScaler;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.data.ReportEntry;

import java.util.ArrayList;

public final class ReportListAdapter extends BaseAdapter {
	
	/**
	 * A raw list whose elements must all be ReportEntry, since getView and the click listener cast
	 * them. reload replaces it wholesale, then calls notifyDataSetChanged.
	 */
	public ArrayList items;
	
	public ReportListAdapter() { 
		items = new ArrayList();
	}
	
	public final int getCount() {
        return items.size();
    }

    /**
     * getItem returns null and getItemId returns 0, so the click listener reads items directly by
     * position instead.
     */
    public final Object getItem(int i) {
        return null;
    }

    public final long getItemId(int i) {
        return 0;
    }

    public final View getView(int i, View view, ViewGroup viewgroup) {
    	ReportEntry report = (ReportEntry) items.get(i);
    	
    	// Styling happens only when a row is inflated; recycled views keep it.
    	if(view == null) {
            LayoutInflater vi = (LayoutInflater) viewgroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(LayoutResIds.relatorio_selecao_row, null);
            TextView nameView = (TextView) view.findViewById(ViewResIds.txtRelatorio);
            nameView.setTextSize(18);
            nameView.setTextColor(view.getContext().getResources().getColor(ControlResIds.co_listtext));
            nameView.setGravity(Gravity.CENTER_VERTICAL);
            // The 40-unit minimum height is scaled by ScreenScale.scaleY and truncated: a scaleY
            // of 1.5 gives 60, and 1.33 gives 53.
            nameView.setMinHeight((int) (40 * ScreenScale.scaleY));
        }
        // The text view is looked up again because recycled views skip the inflation branch.
        TextView nameView = (TextView) view.findViewById(ViewResIds.txtRelatorio);
        nameView.setText(report.name);
        // Read reports get the plain icon, unread ones are shown in bold
        if(report.status.equals("S")) { 
        	nameView.setCompoundDrawablesWithIntrinsicBounds(BitmapScaler.loadScaledDrawable(view.getContext(), DrawableResIds.report_read, 32), null, null, null);
            nameView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        }
        else {
        	nameView.setCompoundDrawablesWithIntrinsicBounds(BitmapScaler.loadScaledDrawable(view.getContext(), DrawableResIds.report_new, 32), null, null, null);
            nameView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        }
        
        return view;
	}
}
