/*
 * Replaces the price panel's content with a ListView of RepStockTable rows for one product.
 * isReadOnly sizes the panel and adds the list once. accepts rebinds a fresh StockAdapter, built
 * from listByProduct for the given key, on each call, so isReadOnly must run first.
 */
package ixreRen.santaClaraSFA.EspSFA.Forms.Obr;

import android.content.Context;
import android.widget.ListView;

import ixreRen.santaClaraSFA.EspSFA.Forms.Esp.StockAdapter;
import ixreRen.santaClaraSFA.EspSFA.data.tables.RepStockTable;

import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtPrecosLib;
import dranoNia.FullSFA.GerSFA.ScreenScale;

public class pnl_ExtPrecos extends pnl_ExtPrecosLib {
	public StockAdapter priceAdapter;
	public ListView listView;
	public Context context;
	
	public pnl_ExtPrecos(Context context) {
		super(context);
		this.context = context;
	}
	
	@Override
	public final boolean isReadOnly() {
		final int listHeight = 245;
		// The unscaled height of 245 is multiplied by ScreenScale.scaleY to match the list added
		// through absoluteParams; with a scaleY of 1.5 this gives 367.
		this.getLayoutParams().height = (int)((double) listHeight * ScreenScale.scaleY);
		listView = new ListView(context);
		this.addView(listView, ScreenScale.absoluteParams(320,listHeight,0,0));
		return true;
	}
	
	@Override
	public final boolean accepts(String recordSource) {
		this.priceAdapter = new StockAdapter();
		// The adapter is rebuilt on every call, so rows from a previous product are never kept.
		priceAdapter.items = (new RepStockTable()).listByProduct(recordSource);
		listView.setAdapter(priceAdapter);
		priceAdapter.notifyDataSetChanged();
		return true;
	}

}
