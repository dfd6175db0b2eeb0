/*
 * Lists every motive from MotiveTable as a row with a check icon, a caption and a note line. A row
 * is checked when NotServedTable has an entry for that motive and the client from the "clie_id"
 * extra. mainPanel stacks contentPanel, with the list and two buttons, and a black obsPanel with a
 * notes box; they swap by visibility, and back hides obsPanel before finishing. The private
 * listeners act on the row at adapter.selectedPosition: unchecking deletes its stored row,
 * checking opens obsPanel, saving inserts a row with the typed notes, and OK rewrites existing
 * notes.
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
import android.widget.Toast;

import dranoNia.FullSFA.DrawableResIds;
import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.CheckRow;
import dranoNia.FullSFA.GerSFA.ColumnSpec;
import dranoNia.FullSFA.GerSFA.FActivity;
import dranoNia.FullSFA.GerSFA.FButton;
import dranoNia.FullSFA.GerSFA.FLabel;
import dranoNia.FullSFA.GerSFA.FListViewIconColor;
import dranoNia.FullSFA.GerSFA.FTextBox;
import dranoNia.FullSFA.GerSFA.ListIconMark;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.data.MotiveTable;
import dranoNia.FullSFA.data.NotServedTable;

/**
 * Check-box variant of the motive list. Tapping a motive flips its check and Obs... edits its note
 * on screen; Gravar then keeps one row per checked motive and deletes the unchecked ones.
 */
public class frm_NaoAtendN extends FActivity {

	private AbsoluteLayout mainPanel;
	AbsoluteLayout contentPanel;
	public AbsoluteLayout obsPanel;
	public Context context;
	FListViewIconColor listView;
	FTextBox obsText;
	
	private FButton obsButton;
	private FButton saveButton;
	private FButton okButton;

	private FLabel obsLabel;
	
