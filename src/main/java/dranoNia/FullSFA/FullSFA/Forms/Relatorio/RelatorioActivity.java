/*
 * Hosts the reports screen by swapping its whole content view between the report selection view
 * and the report viewer, without starting other activities. The selection view is built in
 * onCreate. The viewer is created on first use by the item click listener and stored in csvView.
 * Back from the viewer returns to the list, and back from the list closes the activity. An "aviso"
 * extra in the launching intent is shown once as an error dialog on resume.
 */
package dranoNia.FullSFA.FullSFA.Forms.Relatorio;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.ErrorDialogs;
import dranoNia.FullSFA.GerSFA.FActivity;

public class RelatorioActivity extends FActivity {
	public RelatorioActivity instance;
	
	public RelatorioSelecaoView selectionView;
	public RelatorioCsvVisualizarView csvView;
	
	public final void showLayout(LinearLayout layoutToShow, LinearLayout layoutToHide) {
		// Each view's tag doubles as the window title; a null tag leaves the current title
		// unchanged.
		if(layoutToShow.getTag() != null) this.setTitle(layoutToShow.getTag().toString());
		layoutToShow.setVisibility(View.VISIBLE);
		if(layoutToHide != null) layoutToHide.setVisibility(View.INVISIBLE);
		setContentView(layoutToShow);
	}
	
	@Override
	public void onBackPressed() {
		if(AppUtils.isVisible(csvView)) {
			this.showLayout(selectionView, csvView);
			// Redraws the list so the report just opened now appears as read.
			selectionView.adapter.notifyDataSetChanged();
		} else finish();
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        FActivity.setupTitleBar(this);
        				
		selectionView = new RelatorioSelecaoView(this);
		showLayout(selectionView, null);
        	        
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		Bundle extras = getIntent().getExtras();
		if(extras != null) {
			String warning = extras.getString("aviso");
			if(warning != null) {
				ErrorDialogs.showError(warning, "Atenção", this);
				// Removing the extra stops the warning from showing again on every later resume.
				getIntent().removeExtra("aviso");
			}
		}
	}

}
