/*
 * Shows the product list from AppSetup.menuConfig in a MultiploRepAdapter. Each entry displays a
 * product's multiple, the quantity reached and the quantity still missing.
 */
package ixreRen.santaClaraSFA.EspSFA.Forms.Esp;

import android.os.Bundle;
import android.widget.ListView;

import ixreRen.santaClaraSFA.R;
import ixreRen.santaClaraSFA.EspSFA.orders.AppSetup;

import dranoNia.FullSFA.GerSFA.FActivity;

public class Esp_PedidosMultiploRepActivity extends FActivity {

    public ListView productList;
    public MultiploRepAdapter adapter; 
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FActivity.setupTitleBar(this);
        this.setTitle("Múltiplo Envio Pedidos");
        setContentView(R.layout.esp_pedidos_multiplorep);

        productList = (ListView) findViewById(R.id.lswProdutos);
        adapter = new MultiploRepAdapter();
        // AppSetup.menuConfig must be set before this screen opens, and each entry must be a
        // MultiploRepItem for the adapter's cast.
        adapter.items = AppSetup.menuConfig.loadProductItems();
        productList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
