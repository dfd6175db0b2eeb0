/*
 * Supplies the frm_Titulos list rows. Each TitulosItem becomes a row with its background color,
 * description and up to three currency amounts. Views are inflated once and then reused. The row
 * layout and one label come from settings on the owner's tituloAdapter: index 0 equal to "S"
 * selects the layout with the extra XD block, and index 1 is inserted into that block's label. An
 * amount of exactly zero hides its block.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.LayoutResIds;
import dranoNia.FullSFA.ViewResIds;
import dranoNia.FullSFA.data.AppConfig;

final class TitulosAdapter extends BaseAdapter {
   /**
    * A raw list; getView casts every element to TitulosItem, so any other type put here throws
    * when its row is drawn.
    */
   public ArrayList items = new ArrayList();
   /**
    * Index 0 picks the row layout and index 1 fills the XD label. getView reads these through
    * owner.tituloAdapter, not through this field directly.
    */
   public String[] settings;
   final frm_Titulos owner;

   TitulosAdapter(frm_Titulos owner) {
      this.owner = owner;
   }

   public final int getCount() {
      return this.items.size();
   }

   public final Object getItem(int position) {
      return this.items.get(position);
   }

   public final long getItemId(int position) {
      // Every row reports id 0.
      return 0L;
   }

   public final View getView(int position, View convertView, ViewGroup parent) {
      TitulosItem item = (TitulosItem)this.items.get(position);
      View view = convertView;
      // Only new rows pick a layout. A recycled view keeps the layout it was first inflated with,
      // even if settings[0] has changed since.
      if(convertView == null) {
         LayoutInflater inflater = (LayoutInflater)parent.getContext().getSystemService("layout_inflater");
         if(this.owner.tituloAdapter.settings[0].equals("S")) {
            view = inflater.inflate(LayoutResIds.frm_titulos_view_xd_row, (ViewGroup)null);
            ((LinearLayout)view.findViewById(ViewResIds.layoutAVencXD)).setVisibility(View.VISIBLE);
         } else {
            view = inflater.inflate(LayoutResIds.frm_titulos_view_row, (ViewGroup)null);
         }
      }

      // Color, text and visibility are set on every call, so a recycled row shows none of the
      // previous item's values.
      view.setBackgroundColor(item.color);
      TextView descriptionView = (TextView)view.findViewById(ViewResIds.lblClienteDescricao);
      descriptionView.setText(item.description);
      LinearLayout dueLayout = (LinearLayout)view.findViewById(ViewResIds.layoutVenc);
      LinearLayout upcomingLayout = (LinearLayout)view.findViewById(ViewResIds.layoutAVenc);
      TextView amountView = (TextView)view.findViewById(ViewResIds.txtVenc);
      // A zero amount hides its block as INVISIBLE, not GONE. The space is kept and the
      // columns stay aligned.
      if(item.dueAmount != 0.0D) {
         amountView.setText(AppUtils.formatDouble(item.dueAmount, "C"));
         dueLayout.setVisibility(View.VISIBLE);
      } else {
         amountView.setText("");
         dueLayout.setVisibility(View.INVISIBLE);
      }

      amountView = (TextView)view.findViewById(ViewResIds.txtAVenc);
      if(item.upcomingAmount != 0.0D) {
         amountView.setText(AppUtils.formatDouble(item.upcomingAmount, "C"));
         upcomingLayout.setVisibility(View.VISIBLE);
      } else {
         amountView.setText("");
         upcomingLayout.setVisibility(View.INVISIBLE);
      }

      // txtAVencXD exists only in the XD layout. For plain rows this lookup returns null and the
      // whole block is skipped.
      View xdAmountView = view.findViewById(ViewResIds.txtAVencXD);
      if(xdAmountView != null) {
         TextView xdLabel = (TextView)view.findViewById(ViewResIds.lblAVencXD);
         if(item.dueXdAmount != 0.0D) {
            // One specific clientName value gets a fixed label; every other client gets "A Venc "
            // plus settings[1] plus "D".
            if(AppConfig.clientName.equals("santaClaraSFA")) {
               xdLabel.setText("Venc dia atual");
            } else {
               xdLabel.setText("A Venc " + this.owner.tituloAdapter.settings[1] + "D");
            }

            ((TextView)xdAmountView).setText(AppUtils.formatDouble(item.dueXdAmount, "C"));
            xdLabel.setVisibility(View.VISIBLE);
            xdAmountView.setVisibility(View.VISIBLE);
         } else {
            xdLabel.setVisibility(View.INVISIBLE);
            xdAmountView.setVisibility(View.INVISIBLE);
         }
      }

      return view;
   }
}
