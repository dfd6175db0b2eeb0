/*
 * List adapter for PriceRange rows. Each row shows the description, quantity, unit price and line
 * total, plus a trash button wired to a RemoveItemClickListener that receives this adapter.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

import dranoNia.FullSFA.data.PriceRange;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.BitmapScaler;
import dranoNia.FullSFA.DrawableResIds;
import dranoNia.FullSFA.LayoutResIds;
import dranoNia.FullSFA.ViewResIds;

final class ProdutoIrregularAdapter extends BaseAdapter {

    /**
     * This list must hold PriceRange objects, since getView casts each entry; getCount follows its
     * size.
     */
    public ArrayList items;

    @Override
    public final int getCount()
    {
        return items.size();
    }

    @Override
    public final Object getItem(int i)
    {
        return null;
    }

    @Override
    public final long getItemId(int i)
    {
        return 0L;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        // The total is quantity times price, for example 3 × 2.50 = 7.50, formatted with the "C"
        // style.
        PriceRange priceRange = (PriceRange)items.get(i);
        View view1 = view;
        // A recycled view is filled again, and a new row is inflated only when none is given.
        if(view == null)
            view1 = ((LayoutInflater)viewgroup.getContext().getSystemService("layout_inflater")).inflate(LayoutResIds.pedido_produto_irregular_row, null);

        ((TextView)view1.findViewById(ViewResIds.txtProdutoDescricao)).setText(priceRange.description);
        ((TextView)view1.findViewById(ViewResIds.txtQtde)).setText(AppUtils.formatNumber(priceRange.quantity));
        ((TextView)view1.findViewById(ViewResIds.txtPreco)).setText(AppUtils.formatDouble(priceRange.price, "C"));
        ((TextView)view1.findViewById(ViewResIds.txtTotal)).setText(AppUtils.formatDouble(priceRange.quantity * priceRange.price, "C"));

        ImageButton imagebutton = (ImageButton)view1.findViewById(ViewResIds.btnExcluir);
        // The position tag tells which entry the button belongs to. It is set again on every bind
        // because reused views keep their old tags.
        imagebutton.setTag(Integer.valueOf(i));
        imagebutton.setImageDrawable(BitmapScaler.loadScaledDrawable(viewgroup.getContext(), DrawableResIds.lixeira, 28));
        imagebutton.setOnClickListener(new RemoveItemClickListener(this));

        return view1;
    }
}
