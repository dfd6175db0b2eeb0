/*
 * Adapter for the product selection list, where each row is an FPanelLSWProd filled from a
 * TextRecord. A row shows the description, the unit, the record's value as a number, and a note.
 * Search text is highlighted in the description. Detail mode fills an empty note with a price
 * computed against the current order's price list. When enabled, stock is shown in green or red.
 * Rows whose code is in the order get a marker icon. List mode and the stock flag are read once,
 * in the constructor, from configuration.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import dranoNia.FullSFA.EspSFA.Forms.Obr.ObrUtils;
import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtProdPedIteLib;
import dranoNia.FullSFA.ControlResIds;
import dranoNia.FullSFA.DrawableResIds;
import dranoNia.FullSFA.StringResIds;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * List adapter for TextRecord rows. It highlights search matches, shows a price note in detail
 * mode, and shows stock when enabled.
 */
public final class ProductListAdapter extends BaseAdapter
{
    public pnl_ExtProdPedIteLib extraPanel;
    /**
     * Row drawn with the default highlight colour while selectionMode is on; -1 means no row.
     */
    public int selectedPosition;
    public boolean selectionMode;
    /**
     * Text highlighted in descriptions; getView upper-cases it in place, and an empty value turns
     * highlighting off.
     */
    public String searchText;
    /**
     * Whether rows show available stock; set from the fourth field of stockFlags.
     */
    public boolean showStock;
    /**
     * TextRecord rows, stored without copying; getView casts each element and writes computed
     * price notes back into it.
     */
    public ArrayList items;
    /**
     * Each panel created by getView is appended here; recycled panels are not added again.
     */
    public ArrayList views;
    /**
     * True when the list mode is "D"; enables the price note and is passed to each panel's column
     * layout.
     */
    public boolean isDetailMode;
    /**
     * Sale item reused for every row's price lookup, so values from one row remain until the next
     * row overwrites them.
     */
    dranoNia.FullSFA.data.SaleItem orderLine;
    /**
     * Criteria from FormFactory that decide whether a row can be priced and whether the quantity
     * price calculation runs.
     */
    dranoNia.FullSFA.EspSFA.data.FilterCriteria priceCalculator;
    Context context;

    public ProductListAdapter(Context context, ArrayList items) {
        super();
        selectedPosition = -1;
        selectionMode = false;
        searchText = "";
        showStock = false;
        views = new ArrayList();
        orderLine = new dranoNia.FullSFA.data.SaleItem();
        priceCalculator = dranoNia.FullSFA.EspSFA.FormFactory.getFilterCriteria();
        this.context = context;
        this.items = items;
        // The mode comes from parameter LisSelProd. When it is empty and configFlags has more than
        // five entries, the sixth flag is used and saved back to the parameter, so later adapters
        // read it directly.
        String listMode = dranoNia.FullSFA.data.AppConfig.parametros.getValor("LisSelProd");
        if(listMode.equals("") && dranoNia.FullSFA.data.AplConfig.configFlags.length > 5) {
            listMode = dranoNia.FullSFA.data.AplConfig.configFlags[5];
            dranoNia.FullSFA.data.AppConfig.parametros.setValor("LisSelProd", listMode);
        }

        // Any mode other than "D", including an empty one, turns detail mode off.
        isDetailMode = listMode.equals("D");
        // Split with -1 keeps empty trailing fields; stockFlags needs at least four fields or
        // this throws.
        showStock = dranoNia.FullSFA.data.AplConfig.stockFlags.split(";", -1)[3].equals("S");
    }

    /**
     * Empties the caller's items list itself and resets the selection to -1 and the search text to
     * empty.
     */
    public final void clearSelection() {
        items.clear();
        selectedPosition = -1;
        searchText = "";
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return ((long)position);
    }

