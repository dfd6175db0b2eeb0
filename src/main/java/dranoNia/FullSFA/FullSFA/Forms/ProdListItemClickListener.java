package dranoNia.FullSFA.FullSFA.Forms;

// Listener: user taps a row in the totals list.
final class ProdListItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final frm_ProdPed form;

    ProdListItemClickListener(frm_ProdPed form) {
        this.form = form;
    }

    @Override
    public final void onItemClick(android.widget.AdapterView parent, android.view.View v, int position, long id) {
        int index = position;
        // In list mode "D", the row's index field is passed as the index instead of the row
        // position.
        if (dranoNia.FullSFA.data.AplConfig.pedidoItemOrdem[0].equals("D")) {
            dranoNia.FullSFA.FullSFA.Forms.ProdPedItem item =
                    (dranoNia.FullSFA.FullSFA.Forms.ProdPedItem) this.form.totalsList.items.get(position);
            index = item.index;
        }

        dranoNia.FullSFA.GerSFA.CheckRow row = (dranoNia.FullSFA.GerSFA.CheckRow) this.form.totalsList.items.get(position);
        // The product code is the row tag's text, so every row needs a non-null tag.
        String productCode = row.tag.toString();
        this.form.selectProduct(index, productCode);
    }
}
