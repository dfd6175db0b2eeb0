/*
 * Lists MultiploRepItem rows from the public items list, which the activity replaces before
 * binding. For each position getView reuses or inflates a row layout. It fills in the description,
 * the multiple and the reached quantity, each number formatted by AppUtils.formatNumber. The
 * missing quantity appears only when it is nonzero. getItem returns null and getItemId returns 0
 * for every position.
 */
package ixreRen.santaClaraSFA.EspSFA.Forms.Esp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ixreRen.santaClaraSFA.R;

import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.FLabel;

import java.util.ArrayList;

public final class MultiploRepAdapter extends BaseAdapter {

  public ArrayList items = new ArrayList();
  
  public final int getCount() {
    return items.size();
  }

  public final Object getItem(int position) {
      return null;
  }

  public final long getItemId(int position) {
      return 0;
  }
  
  public final View getView(int position, View convertView, ViewGroup parent) {
    View v = convertView;
    
    // Each entry must be a MultiploRepItem, or this cast throws ClassCastException.
    final MultiploRepItem item = (MultiploRepItem)items.get(position);
    final FLabel lblDescription, lblMultiploRep, lblQtdeAtingida, lblQtdeFaltanteLabel,
      lblQtdeFaltante;
    
    if (v == null) {
        LayoutInflater vi = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        v = vi.inflate(R.layout.esp_pedidos_multiplorep_row, null);            
    }
    
    lblDescription = (FLabel) v.findViewById(R.id.lblProdutoDescri);
    lblDescription.setTextSize(18);
    lblDescription.setText(item.description);
    
    lblMultiploRep = (FLabel) v.findViewById(R.id.lblMultiploRep);
    lblMultiploRep.setTextSize(17);
    lblMultiploRep.setText(AppUtils.formatNumber(item.multiplo));
    
    lblQtdeAtingida = (FLabel) v.findViewById(R.id.lblQtdeAtingida);
    lblQtdeAtingida.setTextSize(17);
    lblQtdeAtingida.setText(AppUtils.formatNumber(item.qtdeAtingida));
    
    lblQtdeFaltanteLabel = (FLabel) v.findViewById(R.id.lblQtdeFaltanteLabel);
    lblQtdeFaltante = (FLabel) v.findViewById(R.id.lblQtdeFaltante);
    
    // Both branches set the label's visibility and the value text because a recycled row still
    // holds the previous item's values. INVISIBLE keeps the space, so the row layout does not
    // shift. Example: qtdeFaltante 0 hides the label and empties the value.
    if (item.qtdeFaltante != 0) {
      lblQtdeFaltanteLabel.setVisibility(View.VISIBLE);
      lblQtdeFaltante.setTextSize(17);
      lblQtdeFaltante.setText(AppUtils.formatNumber(item.qtdeFaltante));
    } else {
      lblQtdeFaltanteLabel.setVisibility(View.INVISIBLE);
      lblQtdeFaltante.setText("");
    }

    return v;
  }
}
