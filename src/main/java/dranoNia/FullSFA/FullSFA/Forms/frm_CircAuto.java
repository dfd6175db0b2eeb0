/*
 * Reads every circular record, keeps those whose valid-date field is empty or not earlier than
 * today, and shows them one at a time with a counter and previous/next buttons. onCreate builds
 * all the views before it calls loadItems, because showCurrentItem writes into those views. The
 * 1-based position field and the items list are the state shared with the two click listeners,
 * which each receive this activity. If no record qualifies, the form closes right away. The back
 * key moves forward through the list and closes the form only once the last item is reached.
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

import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.FActivity;
import dranoNia.FullSFA.GerSFA.FButton;
import dranoNia.FullSFA.GerSFA.FLabel;
import dranoNia.FullSFA.GerSFA.FTextBox;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.data.CircularTable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class frm_CircAuto extends FActivity {

	public Context context;
	private AbsoluteLayout layout;
	private FLabel subjectLabel,subjectValue, dateLabel,dateValue;
	private FTextBox bodyText;
	private FButton previousButton;
	private FLabel counterLabel;
	private FButton nextButton;
	/**
	 * Holds CircAutoRow objects in cursor order; the list is untyped, so each read in
	 * showCurrentItem casts back to CircAutoRow.
	 */
	ArrayList items = new ArrayList();
	/**
	 * One-based index into items; showCurrentItem reads items.get(position - 1), so position must
	 * stay between 1 and items.size().
	 */
	int position = 1;

	
	
    private View.OnClickListener previousClickListener = new CircAutoMinusListener(this);
	private View.OnClickListener nextClickListener = new CircAutoPlusListener(this);
	/**
	 * Walks the table cursor with found and moveNextLoad and turns each qualifying record into a
	 * row holding subject, formatted creation date and content.
	 */
	private void loadItems() {
		CircularTable circular = new CircularTable();
		circular.openAllLoad();
		while (circular.found) {
			
    		// verifica se a data ainda nao passou (vazio tb e valido)
			boolean validoData = (circular.validDateField.getValue().equals("") 
					|| (circular.validDateField.getValue().compareTo(
							new SimpleDateFormat("yyyy-MM-dd").format(new Date())
						) >= 0));
    		
			// The date test is a plain string comparison against today in yyyy-MM-dd form; a
			// fixed-width, zero-padded format makes character order match day order, provided the
			// stored value uses the same format, and a valid date equal to today still passes
			// because of the >= 0.
			boolean showRecord = validoData;

    		if (showRecord) {
    			items.add(new CircAutoRow(this, 
    					circular.subjectField.getValue(), circular.createdDateField.getFormattedDate(), 
    					circular.contentField.getValue()));
    		}
			
    		// Advancing on every pass, shown or not, is what ends the loop; skipping this would
    		// loop forever on the same record.
    		circular.moveNextLoad();
		}
		circular.releaseCursor();
		
		// showCurrentItem must not run on an empty list, since items.get(0) would throw.
		if (items.size() > 0) {
			position = 1;
			showCurrentItem();
		} else {
			finish(); // no items to show, so finish this form
		}
	}
	/**
	 * Shows the item at position and derives button state from it; with 3 items, position 1 gives
	 * "1/3" with previous disabled and next enabled, and position 3 gives "3/3" with next
	 * disabled.
	 */
	final void showCurrentItem() {
		subjectValue.setText(((CircAutoRow)items.get(position - 1)).firstColumn);
		dateValue.setText(((CircAutoRow)items.get(position - 1)).secondColumn);
		bodyText.setText(((CircAutoRow)items.get(position - 1)).thirdColumn);
		counterLabel.setText(position + "/" + items.size()); 
		//ensure buttons are enabled/disabled appropriately
		previousButton.setEnabled(position > 1);
		nextButton.setEnabled(position < items.size());
	}
	
	@Override
	public void onBackPressed() {
		// While more items remain, back behaves like the next button, invoking its listener
		// directly with a null view; on the last item it closes the form.
		if (nextButton.isEnabled()) {
			nextClickListener.onClick(null);
		} else {
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without an open database there is nothing to load, so the form closes and returns before
		// any view is built or loadItems runs.
		if (AppDatabase.database == null) {
			finish();
			return;
		}

		// cria o layout do form
		FActivity.setupTitleBar(this);
		layout = new AbsoluteLayout(this);
		layout.setLayoutParams( ScreenScale.absoluteParams(320, 460 , 0, 0) );
		context = this;
		
		// coloca o titulo da janela
		setTitle("Circulares");

		// coloca os labels
		subjectLabel = new FLabel(context);
		subjectLabel.setText("Assunto");
		subjectLabel.setTextSize(16);
		subjectLabel.setPadding(5, 0, 0, 0);
		layout.addView(subjectLabel, ScreenScale.absoluteParams(320, 25, 0, 0));
		subjectValue = new FLabel(context);
		subjectValue.setTextSize(16);
		subjectValue.setBackgroundColor(Color.WHITE);
		subjectValue.setTextColor(Color.BLACK);
		subjectValue.setPadding(0, 0, 0, 0);
		layout.addView(subjectValue, ScreenScale.absoluteParams(320, 25, 0, 25));
		dateLabel = new FLabel(context);
		dateLabel.setText("Data");
		dateLabel.setTextSize(16);
		dateLabel.setPadding(5, 0, 0, 0);
		layout.addView(dateLabel, ScreenScale.absoluteParams(80, 25, 0, 55));
		dateValue = new FLabel(context);
		dateValue.setTextSize(16);
		dateValue.setPadding(2,0,0,0);
		dateValue.setBackgroundColor(Color.WHITE);
		dateValue.setTextColor(Color.BLACK);
		layout.addView(dateValue, ScreenScale.absoluteParams(240, 25, 80, 55));

		// coloca o corpo da circular
		bodyText = new FTextBox(context);
		bodyText.setTextSize(16);
		bodyText.setBloqueado(true);
		bodyText.setGravity(Gravity.TOP);
		layout.addView(bodyText, ScreenScale.absoluteParams(320, 300, 0, 85));

		// make a <<previous  counter  next>> panel
		previousButton = new FButton(context);
		previousButton.setText("<< Ant");
		previousButton.setTextSize(18);
		previousButton.setOnClickListener(previousClickListener);
		layout.addView(previousButton, ScreenScale.absoluteParams(107, 45, 0, 390));
		
		counterLabel = new FLabel(context);
		counterLabel.setGravity(Gravity.CENTER);
		counterLabel.setTextSize(20);
		layout.addView(counterLabel, ScreenScale.absoluteParams(106, 45, 107, 390));
		
		nextButton = new FButton(context);
		nextButton.setText("Prox >>");
		nextButton.setTextSize(18);
		nextButton.setOnClickListener(nextClickListener);
		layout.addView(nextButton, ScreenScale.absoluteParams(107, 45, 213, 390));

		// salva o layout
		setContentView(layout);

		// mostra itens de circular para usuario
		loadItems();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Before SDK level 5 the framework never calls onBackPressed, so the back key is routed to
		// it here; the repeat-count check makes a held key act only once.
		if (Integer.parseInt(Build.VERSION.SDK) < 5) {	// versoes sem onBackPressed nativo
			if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
				onBackPressed();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
