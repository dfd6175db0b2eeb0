/*
 * Lists StockItem rows as center name and formatted stock, reusing recycled row views. The row at
 * selectedIndex is drawn in ScreenScale.defaultColor.
 */
package ixreRen.santaClaraSFA.EspSFA.Forms.Esp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ixreRen.santaClaraSFA.R;

import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.ScreenScale;

import java.util.ArrayList;

public final class StockAdapter extends BaseAdapter {

  /**
   * Null until assigned, so the owner must set it before the list view calls getCount.
   */
  public ArrayList items;
  public int selectedIndex = -1;

  public final int getCount() {
      return items.size();
  }

  public final Object getItem(int position) {
      return null;
  }

  public final long getItemId(int position) {
      return 0;
  }

  public final View getView (final int position, View convertView, ViewGroup parent) {
    View v = convertView;
    
    final StockItem item = (StockItem)items.get(position);
    final TextView txtStock, txtCenterLabel;
    
    if (v == null) {
        LayoutInflater vi = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        v = vi.inflate(R.layout.esp_estoquerepresentante_row, null);            
    }
        
    txtCenterLabel = (TextView)v.findViewById(R.id.txtCentro);
    txtCenterLabel.setText(item.centerName);
    
    txtStock = (TextView)v.findViewById(R.id.txtEstoque);
    txtStock.setText(AppUtils.formatNumber(item.stock));
    
    // selectedIndex -1 matches no row, so every row then gets the selector drawable. Both branches
    // reset the background because views are recycled.
    if (position != selectedIndex) {
      v.setBackgroundResource(R.drawable.listview_selector);                
    } else {
      v.setBackgroundColor(ScreenScale.defaultColor);
    }

    return v;
  }
}