    /**
     * Builds or recycles a row panel and fills it for the record at position. In detail mode the
     * computed price note is stored on the record, so later redraws skip the calculation.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        FPanelLSWProd painel;
        // A new panel gets a touch listener, a 16-by-16 icon scaled to the screen as its first
        // container child, and its column layout; recycled panels already have these.
        if(convertView == null) {
            painel = new FPanelLSWProd(context);
            painel.setPadding(0, 0, 0, 0);
            painel.selected = false;
            painel.setOnTouchListener(new PanelTouchListener(this));
            ImageView iconView = new ImageView(context);
            painel.container.addView(iconView, (int)(dranoNia.FullSFA.GerSFA.ScreenScale.scaleX * 16.0),
                    (int)(dranoNia.FullSFA.GerSFA.ScreenScale.scaleY * 16.0));
            if(extraPanel != null) {
                pnl_ExtProdPedIteLib panel = extraPanel;
                Context panelContext = context;
            }

            painel.layoutColumns(isDetailMode, showStock);
            views.add(painel);
        }
        else {
            painel = (FPanelLSWProd)convertView;
        }

        String description = ((TextRecord)items.get(position)).description;
        // Matching runs on upper-cased copies so it ignores case, while the found indexes slice
        // the original description so the displayed text keeps its casing.
        if(!searchText.equals("")) {
            searchText = searchText.toUpperCase();
            String upperDescription = description.toUpperCase();
            int matchIndex = upperDescription.indexOf(searchText, 0);
            String html = "";
            int start = 0;
            // wrap every match of the search text in a colored bold tag
            for(; matchIndex != -1; matchIndex = upperDescription.indexOf(searchText, start)) {
                html = html + TextUtils.htmlEncode(description.substring(start, matchIndex)) + "<font color=\'" + context.getResources().getString(StringResIds.co_listtextsearch) + "\'><b>" + TextUtils.htmlEncode(description.substring(matchIndex, searchText.length() + matchIndex)) + "</b></font>";
                // Searching resumes after the match, so matches never overlap; "AA" in "AAA"
                // highlights only the first two letters.
                start = searchText.length() + matchIndex;
            }

            // Appends the text after the last match, or the whole description when nothing
            // matched.
            html = html + TextUtils.htmlEncode(description.substring(start, description.length()));
            painel.descriptionView.setText(Html.fromHtml(html), TextView.BufferType.SPANNABLE);
        }
        else {
            painel.descriptionView.setText(description);
        }

        painel.umValue.setText(((TextRecord)items.get(position)).unit);
        // The record's value string is parsed as a number and shown reformatted.
        painel.embValue.setText(dranoNia.FullSFA.GerSFA.AppUtils.formatNumber(dranoNia.FullSFA.GerSFA.AppUtils.parseDouble(((TextRecord)items.get(position)).value)));
        // The note is computed only in detail mode and only while it is empty. Afterwards it holds
        // a price or a bare "R$", and later redraws reuse it.
        if(isDetailMode && (((TextRecord)items.get(position)).note.equals(""))) {
            orderLine.productId = ((TextRecord)items.get(position)).code;
            orderLine.categoryId = dranoNia.FullSFA.data.AppConfig.currentOrder.priceListId.getValue();
            boolean[] flags = new boolean[]{false};
            int priced;
            // A row is priced when the criteria apply for the order's price list and either the
            // flag they set is true or a price record loads. A true flag skips the load entirely.
            if(priceCalculator.isApplicableTo(orderLine, flags, dranoNia.FullSFA.data.AppConfig.currentOrder.priceListId.getValue()) && (flags[0] || orderLine.loadPriceRecord())) {
                priced = 1;
            }
            else {
                priced = 0;
            }

            if(priced != 0) {
                // The flag is cleared so isApplicable can set it again. While it stays false, the
                // line's price is calculated from the order's adjustment index, unit-price setting
                // and the record's value.
                flags[0] = false;
                dranoNia.FullSFA.EspSFA.data.FilterCriteria calculator = priceCalculator;
                dranoNia.FullSFA.data.SaleItem line = orderLine;
                dranoNia.FullSFA.data.AppConfig.currentOrder.clientId.getValue();
                double quantity = dranoNia.FullSFA.data.AppConfig.currentOrder.adjustmentIndex;
                boolean boxUnit = dranoNia.FullSFA.data.AppConfig.currentOrder.unitPrice;
                double price = dranoNia.FullSFA.GerSFA.AppUtils.parseDouble(((TextRecord)items.get(position)).value);
                calculator.isApplicable(line, flags);
                if(!flags[0]) {
                    orderLine.calculateQuantityPrice(dranoNia.FullSFA.data.AppConfig.currentOrder.adjustmentIndex, dranoNia.FullSFA.data.AppConfig.currentOrder.unitPrice, price);
                }
            }

            // A priced row's note is "R$ " plus basePrice formatted with the first decimal format;
            // an unpriced row gets a bare "R$".
            if(priced != 0) {
                ((TextRecord)items.get(position)).note = "R$ " + dranoNia.FullSFA.GerSFA.AppUtils.formatDouble(orderLine.basePrice, dranoNia.FullSFA.data.AplConfig.decimalFormats[0]);
            }
            else {
                ((TextRecord)items.get(position)).note = "R$";
            }
        }

        painel.valueView.setText(((TextRecord)items.get(position)).note);
        // Stock is recomputed on every draw from the current order and product code; a positive
        // amount shows green, zero or less shows red.
        if(showStock) {
            double stock = dranoNia.FullSFA.data.ProductTable.getAvailableStock(dranoNia.FullSFA.data.AppConfig.currentOrder, ((TextRecord)items.get(position)).code);
            painel.estValue.setText(dranoNia.FullSFA.GerSFA.AppUtils.formatNumber(stock));
            if(stock > 0.0) {
                painel.estValue.setTextColor(context.getResources().getColor(ControlResIds.co_listtextgreen));
            }
            else {
                painel.estValue.setTextColor(context.getResources().getColor(ControlResIds.co_listtextred));
            }
        }

        dranoNia.FullSFA.data.Pedido order = dranoNia.FullSFA.data.AppConfig.currentOrder;
        String code = ((TextRecord)items.get(position)).code;
        int icon;
        // Arrays.binarySearch needs codigosItens sorted in natural string order. A non-negative
        // result means the code is among the order's item codes and the row gets the mais icon.
        if(Arrays.binarySearch(order.codigosItens, code) >= 0) {
            icon = DrawableResIds.mais;
        }
        else {
            icon = DrawableResIds.nulo;
        }

        // Unmarked rows hide the icon with GONE, so it takes no space.
        if(icon == DrawableResIds.nulo) {
            ((ImageView)painel.container.getChildAt(0)).setVisibility(View.GONE);
        }
        else {
            ((ImageView)painel.container.getChildAt(0)).setVisibility(View.VISIBLE);
            ((ImageView)painel.container.getChildAt(0)).setImageDrawable(context.getResources().getDrawable(icon));
        }

        // Only the selected row in selection mode gets the default colour. Every other case uses
        // the list background, and selected is set to false in all cases.
        if(selectionMode) {
            if(position == selectedPosition) {
                painel.setBackgroundColor(dranoNia.FullSFA.GerSFA.ScreenScale.defaultColor);
                painel.selected = false;
            }
            else {
                painel.setBackgroundColor(context.getResources().getColor(ControlResIds.co_listitembackground));
                painel.selected = false;
            }
        }
        else {
            painel.setBackgroundColor(context.getResources().getColor(ControlResIds.co_listitembackground));
            painel.selected = false;
        }

        if(extraPanel != null) {
            pnl_ExtProdPedIteLib panel = extraPanel;
            String panelCode = ((TextRecord)items.get(position)).code;
            Context panelContext = context;
        }

        ObrUtils obrSupport = painel.obrSupport;
        String productCode = ((TextRecord)items.get(position)).code;
        return ((View)painel);
    }
}
