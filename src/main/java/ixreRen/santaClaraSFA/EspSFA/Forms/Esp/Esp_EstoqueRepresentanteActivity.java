/*
 * Lists the stock of one product per center. onCreate reads the product id from the intent extra
 * "prod_id" and fills a StockAdapter with the rows RepStockTable returns. It then binds the
 * adapter to the list view and connects the exit button to a listener that finishes this activity.
 */
package ixreRen.santaClaraSFA.EspSFA.Forms.Esp;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import ixreRen.santaClaraSFA.R;
import ixreRen.santaClaraSFA.EspSFA.data.tables.RepStockTable;

import dranoNia.FullSFA.GerSFA.FActivity;

public class Esp_EstoqueRepresentanteActivity extends FActivity{

    public ListView stockList;
    public Button exitButton;
    
    private View.OnClickListener exitListener = new FinishClickListener(this);
    public StockAdapter stockAdapter;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FActivity.setupTitleBar(this);
        this.setTitle("Estoque");
        // The layout must be set before the findViewById calls below, which otherwise return null.
        setContentView(R.layout.esp_estoquerepresentante_activity);
        
        Bundle bundle = getIntent().getExtras();
        
        stockList = (ListView) findViewById(R.id.lswEstoque);
        stockAdapter = new StockAdapter();
        RepStockTable stockQuery = new RepStockTable();
        // The launching intent must carry extras holding "prod_id"; getExtras returns null when
        // none were put.
        stockAdapter.items = stockQuery.listByProduct(bundle.getString("prod_id"));
        stockList.setAdapter(stockAdapter);
        stockAdapter.notifyDataSetChanged();
        
        exitButton = (Button)findViewById(R.id.btnSair);
        exitButton.setOnClickListener(exitListener);
    }   
}
