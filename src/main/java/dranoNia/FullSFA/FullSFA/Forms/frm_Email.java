/*
 * Builds an e-mail compose screen for one order, whose key comes from the launching intent's
 * "ped_id" extra. The To box is filled from the client record, the CC box from the SMTP_CC
 * parameter, and the subject and body from the company description plus the order number. A second
 * panel lists the e-mails of the client and its contacts as check entries. loadRecipients fills
 * that panel and swaps the window content to it, and onBackPressed swaps back. Each button click
 * goes to a listener object constructed with this activity, and the EmailTiposEnvio setting
 * decides which buttons show and how the send button looks.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import dranoNia.FullSFA.R;
import dranoNia.FullSFA.EspSFA.FormFactory;
import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtEmailLib;
import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.BitmapScaler;
import dranoNia.FullSFA.GerSFA.FActivity;
import dranoNia.FullSFA.GerSFA.FButton;
import dranoNia.FullSFA.GerSFA.FCheckListBox;
import dranoNia.FullSFA.GerSFA.FLabel;
import dranoNia.FullSFA.GerSFA.FPanel;
import dranoNia.FullSFA.GerSFA.FTextBox;
import dranoNia.FullSFA.GerSFA.ModalDialogHelper;
import dranoNia.FullSFA.GerSFA.NamedFlagValue;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.ClientQuery;
import dranoNia.FullSFA.data.Company;
import dranoNia.FullSFA.data.Contact;
import dranoNia.FullSFA.data.Pedido;

public class frm_Email extends FActivity {
	public FPanel panel;
	// The compose panel, as the recipient list listeners name it
	public FPanel mainLayout;
	public FButton paraButton;
	public FTextBox toTextBox;
	public FButton ccButton;
	public FTextBox ccTextBox;
	public FLabel subjectLabel;
	public FTextBox subjectTextBox;
	public FTextBox bodyTextBox;
	public LinearLayout buttonBar;
	public FButton cancelButton;
	public FButton sendButton;
	public ImageButton attachButton;
	public FPanel attachPanel;
	public FCheckListBox attachListBox;
	public FButton replaceButton;
	public FButton addButton;
	pnl_ExtEmailLib extEmailPanel;
	public FTextBox extraTextBox;
	/**
	 * Set to true only when the intent carries the "FimPedComu" extra; nothing here resets it.
	 */
	boolean finishPedidoFlag = false;
	ProgressDialog progressDialog;
	String pedidoNumber;
	/**
	 * Filled in onCreate from the intent, so loadRecipients depends on onCreate having run first.
	 */
	String pedId;
	public String pendingText = "";
	boolean busyFlag = false;
	/**
	 * Field initializers run before onCreate, so every listener already exists when the buttons
	 * are wired to it.
	 */
	public View.OnClickListener sendClickListener = new SendEmailClickListener(this);
	public View.OnClickListener cancelClickListener = new FinishClickListener(this);
	public View.OnClickListener attachClickListener = new ShareEmailClickListener(this);
	public View.OnClickListener paraClickListener = new SelectRecipientClickListener(this);
	public View.OnClickListener ccClickListener = new SelectCcClickListener(this);
	public View.OnClickListener replaceClickListener = new SetRecipientsClickListener(this);
	public View.OnClickListener addClickListener = new AppendRecipientsClickListener(this);
	public DialogInterface.OnCancelListener cancelDialogListener = new SendResultCancelListener(this);

	// Fills the check list with the client's e-mail and its contacts' e-mails, then shows the selection panel
	public final void loadRecipients() {
		// Clearing first keeps repeated calls from listing the same addresses twice.
		this.attachListBox.adapter.clear();

		Pedido pedido = new Pedido();
		pedido.loadByKey(pedId);
		ClientQuery clientList = new ClientQuery();
		clientList.loadByKey(pedido.clientId.getValue());

		// A blank client e-mail is skipped; each entry holds the address as its value, shows
		// "address - description" as its label and starts unchecked.
		if (!clientList.email.getValue().equals("")) {
			this.attachListBox.adapter.add(new NamedFlagValue(clientList.email.getValue(), clientList.email.getValue() + " - " + clientList.descriptionField.getValue(), false));
		}

		Contact emailList = new Contact();
		// Quotes in the id are doubled so the SQL literal stays closed: an id of a'b becomes
		// 'a''b'.
		emailList.openWhereMoveFirst("clie_id = '" + pedido.clientId.getValue().replace("'", "''") + "'");

		// Walks the matching contacts until found turns false, adding each non-blank address in
		// the same way as the client's.
		while (emailList.found) {
			if (!emailList.email.readColumn().equals("")) {
				this.attachListBox.adapter.add(new NamedFlagValue(emailList.email.readColumn(), emailList.email.readColumn() + " - " + emailList.descriptionField.readColumn(), false));
			}

			emailList.moveNext();
		}

		emailList.releaseCursor();
		// Setting the adapter again makes the list show the entries added above.
		this.attachListBox.setAdapter(this.attachListBox.adapter);
		this.attachPanel.setVisibility(View.VISIBLE);
		this.panel.setVisibility(View.INVISIBLE);
		// The whole window content is replaced by the selection panel, so onBackPressed must call
		// setContentView to restore the compose panel.
		setContentView(this.attachPanel);
	}

	/**
	 * Back first leaves the recipient selection if it is showing; only a second back from the
	 * compose panel closes the activity.
	 */
	public void onBackPressed() {
		if (attachPanel.getVisibility() == View.VISIBLE) {
			attachPanel.setVisibility(View.INVISIBLE);
			panel.setVisibility(View.VISIBLE);
			setContentView(panel);
		} else {
			finish();
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no open database the activity closes before any view or field is built, so every
		// widget field stays null.
		if (AppDatabase.database == null) {
			finish();
		} else {
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.panel = new FPanel(this);
			this.mainLayout = this.panel;
			setContentView(panel);
			paraButton = new FButton(this);
			paraButton.setText("Para\n...");
			paraButton.setTextSize(15);
			paraButton.setPadding(5, 5, 5, 5);
			paraButton.setOnClickListener(paraClickListener);
			panel.addView(paraButton, ScreenScale.absoluteParams(50, 60, 0, 0));
			toTextBox = new FTextBox(this);
			toTextBox.setTextSize(16);
			toTextBox.setSingleLine(false);
			toTextBox.setGravity(Gravity.TOP);
			panel.addView(toTextBox, ScreenScale.absoluteParams(270, 60, 50, 0));
			ccButton = new FButton(this);
			ccButton.setText("CC\n...");
			ccButton.setTextSize(15);
			ccButton.setOnClickListener(ccClickListener);
			panel.addView(ccButton, ScreenScale.absoluteParams(50, 60, 0, 60));
			ccTextBox = new FTextBox(this);
			ccTextBox.setTextSize(16);
			ccTextBox.setSingleLine(false);
			ccTextBox.setGravity(Gravity.TOP);
			panel.addView(ccTextBox, ScreenScale.absoluteParams(270, 60, 50, 60));
			subjectLabel = new FLabel(this);
			subjectLabel.setText("Assunto");
			subjectLabel.setTextSize(16);
			panel.addView(subjectLabel, ScreenScale.absoluteParams(70, 23, 2, 120));
			subjectTextBox = new FTextBox(this);
			subjectTextBox.setTextSize(16);
			panel.addView(subjectTextBox, ScreenScale.absoluteParams(320, 50, 0, 143));
			bodyTextBox = new FTextBox(this);
			bodyTextBox.setTextSize(16);
			bodyTextBox.setGravity(Gravity.TOP);
			panel.addView(bodyTextBox, ScreenScale.absoluteParams(320, 217, 0, 193));

			buttonBar = new LinearLayout(this);
			buttonBar.setOrientation(LinearLayout.HORIZONTAL);
			panel.addView(buttonBar, ScreenScale.absoluteParams(320, 45, 0, 410));
			// Width 0 with weights 40, 20 and 40 makes the bar split its width 2:1:2 among Cancel,
			// the attach button and Send.
			LayoutParams buttonParams = new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT);
			buttonParams.weight = 40;
			cancelButton = new FButton(this);
			cancelButton.setText("Cancelar");
			cancelButton.setTextSize(18);
			cancelButton.setOnClickListener(cancelClickListener);
			buttonBar.addView(cancelButton, buttonParams);
			attachButton = new ImageButton(this);
			// Each button gets a fresh params object, because changing the weight on the shared
			// object would also change the button already added.
			buttonParams = new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT);
			buttonParams.weight = 20;
			 attachButton.setImageDrawable(BitmapScaler.loadScaledDrawable(this, R.drawable.shared, 28));
			attachButton.setOnClickListener(attachClickListener);
			buttonBar.addView(attachButton, buttonParams);
			sendButton = new FButton(this);
			buttonParams = new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT);
			buttonParams.weight = 40;
			sendButton.setText("Enviar");
			sendButton.setTextSize(18);

			sendButton.setOnClickListener(sendClickListener);
			buttonBar.addView(sendButton, buttonParams);
			attachPanel = new FPanel(this);
			attachPanel.setVisibility(View.INVISIBLE);
			attachListBox = new FCheckListBox(this);
			attachPanel.addView(attachListBox, ScreenScale.absoluteParams(320, 400, 0, 0));

			Bundle bundle = getIntent().getExtras();

			// Only whether the key is present matters; its value is never read.
			if (bundle.containsKey("FimPedComu")) {
				finishPedidoFlag = true;
			}

			replaceButton = new FButton(this);
			replaceButton.setText("Substituir");
			replaceButton.setTextSize(18);
			replaceButton.setOnClickListener(replaceClickListener);
			attachPanel.addView(replaceButton, ScreenScale.absoluteParams(160, 45, 0, 410));
			addButton = new FButton(this);
			addButton.setText("Adicionar");
			addButton.setTextSize(18);
			addButton.setOnClickListener(addClickListener);
			attachPanel.addView(addButton, ScreenScale.absoluteParams(160, 45, 160, 410));
			pedId = bundle.getString("ped_id");

			Pedido pedido = new Pedido();
			pedido.loadByKey(pedId);
			pedidoNumber = pedido.orderNumber.getValue();
			ClientQuery client = new ClientQuery();
			client.loadByKey(pedido.clientId.getValue());

			// A non-blank client e-mail wins; otherwise the To box gets whatever text
			// getEmailsOfClient returns for the client's contacts.
			if (!client.email.getValue().equals("")) {
				toTextBox.setText(client.email.getValue());
			} else {
				Contact contact = new Contact();
				toTextBox.setText(contact.getEmailsOfClient(pedido.clientId.getValue()));
			}

			ccTextBox.setText(AppConfig.parametros.getValor("SMTP_CC"));
			Company company = new Company();

			// An order with a company id looks that company up; without one, the description is
			// read from an unfiltered open of all companies.
			if (!pedido.companyId.getValue().equals("")) {
				company.openWhereLoad("id = '" + pedido.companyId.getValue().replace("'", "''") + "'");
			} else {
				company.openAllLoad();
			}

			String companyStr = company.description.readColumn();
			// The description is copied into a string before the cursor is released, so nothing
			// reads the cursor afterwards.
			company.releaseCursor();

			// The separator is added only for a non-empty name: "Matriz" and order 42 give "Matriz
			// - Pedido 42", while an empty name gives "Pedido 42".
			if (!companyStr.equals("")) {
				companyStr = companyStr + " - ";
			}

			subjectTextBox.setText(companyStr + "Pedido " + pedidoNumber);
			bodyTextBox.setText(companyStr + "Pedido " + pedidoNumber);
			extEmailPanel = FormFactory.getEmailPanel(this);
			// The extra panel is added with height 0 and is hidden straight away.
			panel.addView(extEmailPanel, ScreenScale.absoluteParams(320, 0, 0, 0));
			extEmailPanel.setVisibility(View.INVISIBLE);
			String tiposEnvio = AppConfig.configTable.getValor("EmailTiposEnvio");

			// Type "1" needs an SMTP server. If none is set, the user is warned and the parameter
			// screen is opened on top, and the compose screen stays underneath.
			if (AppConfig.parametros.getValor("SMTP_Servidor").equals("") && tiposEnvio.equals("1")) {
				new ModalDialogHelper().showMessage("Parametros de Email não cadastrados.", "Atenção", this);
				startActivity(new Intent(this, frm_ParEmail.class));
			} else {
				if (tiposEnvio.equals("1")) {
					attachButton.setVisibility(View.GONE);
				}

				// Type "2" hides the attach button and renames Send to "Avançar". Any other type,
				// "1" included, gets the send-mail icon, and types other than "1" and "2" keep the
				// attach button.
				if (tiposEnvio.equals("2")) {
					attachButton.setVisibility(View.GONE);
					sendButton.setText("Avançar");
				} else {
					sendButton.setCompoundDrawablesWithIntrinsicBounds(null, null, BitmapScaler.loadScaledDrawable(this, R.drawable.send_mail, 42), null);
				}
			}
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Platforms before API level 5 never call onBackPressed, so the first back key-down is
		// routed to it by hand and consumed; repeats and other keys go to the superclass.
		if ((Integer.parseInt(Build.VERSION.SDK) < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			onBackPressed();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
