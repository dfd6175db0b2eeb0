/*
 * Lists every motive from MotiveTable and puts "X" in the first column of each motive that already
 * has a NotServedTable row for the client named by the "clie_id" intent extra. mainPanel stacks
 * two panels: contentPanel holds the list and three buttons, and obsPanel holds a notes box. Only
 * one panel shows at a time, swapped by visibility, and back hides obsPanel before it closes the
 * activity. The private listeners use the selected row's tag as the motive id and, keyed by client
 * and motive, insert a NotServedTable row, delete it, or read and write its notes. loadMotives
 * must run after obsText and deleteButton exist, because it sets both.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;

import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.ColumnSpec;
import dranoNia.FullSFA.GerSFA.FActivity;
import dranoNia.FullSFA.GerSFA.FButton;
import dranoNia.FullSFA.GerSFA.FLabel;
import dranoNia.FullSFA.GerSFA.FListView;
import dranoNia.FullSFA.GerSFA.FTextBox;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.GerSFA.TextRow;
import dranoNia.FullSFA.data.MotiveTable;
import dranoNia.FullSFA.data.NotServedTable;

public class frm_NaoAtend extends FActivity {

	private AbsoluteLayout mainPanel;
	AbsoluteLayout contentPanel;
	public AbsoluteLayout obsPanel;
	public Context context;
	FListView listView;
	FTextBox obsText;
	
	private FButton obsButton;
	private FButton saveButton;
	private FButton deleteButton;
	private FButton okButton;

	private FLabel obsLabel;
	
	/**
	 * Set by loadMotives from the "clie_id" extra; every NotServedTable lookup here filters on it.
	 */
	String clientId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without an open database nothing can be listed, so the activity finishes before building
		// any view.
		if (AppDatabase.database == null) {
			finish();
		} else {
			FActivity.setupTitleBar(this);

			mainPanel = new AbsoluteLayout(this);
			// absoluteParams takes width, height, x, y on a 320-wide grid: the buttons below are
			// 107, 106 and 107 wide at x 0, 108 and 213, spanning 0 to 320.
			mainPanel.setLayoutParams(ScreenScale.absoluteParams(320, 460, 0, 0));
			context = this;
			contentPanel = new AbsoluteLayout(this);
			contentPanel.setLayoutParams(ScreenScale.absoluteParams(320, 460, 0, 0));
			mainPanel.addView(contentPanel, ScreenScale.absoluteParams(320, 460, 0, 0));
			setTitle("Motivo de n\u00E3o atendimento");

			listView = new FListView(this.context);	
			// The two column specs match the two items of each TextRow built in loadMotives: the
			// "X" mark, then the description.
			listView.items.add(new ColumnSpec(20, 45, 0, 0, 22, true, Gravity.CENTER_VERTICAL | Gravity.LEFT));
			listView.items.add(new ColumnSpec(300, 45, 20, 0, 18, false, Gravity.CENTER_VERTICAL | Gravity.LEFT));
			listView.setOnItemClickListener(new ReasonSelectClickListener(this));
			listView.listAdapter.highlightSelected = true;
			AppUtils.doNothing();
			contentPanel.addView(listView, ScreenScale.absoluteParams(320, 380, 0, 0));

			obsButton = new FButton(this.context);
			obsButton.setTextSize(20);
			obsButton.setText("Obs...");
			obsButton.setOnClickListener(new ShowSearchClickListener(this));
			contentPanel.addView(obsButton, ScreenScale.absoluteParams(107, 42, 0, 385));	

			deleteButton = new FButton(this.context);
			deleteButton.setText("Excluir");			
			deleteButton.setTextSize(20);			
			contentPanel.addView(deleteButton, ScreenScale.absoluteParams(106, 42, 108, 385));
			deleteButton.setOnClickListener(new DeleteReasonClickListener(this));

			saveButton = new FButton(this.context);
			saveButton.setText("Gravar");
			saveButton.setTextSize(20);
			contentPanel.addView(saveButton, ScreenScale.absoluteParams(107, 42, 213, 385));	
			saveButton.setOnClickListener(new SaveReasonClickListener(this));

			// Added after contentPanel so it draws on top; its black background hides the list
			// while it is shown.
			obsPanel = new AbsoluteLayout(this.context);
			obsPanel.setVisibility(View.INVISIBLE);
			obsPanel.setBackgroundColor(Color.BLACK);
			mainPanel.addView(obsPanel, ScreenScale.absoluteParams(320, 465, 0, 0));	

			obsLabel = new FLabel(this.context);
			obsLabel.setText("Obs");
			obsLabel.setTextSize(20);
			obsPanel.addView(obsLabel, ScreenScale.absoluteParams(80, 30, 0, 0));

			obsText = new FTextBox(this.context);
			obsText.setGravity(Gravity.TOP);
			obsText.setMaxLength(254);
			obsPanel.addView(obsText, ScreenScale.absoluteParams(320, 90, 0, 25));

			okButton = new FButton(this.context);
			okButton.setText("OK");			
			okButton.setTextSize(20);			
			obsPanel.addView(okButton, ScreenScale.absoluteParams(120, 42, 100, 180));
			okButton.setOnClickListener(new HideSearchClickListener(this));

			// The intent must carry extras; loadMotives sets obsText and deleteButton, so it runs
			// only after both exist.
			loadMotives(getIntent().getExtras().getString("clie_id"));

			setContentView(mainPanel);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean r = false;
		// onBackPressed exists only from API level 5, so on older devices the first back press
		// (repeat count 0) is sent to it here and consumed; every other key gets the default
		// handling.
		if (Integer.parseInt(Build.VERSION.SDK) < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onBackPressed();
			r = true;
		} else {
			r = super.onKeyDown(keyCode, event);
		}
		return r;
	}	

	@Override
	public void onBackPressed() {
		// Back first closes the notes panel; it finishes the activity only while the list is
		// showing.
		if (AppUtils.isVisible(obsPanel)) {
			obsPanel.setVisibility(View.INVISIBLE);
			contentPanel.setVisibility(View.VISIBLE);
		} else {
			finish();
		}
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			listView.listAdapter.selectedPosition = position;
			listView.setAdapter(listView.listAdapter);
		}  
	};

	private View.OnClickListener saveClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			NotServedTable notServedTable = new NotServedTable();
			// Keyed by client and by the selected row's tag, the motive id set in loadMotives;
			// selectedPosition must index an existing row.
			notServedTable.openWhereMoveFirst("clie_id = '" + sqlEscape(clientId) + "' and motivo_id = '" + sqlEscape(((TextRow) listView.sortableItems.get(listView.listAdapter.selectedPosition)).tag) + "'");
			// Inserting only when no row matches means a repeated save adds no second row for the
			// same client and motive.
			if (!notServedTable.found) { 
				notServedTable.insert();
				notServedTable.clientId.setValue(clientId);
				notServedTable.motiveId.setValue(((TextRow) listView.sortableItems.get(listView.listAdapter.selectedPosition)).tag.toString());
				notServedTable.flagAtu.setValue("S");
				notServedTable.post();
				((TextRow) listView.sortableItems.get(listView.listAdapter.selectedPosition)).items.set(0, "X");
				listView.setAdapter(listView.listAdapter);
			}
			notServedTable.closeCursor();
			finish();
		}
	};

	private View.OnClickListener obsClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The row is created here if missing, so okClickListener, which only edits an existing
			// row, has somewhere to store the notes.
			obsPanel.setVisibility(View.VISIBLE);
			contentPanel.setVisibility(View.INVISIBLE);

			NotServedTable notServedTable = new NotServedTable();
			notServedTable.openWhereMoveFirst("clie_id = '" + sqlEscape(clientId) + "' and motivo_id = '" + sqlEscape(((TextRow) listView.sortableItems.get(listView.listAdapter.selectedPosition)).tag) + "'");
			if (!notServedTable.found) {
				notServedTable.insert();
				notServedTable.clientId.setValue(clientId);
				notServedTable.motiveId.setValue(((TextRow) listView.sortableItems.get(listView.listAdapter.selectedPosition)).tag.toString());
				notServedTable.flagAtu.setValue("S");
				notServedTable.post();
			}
			obsText.setText(notServedTable.notes.readColumn());
			notServedTable.closeCursor();
		}
	};	

	private View.OnClickListener deleteClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			NotServedTable notServedTable = new NotServedTable();
			notServedTable.openWhereMoveFirst("clie_id = '" + sqlEscape(clientId) + "' and motivo_id = '" + sqlEscape(((TextRow) listView.sortableItems.get(listView.listAdapter.selectedPosition)).tag) + "'");
			// Only an existing row is deleted, which clears its mark and hides the button; the
			// activity finishes either way.
			if (notServedTable.found) { 
				notServedTable.delete();
				((TextRow) listView.sortableItems.get(listView.listAdapter.selectedPosition)).items.set(0, "");
				listView.setAdapter(listView.listAdapter);
				deleteButton.setVisibility(View.INVISIBLE);
			}
			notServedTable.closeCursor();
			finish();
		}
	};

	private View.OnClickListener okClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			obsPanel.setVisibility(View.INVISIBLE);
			contentPanel.setVisibility(View.VISIBLE);

			NotServedTable notServedTable = new NotServedTable();
			notServedTable.openWhereMoveFirst("clie_id = '" + sqlEscape(clientId) + "' and motivo_id = '" + sqlEscape(((TextRow) listView.sortableItems.get(listView.listAdapter.selectedPosition)).tag) + "'");
			// With no matching row the typed notes are not stored, though the panel still closes.
			if (notServedTable.found) { 
				notServedTable.edit();
				notServedTable.notes.setValue(obsText.getText().toString());
				notServedTable.post();
			}
			notServedTable.closeCursor();
		}
	};	

	/**
	 * Builds one TextRow per motive in MotiveTable order, with one NotServedTable lookup each; the
	 * tag keeps the motive id that the listeners query by.
	 */
	private void loadMotives(String clientId) {
		this.clientId = clientId;
		MotiveTable motiveTable = new MotiveTable();
		motiveTable.openAllMoveFirst();
		NotServedTable notServedTable = new NotServedTable();
		// The delete button stays hidden unless some motive is already recorded for this client.
		deleteButton.setVisibility(View.INVISIBLE);
		while (motiveTable.found) {	
			TextRow textRow = new TextRow();
			textRow.tag = motiveTable.idField.readColumn();
			notServedTable.openWhereMoveFirst("clie_id = '" + sqlEscape(clientId) + "' and motivo_id = '" + sqlEscape(motiveTable.idField.readColumn()) + "'");
			if (notServedTable.found) {
				textRow.items.add("X");
				// Each match overwrites the box, so with several recorded motives it holds the
				// notes of the last one read.
				obsText.setText(notServedTable.notes.readColumn());
				deleteButton.setVisibility(View.VISIBLE);
			} else {
				textRow.items.add("");
			}
			notServedTable.closeCursor();
			textRow.items.add(motiveTable.descriptionField.readColumn());
			listView.sortableItems.add(textRow);
			motiveTable.moveNext();
		}
		motiveTable.closeCursor();
		// Sorting comes first because it reorders sortableItems and so changes the positions.
		listView.sortItems();
		// The loop has no break, so the last marked row after sorting wins: marks at positions 1
		// and 4 leave selectedPosition at 4, and with no mark it keeps its earlier value.
		for (int i = 0 ; i < listView.sortableItems.size(); i++) {
			if (((TextRow) listView.sortableItems.get(i)).items.get(0).equals("X")) {
				listView.listAdapter.selectedPosition = i;
			}
		}
		listView.setAdapter(listView.listAdapter);
	}

	// Doubles single quotes so the value can be embedded in a SQL string literal
	private static String sqlEscape(String value) {
		// For example it's becomes it''s; null passes through and then concatenates as the text
		// null.
		return value == null ? null : value.replace("'", "''");
	}

	// The row tags hold the motive id as an Object
	private static String sqlEscape(Object value) {
		return sqlEscape((String) value);
	}
}