	/**
	 * Set by loadMotives from the "clie_id" extra; with the value "_" a tap on an unchecked row
	 * closes the screen instead of checking it.
	 */
	String clientId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (AppDatabase.database == null) {
			finish();
		} else {
			FActivity.setupTitleBar(this);

			mainPanel = new AbsoluteLayout(this);
			mainPanel.setLayoutParams(ScreenScale.absoluteParams(320, 460, 0, 0));
			context = this;
			contentPanel = new AbsoluteLayout(this);
			contentPanel.setLayoutParams(ScreenScale.absoluteParams(320, 460, 0, 0));
			mainPanel.addView(contentPanel, ScreenScale.absoluteParams(320, 460, 0, 0));
			setTitle("Motivo de n\u00E3o atendimento");

			listView = new FListViewIconColor(this.context);	
			// The three column specs line up with the three texts each CheckRow gets in
			// loadMotives (description, "Obs:" caption, note), and the ListIconMark with
			// images.get(0), the check icon.
			listView.entries.add(new ColumnSpec(278, 40, 40, 0, 18, false, Gravity.CENTER_VERTICAL | Gravity.LEFT));
			listView.entries.add(new ColumnSpec(36, 21, 0, 40, 15, true, Gravity.RIGHT));
			listView.entries.add(new ColumnSpec(280, 5, 40, 40, 15, false, Gravity.LEFT, -1, (byte) 0));
			listView.labels.add(new ListIconMark(36, 36, 0, 2));			
			listView.setOnItemClickListener(new ToggleCheckItemClickListener(this));
			// selectedPosition drives the highlight and names the row that every other listener
			// acts on.
			listView.adapter.highlightSelected = true;
			contentPanel.addView(listView, ScreenScale.absoluteParams(320, 380, 0, 0));

			obsButton = new FButton(this.context);
			obsButton.setTextSize(18);
			obsButton.setText("Obs...");
			obsButton.setOnClickListener(new ReasonConfirmClickListener(this));
			contentPanel.addView(obsButton, ScreenScale.absoluteParams(160, 42, 0, 385));	

			saveButton = new FButton(this.context);
			saveButton.setText("Gravar");
			saveButton.setTextSize(18);			
			contentPanel.addView(saveButton, ScreenScale.absoluteParams(160, 42, 160, 385));
			saveButton.setOnClickListener(new SaveCheckedReasonsClickListener(this));

			obsPanel = new AbsoluteLayout(this.context);
			obsPanel.setVisibility(View.INVISIBLE);
			obsPanel.setBackgroundColor(Color.BLACK);
			// Added after contentPanel so it draws over the list; its black background hides the
			// list while it is shown.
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
			okButton.setOnClickListener(new ObsSaveClickListener(this));

			// The intent must carry extras; loadMotives needs listView to be built first.
			loadMotives(getIntent().getExtras().getString("clie_id"));
			setContentView(mainPanel);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean r = false;
		// onBackPressed exists only from API level 5, so on older devices the first back press is
		// routed to it here and consumed.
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
			// Checked rows are the ones showing btn_check_on. Unchecking clears the caption and
			// note and deletes the stored row for the pair at once, without going through
			// obsPanel.
			if (((CheckRow) listView.items.get(position)).images.get(0).equals(DrawableResIds.btn_check_on)) {
				((CheckRow) listView.items.get(position)).images.set(0, DrawableResIds.btn_check_off);
				((CheckRow) listView.items.get(position)).texts.set(1, "");
				((CheckRow) listView.items.get(position)).texts.set(2, "");
				listView.adapter.selectedPosition = position;
				NotServedTable notServedTable = new NotServedTable();
				notServedTable.openWhereMoveFirst("clie_id = '" + sqlEscape(clientId) + "' and motivo_id = '" + sqlEscape(((CheckRow) listView.items.get(listView.adapter.selectedPosition)).tag) + "'");
				notServedTable.delete();
				notServedTable.closeCursor();
			} else {
				// With client id "_" checking is refused: a toast asks for the client and the
				// screen closes.
				if (clientId.equals("_")) {
					Toast.makeText(context, "Informe o cliente antes...", Toast.LENGTH_LONG).show();
					finish();
				} else {
					// Checking only remembers the row and opens an empty notes box; the icon stays
					// off until saveClickListener inserts the row and sets btn_check_on.
					listView.adapter.selectedPosition = position;
					obsText.setText("");
					obsPanel.setVisibility(View.VISIBLE);
					contentPanel.setVisibility(View.INVISIBLE);
				}
			}
		}  
	};

	/**
	 * No lookup precedes the insert, so each call posts a new row for the client and the selected
	 * motive, storing the typed notes and flagAtu "S".
	 */
	private View.OnClickListener saveClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			NotServedTable notServedTable = new NotServedTable();
			notServedTable.insert();
			notServedTable.clientId.setValue(clientId);
			notServedTable.motiveId.setValue(((CheckRow) listView.items.get(listView.adapter.selectedPosition)).tag.toString());
			notServedTable.notes.setValue(obsText.getText().toString());
			notServedTable.flagAtu.setValue("S");
			// After posting, the row is shown checked with the "Obs:" caption even when the notes
			// are empty, and then the activity finishes.
			notServedTable.post();
			((CheckRow) listView.items.get(listView.adapter.selectedPosition)).images.set(0, DrawableResIds.btn_check_on);
			((CheckRow) listView.items.get(listView.adapter.selectedPosition)).texts.set(1, "Obs:");
			((CheckRow) listView.items.get(listView.adapter.selectedPosition)).texts.set(2, obsText.getText().toString());
			listView.setAdapter(listView.adapter);
			finish();
		}
	};

	private View.OnClickListener obsClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Notes can be opened only for a checked row; otherwise a toast says the motive must
			// be marked.
			if (((CheckRow) listView.items.get(listView.adapter.selectedPosition)).images.get(0).equals(DrawableResIds.btn_check_off)) {
				Toast.makeText(context, "Motivo deve estar marcado...", Toast.LENGTH_LONG).show();
			} else {
				obsText.setText("");
				obsPanel.setVisibility(View.VISIBLE);
				contentPanel.setVisibility(View.INVISIBLE);

				NotServedTable notServedTable = new NotServedTable();
				notServedTable.openWhereMoveFirst("clie_id = '" + sqlEscape(clientId) + "' and motivo_id = '" + sqlEscape(((CheckRow) listView.items.get(listView.adapter.selectedPosition)).tag) + "'");
				// The box is filled from the row stored for the client and the selected motive.
				obsText.setText(notServedTable.notes.readColumn());
				notServedTable.closeCursor();
			}
		}
	};	

	private View.OnClickListener okClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			obsPanel.setVisibility(View.INVISIBLE);
			contentPanel.setVisibility(View.VISIBLE);

			NotServedTable notServedTable = new NotServedTable();
			notServedTable.openWhereMoveFirst("clie_id = '" + sqlEscape(clientId) + "' and motivo_id = '" + sqlEscape(((CheckRow) listView.items.get(listView.adapter.selectedPosition)).tag) + "'");
			// Only an existing row is edited. Empty notes uncheck the row on screen only: the
			// table row stays with empty notes, so loadMotives would show it checked with no
			// caption.
			if (notServedTable.found) { 
				notServedTable.edit();
				notServedTable.notes.setValue(obsText.getText().toString());
				notServedTable.post();
				if (obsText.getText().toString().equals("")) {
					((CheckRow) listView.items.get(listView.adapter.selectedPosition)).images.set(0, DrawableResIds.btn_check_off);
					((CheckRow) listView.items.get(listView.adapter.selectedPosition)).texts.set(1, "");
					((CheckRow) listView.items.get(listView.adapter.selectedPosition)).texts.set(2, "");
				} else {
					((CheckRow) listView.items.get(listView.adapter.selectedPosition)).texts.set(1, "Obs:");
					((CheckRow) listView.items.get(listView.adapter.selectedPosition)).texts.set(2, obsText.getText().toString());
				}
			}
			notServedTable.closeCursor();
		}
	};	

	/**
	 * Builds one CheckRow per motive in MotiveTable order, with one NotServedTable lookup each,
	 * and keeps the motive id as tag for later lookups.
	 */
	private void loadMotives(String clientId) {
		this.clientId = clientId;
		MotiveTable motiveTable = new MotiveTable();
		motiveTable.openAllMoveFirst();
		NotServedTable notServedTable = new NotServedTable();
		while (motiveTable.found) {	
			CheckRow checkRow = new CheckRow();
			checkRow.tag = motiveTable.idField.readColumn();
			notServedTable.openWhereMoveFirst("clie_id = '" + sqlEscape(clientId) + "' and motivo_id = '" + sqlEscape(motiveTable.idField.readColumn()) + "'");
			checkRow.texts.add(motiveTable.descriptionField.readColumn());
			if (notServedTable.found) {
				checkRow.images.add(DrawableResIds.btn_check_on);
				// The caption shows only for non-empty notes. A row with notes "closed" gives
				// texts description, "Obs:", "closed", and empty notes give description, "", "".
				// With no row the icon is btn_check_off and both extra texts are empty.
				if (notServedTable.notes.readColumn().equals("")) {
					checkRow.texts.add("");
				} else {
					checkRow.texts.add("Obs:");
				}
				checkRow.texts.add(notServedTable.notes.readColumn());
			} else {
				checkRow.images.add(DrawableResIds.btn_check_off);
				checkRow.texts.add("");
				checkRow.texts.add("");
			}
			notServedTable.closeCursor();
			listView.items.add(checkRow);
			motiveTable.moveNext();
		}
		motiveTable.closeCursor();
		listView.resetSort();
		listView.setAdapter(listView.adapter);
	}

	// Doubles single quotes so the value can be embedded in a SQL string literal
	private static String sqlEscape(String value) {
		// For example it's becomes it''s; null passes through and then concatenates as the text
		// null.
		return value == null ? null : value.replace("'", "''");
	}

	// The row tags hold the motive id as an Object
	private static String sqlEscape(Object value) {
		// The cast needs the tag to be a String or null.
		return sqlEscape((String) value);
	}
}
