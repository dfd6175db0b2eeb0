/*
 * Adapts a list of PriceViolation entries to an Android list, with one inflated row each showing
 * description, quantity, unit price, line total and message. The items list is assigned from
 * outside and must be set before the list asks for a count.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.LayoutResIds;
import dranoNia.FullSFA.ViewResIds;
import dranoNia.FullSFA.data.PriceViolation;

final class InvalidProductAdapter extends BaseAdapter {
	
  public ArrayList items;

  @Override
  public final int getCount()
  {
    return this.items.size();
  }

  @Override
  public final Object getItem(int position)
  {
    return this.items.get(position);
  }

  @Override
  public final long getItemId(int position)
  {
    // Every position reports id 0, so rows are told apart by position only.
    return 0;
  }

  @Override
  public final View getView (int position, View convertView, ViewGroup parent)
  {
    PriceViolation pi = (PriceViolation) items.get(position);

    // A reused row skips inflation, so every field below is rewritten on each call.
    if (convertView == null)
    {
      LayoutInflater li = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      convertView = li.inflate(LayoutResIds.pedido_produto_invalido_row, null);
    }

    ((TextView) convertView.findViewById(ViewResIds.txtProdutoDescricao)).setText(pi.description);
    ((TextView) convertView.findViewById(ViewResIds.txtQtde)).setText(AppUtils.formatNumber(pi.quantity));
    ((TextView) convertView.findViewById(ViewResIds.txtPreco)).setText(AppUtils.formatDouble(pi.price, "C"));
    ((TextView) convertView.findViewById(ViewResIds.txtTotal)).setText(AppUtils.formatDouble(pi.quantity * pi.price, "C"));
    ((TextView) convertView.findViewById(ViewResIds.txtMotivo)).setText(pi.message);

    return convertView;
  }
}
