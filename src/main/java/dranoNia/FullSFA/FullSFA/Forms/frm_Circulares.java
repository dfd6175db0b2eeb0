/*
 * Lists every circular record with no date filter, two text lines per entry (subject, then "Data:
 * " and the creation date), with each row tagged by the record id. The root layout holds a list
 * layout and a detail layout as overlapping children, and their visibility decides which one is
 * seen, starting with the list. The package-visible fields for the detail labels, body and layouts
 * are reachable from the item click listener, which receives this activity. Back returns from the
 * detail to the list, or closes the form when the list is already showing.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;

import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.ColumnSpec;
import dranoNia.FullSFA.GerSFA.FActivity;
import dranoNia.FullSFA.GerSFA.FLabel;
import dranoNia.FullSFA.GerSFA.FListView;
import dranoNia.FullSFA.GerSFA.FTextBox;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.GerSFA.TextRow;
import dranoNia.FullSFA.data.CircularTable;

public class frm_Circulares extends FActivity {

	public Context context;
	public AbsoluteLayout listLayout;
	public FListView list;
	public AbsoluteLayout detailLayout;
	private AbsoluteLayout rootLayout;
	private FLabel titleLabel;
	/**
	 * Left package-visible, unlike the heading labels, so classes in this package such as the item
	 * click listener can reach the detail value views.
	 */
	FLabel titleValue;
	private FLabel dateLabel;
	FLabel dateValue;
	FTextBox bodyText;
	
    
    /**
     * Built with this activity, so it can reach the fields declared above.
     */
    private AdapterView.OnItemClickListener itemClickListener = new CirculareItemClickListener(this);
	/**
	 * Adds one TextRow per record to list.sortableItems and binds the adapter only after the whole
	 * cursor has been read.
	 */
	private void loadList() {
		CircularTable circular = new CircularTable();
		circular.openAllLoad();
		while (circular.found) {
    		TextRow row = new TextRow();
    		// Keeps the record id on the row so a clicked row can be traced back to its record.
    		row.tag = circular.idField.getValue();
    		// Order of row.items matches the order of the two ColumnSpec entries added in
    		// onCreate: subject first, date second.
    		row.items.add(circular.subjectField.getValue());
    		row.items.add("Data: " + circular.createdDateField.getFormattedDate());
    		list.sortableItems.add(row);
			
    		circular.moveNextLoad();
		}
		list.setAdapter(list.listAdapter);
		// Releases the cursor only after the loop has finished reading it.
		circular.releaseCursor();
	}
	
	@Override
	public void onBackPressed() {
		// Uses the detail layout's visibility as the only record of which view is on screen.
		if (detailLayout.getVisibility() == View.VISIBLE) {
			detailLayout.setVisibility(View.INVISIBLE);
			listLayout.setVisibility(View.VISIBLE);
		} else {
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (AppDatabase.database == null) {
			finish();
			return;
		}

		// cria o layout do form
		FActivity.setupTitleBar(this);
		setTitle("Circulares");
		rootLayout = new AbsoluteLayout(this);
		rootLayout.setLayoutParams( ScreenScale.absoluteParams(320, 460 , 0, 0) );
		context = this;
		
		// cria o layout que contera a lista
		listLayout = new AbsoluteLayout(context);
		rootLayout.addView(listLayout, ScreenScale.absoluteParams(320, 460 , 0, 0));

		// coloca a lista
		list = new FListView(context);
		// One ColumnSpec per text line of a TextRow, so adding a row item needs a matching spec
		// here.
		list.items.add(new ColumnSpec(320, 30, 0, 0, 20, true, 3));
		list.items.add(new ColumnSpec(320, 30, 0, 30, 20, false, 3));
		list.setOnItemClickListener(itemClickListener);
		listLayout.addView(list, ScreenScale.absoluteParams(320, 430 , 0, 0));
		
		// cria o layout que contera o detalhe
		detailLayout = new AbsoluteLayout(context);
		rootLayout.addView(detailLayout, ScreenScale.absoluteParams(320, 430 , 0, 25));
		// Starts hidden so the list shows first; onBackPressed depends on this initial state.
		detailLayout.setVisibility(View.INVISIBLE);	// esconde o detalhe

		// coloca os labels (titulo e data) e corpo da circular
		titleLabel = new FLabel(context);
		titleLabel.setText("Titulo");
		titleLabel.setTextSize(18);
		titleLabel.setPadding(5, 0, 0, 0);
		detailLayout.addView(titleLabel, ScreenScale.absoluteParams(320, 25, 0, 0));
		titleValue = new FLabel(context);
		titleValue.setTextSize(18);
		titleValue.setBackgroundColor(Color.WHITE);
		titleValue.setTextColor(Color.BLACK);
		titleValue.setPadding(2, 0, 0, 0);
		detailLayout.addView(titleValue, ScreenScale.absoluteParams(320, 25, 0, 25));
		dateLabel = new FLabel(context);
		dateLabel.setText("Data");
		dateLabel.setTextSize(18);
		dateLabel.setPadding(5, 0, 0, 0);
		detailLayout.addView(dateLabel, ScreenScale.absoluteParams(100, 25, 0, 55));
		dateValue = new FLabel(context);
		dateValue.setTextSize(18);
		dateValue.setPadding(2,0,0,0);
		dateValue.setBackgroundColor(Color.WHITE);
		dateValue.setTextColor(Color.BLACK);
		detailLayout.addView(dateValue, ScreenScale.absoluteParams(220, 25, 100, 55));
		bodyText = new FTextBox(context);
		bodyText.setTextSize(18);
		bodyText.setBloqueado(true);
		detailLayout.addView(bodyText, ScreenScale.absoluteParams(320, 350, 0, 85));

		// salva o layout
		setContentView(rootLayout);

		// mostra itens de circular para usuario
		loadList();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same manual routing as in the automatic form: before SDK level 5 the back key is sent to
		// onBackPressed, once per press.
		if (Integer.parseInt(Build.VERSION.SDK) < 5) {	// versoes sem onBackPressed nativo
			if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
				onBackPressed();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
