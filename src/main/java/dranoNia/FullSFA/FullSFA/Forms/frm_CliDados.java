/*
 * Builds a two-screen client data form on absolute layouts, whose fields are shown, locked or
 * hidden by flag letters read from configuration keys. The constructor creates every widget on
 * formPanel and emailPanel and loads those rule strings. loadData then reads the client whose id
 * is in the static clientCode, calls applyMode with the record's registration type to lay the
 * fields out, and fills them. validate checks the required first-screen fields and copies them
 * back into the shared clientData record, which extraPanel also receives through accepts. The
 * access-rule helpers all read the global AplConfig.editFlag.
 */
package dranoNia.FullSFA.FullSFA.Forms;



import dranoNia.FullSFA.DrawableResIds;
import dranoNia.FullSFA.GerSFA.InputType;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;

import dranoNia.FullSFA.EspSFA.FormFactory;
import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtCliDados1Lib;
import dranoNia.FullSFA.EspSFA.data.ClienteTable;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.TextSpinnerAdapter;
import dranoNia.FullSFA.GerSFA.FButton;
import dranoNia.FullSFA.GerSFA.FComboBox;
import dranoNia.FullSFA.GerSFA.FLabel;
import dranoNia.FullSFA.GerSFA.FTextBox;
import dranoNia.FullSFA.GerSFA.BitmapScaler;
import dranoNia.FullSFA.GerSFA.NamedValue;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.GerSFA.IdCardValidator;
import dranoNia.FullSFA.data.BranchActivityTable;
import dranoNia.FullSFA.data.AddressTable;
import dranoNia.FullSFA.data.AplConfig;
import dranoNia.FullSFA.data.CarrierTable;
import dranoNia.FullSFA.data.ClientQuery;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.SegmentTable;
import dranoNia.FullSFA.data.PaymentCondition;
import dranoNia.FullSFA.data.PaymentFormTable;
import dranoNia.FullSFA.data.SalesChannelTable;
import dranoNia.FullSFA.data.UfSpinner;

/**
 * Holds both screens as child layouts. emailPanel starts invisible, and switching between the
 * screens is left to the listener objects created below.
 */
public class frm_CliDados extends AbsoluteLayout {
   /**
    * Kept for creating the widgets and for the warning dialogs raised in validate.
    */
   public Context context;

	/**
	 * First screen: identification, tax, notes and credit fields, plus the addresses, contacts and
	 * next buttons on the bottom row.
	 */
	public AbsoluteLayout formPanel;
	public FLabel codeLabel;
	public FTextBox codeBox;
	public FLabel companyNameLabel;
	public FTextBox companyNameBox;
	public FLabel tradeNameLabel;
	public FTextBox tradeNameBox;
	public FLabel typeLabel;
	public FComboBox typeCombo;
	public FLabel cnpjLabel;
	public FTextBox cnpjBox;
	public FLabel stateRegLabel;
	public FTextBox stateRegBox;
	public FLabel notesLabel;
	public FTextBox notesBox;
	public FLabel ufLabel;
	public FComboBox ufCombo;
	public FLabel creditLimitLabel;
	public FTextBox creditLimitBox;
	public FLabel lastPurchaseLabel;
	public FTextBox lastPurchaseBox;
	public FLabel situationLabel;
	public FComboBox situationCombo;
	public FButton addressesButton;
	public FButton contactsButton;
	public FButton nextButton;

	/**
	 * Second screen: email, phone, fax and cell numbers, the classification and payment combos,
	 * the carrier, the back and save buttons, and the extension panel.
	 */
	public AbsoluteLayout emailPanel;
	public FLabel emailLabel;
	public FTextBox emailBox;
	public FButton phone1Button;
	public FTextBox phone1Box;
	public FLabel phone1ExtLabel;
	public FTextBox phone1ExtBox;
	public FButton phone2Button;
	public FTextBox phone2Box;
	public FLabel phone2ExtLabel;
	public FTextBox phone2ExtBox;
	public FLabel faxLabel;
	public FTextBox faxBox;
	public FLabel faxExtLabel;
	public FTextBox faxExtBox;
	public FLabel cellLabel;
	public FTextBox cellBox;
	public FLabel marketSegLabel;
	public FComboBox marketSegCombo;
	public FLabel salesAreaLabel;
	public FComboBox salesAreaCombo;
	public FLabel salesVolumeLabel;
	public FComboBox salesVolumeCombo;
	public FLabel paymentTermsLabel;
	public FComboBox paymentTermsCombo;
	public FLabel paymentMethodLabel;
	public FComboBox paymentMethodCombo;
	public FLabel carrierLabel;
	public FComboBox carrierCombo;
	/**
	 * Created by FormFactory and given a back reference to this form. Its visibility is decided
	 * once in the constructor.
	 */
	public pnl_ExtCliDados1Lib extraPanel;
	public FButton backButton;
	public FButton saveButton;

	/**
	 * Record filled by loadData and written by validate. applyMode also reads its registrationType
	 * to decide the UF row, so it must be loaded before any layout pass.
	 */
	public ClientQuery clientData = new ClientQuery();

	/**
	 * Rule strings from configuration, split on ';' with limit -1 so trailing empty parts are
	 * kept: 'IAO;' yields {"IAO", ""} with length 2. Index 0 holds the access flags. For the name,
	 * registration, notes, email and extension specs, index 1 is the maximum length. For phone,
	 * fax and cell, index 1 is a mask, index 2 'N' forces integer input and index 4 is the length.
	 */
	public String[] companyNameSpec;
	public String[] tradeNameSpec;
	/**
	 * Kept unsplit, so applyMode and validate test for a flag letter anywhere in the whole stored
	 * value.
	 */
	public String cnpjSpec;
	public String[] stateRegSpec;
	public String[] phone1Spec;
	public String[] phone2Spec;
	public String[] faxSpec;
	public String[] phone1ExtSpec;
	public String[] phone2ExtSpec;
	public String[] faxExtSpec;
	public String[] emailSpec;
	/**
	 * Single-string specs, not split, which applyComboRules or applyTextRules search for flag
	 * letters.
	 */
	public String paymentTermsValue;
	public String[] notesSpec;
	public String situationValue;
	public String[] creditLimitSpec;
	public String lastPurchaseValue;
	public String paymentMethodValue;
	public String carrierValue;
	public String typeValue;
	public String[] cellSpec;
	public String marketSegValue;
	public String salesVolumeValue;
	public String salesAreaValue;

	/**
	 * Obtained from FormFactory at construction. loadData positions it on the same id once
	 * clientData has loaded.
	 */
	public ClienteTable clientRepository = FormFactory.getClienteTable();

	/**
	 * Each listener is handed this form so it can reach the widgets and clientData. As field
	 * initializers they already exist when the constructor body attaches them to buttons.
	 */
	public View.OnClickListener addressesClickListener = new CliDadosAddressListener(this);
	public View.OnClickListener contactsClickListener = new CliDadosContatosListener(this);
	public View.OnClickListener nextClickListener = new CliDadosShowListener(this);
	public View.OnClickListener backClickListener = new CliDadosHideListener(this);
	public View.OnClickListener saveClickListener = new CliDadosSaveListener(this);
	/**
	 * Package-private, and also invoked directly by loadData with a null parent and view after the
	 * stored type is selected.
	 */
	AdapterView.OnItemSelectedListener itemSelectedListener = new CliDadosTipoListener(this);
	public View.OnClickListener phone1ClickListener = new CliDadosFone1CallListener(this);
	public View.OnClickListener phone2ClickListener = new CliDadosFone2CallListener(this);

	/**
	 * Static, so it is shared by every instance. Callers set it before loadData, which copies it
	 * into clientData.idField.
	 */
	public static String clientCode;

	/**
	 * Builds both screens, then reads the per-field rule strings from AppConfig.configTable. Only
	 * the bottom buttons and extraPanel get fixed positions here; every other field is sized and
	 * placed later by applyMode.
	 */
	public frm_CliDados(Context context) {
		super(context);
		this.context = context;
		/* TELA 1 */
		formPanel = new AbsoluteLayout(this.context);
		// formPanel is added before emailPanel, so emailPanel is drawn above it when both are
		// visible.
		addView(formPanel);
		codeLabel = new FLabel(this.context);
		codeLabel.setText("Código");
		codeLabel.setTextSize(18.0F);
		codeLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		formPanel.addView(codeLabel);
		codeBox = new FTextBox(this.context);
		// Locked at creation, and no rule here unlocks it. applyMode only shows it in mode 'A'.
		codeBox.setBloqueado(true);
		codeBox.setTextSize(16.0F);
		formPanel.addView(codeBox);
		companyNameLabel = new FLabel(this.context);
		companyNameLabel.setTextSize(18.0F);
		companyNameLabel.setText("Razão Social");
		formPanel.addView(companyNameLabel);
		companyNameBox = new FTextBox(this.context);
		// Nro_Letras is the starting input format. The rule helpers switch it to Nro_Letras_Upper
		// when a spec holds 'M'.
		companyNameBox.setFormato(InputType.Nro_Letras);
		companyNameBox.setTextSize(15.0F);
		companyNameBox.setSingleLine();
		// These maximum lengths are defaults. applyTextRulesWithLength replaces them when the spec
		// carries a size.
		companyNameBox.setMaxLength(80);
		formPanel.addView(companyNameBox);
		tradeNameLabel = new FLabel(this.context);
		tradeNameLabel.setText("N Fan");
		tradeNameLabel.setTextSize(18.0F);
		tradeNameLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		formPanel.addView(tradeNameLabel);
		tradeNameBox = new FTextBox(this.context);
		tradeNameBox.setFormato(InputType.Nro_Letras);
		tradeNameBox.setTextSize(15.0F);
		tradeNameBox.setSingleLine();
		tradeNameBox.setMaxLength(60);
		formPanel.addView(tradeNameBox);
		typeLabel = new FLabel(this.context);
		typeLabel.setText("Tp Pessoa");
		typeLabel.setTextSize(18.0F);
		typeLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		formPanel.addView(typeLabel);
		typeCombo = new FComboBox(this.context);
		formPanel.addView(typeCombo);
		TextSpinnerAdapter typeAdapter = new TextSpinnerAdapter(this.context);
		typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// The codes F and J are what validate compares against ('F' selects the isValidCpf check)
		// and what loadData selects from clientData.type.
		typeAdapter.add(new NamedValue("F", "Física"));
		typeAdapter.add(new NamedValue("J", "Jurídica"));
		typeCombo.setAdapter(typeAdapter);
		typeCombo.setOnItemSelectedListener(itemSelectedListener);
		cnpjLabel = new FLabel(this.context);
		cnpjLabel.setText("CNPJ");
		cnpjLabel.setTextSize(18.0F);
		cnpjLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		formPanel.addView(cnpjLabel);
		cnpjBox = new FTextBox(this.context);
		cnpjBox.setTextSize(16.0F);
		cnpjBox.setFormato(InputType.Nro_Inteiro);
		// Integer input shown through this mask. validate strips the formatting with extractDigits
		// before storing.
		cnpjBox.setMascara("##.###.###/####-##");
		formPanel.addView(cnpjBox);
		stateRegLabel = new FLabel(this.context);
		stateRegLabel.setText("Ins. Est");
		stateRegLabel.setTextSize(18.0F);
		stateRegLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		formPanel.addView(stateRegLabel);
		stateRegBox = new FTextBox(this.context);
		stateRegBox.setTextSize(16.0F);
		stateRegBox.setFormato(InputType.Nro_Letras);
		stateRegBox.setSingleLine();
		stateRegBox.setMaxLength(30);
		formPanel.addView(stateRegBox);
		notesLabel = new FLabel(this.context);
		notesLabel.setText("Obs");
		notesLabel.setTextSize(18.0F);
		notesLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		formPanel.addView(notesLabel);
		notesBox = new FTextBox(this.context);
		notesBox.setFormato(InputType.Nro_Letras);
		notesBox.setTextSize(14.0F);
		notesBox.setSingleLine();
		notesBox.setMaxLength(200);
		formPanel.addView(notesBox);
		ufLabel = new FLabel(this.context);
		ufLabel.setTextSize(18.0F);
		ufLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		ufLabel.setText("UF");
		formPanel.addView(ufLabel);
		ufCombo = new FComboBox(this.context);
		new UfSpinner();
		// The UF combo stays hidden unless the registration-spec condition in applyMode holds.
		ufCombo.setAdapter(UfSpinner.createAdapter(this.context));
		formPanel.addView(ufCombo);
		creditLimitLabel = new FLabel(this.context);
		creditLimitLabel.setText("Lim Créd");
		creditLimitLabel.setTextSize(18.0F);
		creditLimitLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		formPanel.addView(creditLimitLabel);
		creditLimitBox = new FTextBox(this.context);
		creditLimitBox.setTextSize(16.0F);
		creditLimitBox.setFormato(InputType.Nro_Decimal);
		formPanel.addView(creditLimitBox);
		lastPurchaseLabel = new FLabel(this.context);
		lastPurchaseLabel.setText("Ult. Comp");
		lastPurchaseLabel.setTextSize(18.0F);
		lastPurchaseLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		formPanel.addView(lastPurchaseLabel);
		lastPurchaseBox = new FTextBox(this.context);
		lastPurchaseBox.setTextSize(16.0F);
		formPanel.addView(lastPurchaseBox);
		situationLabel = new FLabel(this.context);
		situationLabel.setText("Situação");
		situationLabel.setTextSize(18.0F);
		situationLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		formPanel.addView(situationLabel);
		situationCombo = new FComboBox(this.context);
		formPanel.addView(situationCombo);
		TextSpinnerAdapter situationAdapter = new TextSpinnerAdapter(this.context);
		situationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// The codes A, B and L are matched by selectComboItem against clientData.status in
		// loadData.
		situationAdapter.add(new NamedValue("A", "Sob Aviso"));
		situationAdapter.add(new NamedValue("B", "Bloqueado"));
		situationAdapter.add(new NamedValue("L", "Liberado"));
		situationCombo.setAdapter(situationAdapter);
		addressesButton = new FButton(this.context);
		addressesButton.setText("Enderecos");
		addressesButton.setTextSize(16.0F);
		addressesButton.setOnClickListener(addressesClickListener);
		addressesButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
				BitmapScaler.loadScaledDrawable(this.context, DrawableResIds.adress, 28), null);
		// The three buttons share the bottom row at design y 415, taking x ranges 0–135, 135–260
		// and 260–320. The parameters are width, height, x, y.
		formPanel.addView(addressesButton, ScreenScale.absoluteParams(135, 40, 0, 415));
		contactsButton = new FButton(this.context);
		contactsButton.setText("Contatos");
		contactsButton.setTextSize(16.0F);
		contactsButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
				BitmapScaler.loadScaledDrawable(this.context, DrawableResIds.contato, 28), null);
		contactsButton.setOnClickListener(contactsClickListener);
		formPanel.addView(contactsButton, ScreenScale.absoluteParams(125, 40, 135, 415));
		nextButton = new FButton(this.context);
		nextButton.setOnClickListener(nextClickListener);
		nextButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
				BitmapScaler.loadScaledDrawable(this.context, DrawableResIds.next, 28), null);
		formPanel.addView(nextButton, ScreenScale.absoluteParams(60, 40, 260, 415));
		/* TELA2 EMAIL / FONE / FAX /CEL / MKT / COND */
		emailPanel = new AbsoluteLayout(this.context);
		addView(emailPanel);
		// The second screen starts hidden, so only formPanel is shown at first.
		emailPanel.setVisibility(View.INVISIBLE);
		emailLabel = new FLabel(this.context);
		emailLabel.setTextSize(18.0F);
		emailLabel.setText("Email");
		emailPanel.addView(emailLabel);
		emailBox = new FTextBox(this.context);
		emailBox.setFormato(InputType.Nro_Letras);
		emailBox.setTextSize(16.0F);
		emailBox.setSingleLine();
		emailBox.setMaxLength(50);
		emailPanel.addView(emailBox);
		phone1Button = new FButton(this.context);
		phone1Button.setTextSize(14.0F);
		phone1Button.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		phone1Button.setText("Fone 1");
		phone1Button.setCompoundDrawablesWithIntrinsicBounds(null, null,
				BitmapScaler.loadScaledDrawable(this.context, DrawableResIds.phone_call, 16), null);
		phone1Button.setOnClickListener(phone1ClickListener);
		emailPanel.addView(phone1Button);
		phone1Box = new FTextBox(this.context);
		phone1Box.setTextSize(16.0F);
		phone1Box.setFormato(InputType.Nro_Letras);
		phone1Box.setSingleLine();
		phone1Box.setMaxLength(20);
		emailPanel.addView(phone1Box);
		phone1ExtLabel = new FLabel(this.context);
		phone1ExtLabel.setTextSize(18.0F);
		phone1ExtLabel.setText("Ram");
		emailPanel.addView(phone1ExtLabel);
		phone1ExtBox = new FTextBox(this.context);
		phone1ExtBox.setTextSize(16.0F);
		// Extension boxes get no input format here, and keep length 5 unless the extension spec
		// gives a size.
		phone1ExtBox.setMaxLength(5);
		emailPanel.addView(phone1ExtBox);
		phone2Button = new FButton(this.context);
		phone2Button.setTextSize(14.0F);
		phone2Button.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		phone2Button.setText("Fone 2");
		phone2Button.setCompoundDrawablesWithIntrinsicBounds(null, null,
				BitmapScaler.loadScaledDrawable(this.context, DrawableResIds.phone_call, 16), null);
		phone2Button.setOnClickListener(phone2ClickListener);
		emailPanel.addView(phone2Button);
		phone2Box = new FTextBox(this.context);
		phone2Box.setTextSize(16.0F);
		phone2Box.setFormato(InputType.Nro_Letras);
		phone2Box.setSingleLine();
		phone2Box.setMaxLength(20);
		emailPanel.addView(phone2Box);
		phone2ExtLabel = new FLabel(this.context);
		phone2ExtLabel.setTextSize(18.0F);
		phone2ExtLabel.setText("Ram");
		emailPanel.addView(phone2ExtLabel);
		phone2ExtBox = new FTextBox(this.context);
		phone2ExtBox.setTextSize(16.0F);
		phone2ExtBox.setMaxLength(5);
		emailPanel.addView(phone2ExtBox);
		faxLabel = new FLabel(this.context);
		faxLabel.setTextSize(18.0F);
		faxLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		faxLabel.setText("Fax");
		emailPanel.addView(faxLabel);
		faxBox = new FTextBox(this.context);
		faxBox.setTextSize(16.0F);
		faxBox.setFormato(InputType.Nro_Letras);
		faxBox.setSingleLine();
		faxBox.setMaxLength(20);
		emailPanel.addView(faxBox);
		faxExtLabel = new FLabel(this.context);
		faxExtLabel.setTextSize(18.0F);
		faxExtLabel.setText("Ram");
		emailPanel.addView(faxExtLabel);
		faxExtBox = new FTextBox(this.context);
		faxExtBox.setTextSize(16.0F);
		faxExtBox.setMaxLength(5);
		emailPanel.addView(faxExtBox);
		cellLabel = new FLabel(this.context);
		cellLabel.setTextSize(18.0F);
		cellLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		cellLabel.setText("Celular");
		emailPanel.addView(cellLabel);
		cellBox = new FTextBox(this.context);
		cellBox.setTextSize(16.0F);
		cellBox.setFormato(InputType.Nro_Letras);
		cellBox.setSingleLine();
		cellBox.setMaxLength(20);
		emailPanel.addView(cellBox);
		marketSegLabel = new FLabel(this.context);
		marketSegLabel.setTextSize(18.0F);
		marketSegLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		marketSegLabel.setText("Seg Mer");
		emailPanel.addView(marketSegLabel);
		marketSegCombo = new FComboBox(this.context);
		emailPanel.addView(marketSegCombo);
		// Combo contents come from their tables through buildSpinnerWithEmpty. These adapters are
		// replaced again at the end of the constructor.
		marketSegCombo.setAdapter(new SegmentTable().buildSpinnerWithEmpty(this.context));
		salesAreaLabel = new FLabel(this.context);
		salesAreaLabel.setTextSize(18.0F);
		salesAreaLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		salesAreaLabel.setText("Ram Ati");
		emailPanel.addView(salesAreaLabel);
		salesAreaCombo = new FComboBox(this.context);
		salesAreaCombo.setAdapter(new BranchActivityTable().buildSpinnerWithEmpty(this.context));
		emailPanel.addView(salesAreaCombo);
		salesVolumeLabel = new FLabel(this.context);
		salesVolumeLabel.setTextSize(18.0F);
		salesVolumeLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		salesVolumeLabel.setText("Can Vda");
		emailPanel.addView(salesVolumeLabel);
		salesVolumeCombo = new FComboBox(this.context);
		salesVolumeCombo.setAdapter(new SalesChannelTable().buildSpinnerWithEmpty(this.context));
		emailPanel.addView(salesVolumeCombo);
		paymentTermsLabel = new FLabel(this.context);
		paymentTermsLabel.setTextSize(18.0F);
		paymentTermsLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		paymentTermsLabel.setText("Cond Pag");
		emailPanel.addView(paymentTermsLabel);
		paymentTermsCombo = new FComboBox(this.context);
		paymentTermsCombo.setAdapter(new PaymentCondition().buildSpinnerWithEmpty(this.context));
		emailPanel.addView(paymentTermsCombo);
		paymentMethodLabel = new FLabel(this.context);
		paymentMethodLabel.setTextSize(18.0F);
		paymentMethodLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		paymentMethodLabel.setText("Form Pag");
		emailPanel.addView(paymentMethodLabel);
		paymentMethodCombo = new FComboBox(this.context);
		paymentMethodCombo.setAdapter(new PaymentFormTable().buildSpinnerWithEmpty(this.context));
		emailPanel.addView(paymentMethodCombo);
		carrierLabel = new FLabel(this.context);
		carrierLabel.setTextSize(18.0F);
		carrierLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		carrierLabel.setText("Transp");
		emailPanel.addView(carrierLabel);
		carrierCombo = new FComboBox(this.context);
		carrierCombo.setAdapter(new CarrierTable().buildSpinnerWithEmpty(this.context));
		emailPanel.addView(carrierCombo);
		backButton = new FButton(this.context);
		backButton.setText("Voltar");
		backButton.setTextSize(18.0F);
		backButton.setCompoundDrawablesWithIntrinsicBounds(BitmapScaler.loadScaledDrawable(this.context, DrawableResIds.back, 24),
				null, null, null);
		backButton.setOnClickListener(backClickListener);
		// Back sits at x 0 and save at x 214, both 107 wide.
		emailPanel.addView(backButton, ScreenScale.absoluteParams(107, 40, 0, 415));
		saveButton = new FButton(this.context);
		saveButton.setText("Gravar");
		saveButton.setTextSize(18.0F);
		saveButton.setOnClickListener(saveClickListener);
		// Save starts hidden. loadData shows it for records of type 'I', or when
		// AplConfig.editFlag is 'S'.
		saveButton.setVisibility(View.INVISIBLE);
		saveButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
				BitmapScaler.loadScaledDrawable(this.context, DrawableResIds.save, 24), null);
		emailPanel.addView(saveButton, ScreenScale.absoluteParams(107, 40, 214, 415));
		// FormFactory chooses the panel. The back reference set next lets that panel reach this
		// form.
		extraPanel = FormFactory.getCliDados1Panel(this.context);
		extraPanel.cliDadosForm = this;
		// Placed at the origin, 320 wide and 0 high. applyMode moves its y below the last visible
		// second-screen row.
		emailPanel.addView(extraPanel, ScreenScale.absoluteParams(320, 0, 0, 0));
		// Visibility is fixed here from isReadOnly(); applyMode only repositions a visible panel and
		// never changes this.
		if (extraPanel.isReadOnly()) {
			extraPanel.setVisibility(View.VISIBLE);
		} else {
			extraPanel.setVisibility(View.INVISIBLE);
		}
		// per-field rules from the grid configuration (access flags, size, mask, ...)
		if (AppConfig.configTable.loadByKey("Clie_RazSoc")) {
			// Each spec field is assigned only when loadByKey returns true, and the text is read
			// from configTable.valor, which holds the row just loaded.
			companyNameSpec = AppConfig.configTable.valor.getValue().split(";", -1);
		}
		if (AppConfig.configTable.loadByKey("Clie_NomFant")) {
			tradeNameSpec = AppConfig.configTable.valor.getValue().split(";", -1);
		}
		AppConfig.configTable.loadByKey("Clie_CNPJ");
		cnpjSpec = AppConfig.configTable.valor.getValue();
		if (AppConfig.configTable.loadByKey("Clie_IE")) {
			stateRegSpec = AppConfig.configTable.valor.getValue().split(";", -1);
		}
		if (AppConfig.configTable.loadByKey("Clie_Fone1")) {
			phone1Spec = AppConfig.configTable.valor.getValue().split(";", -1);
		}
		if (AppConfig.configTable.loadByKey("Clie_Fone2")) {
			phone2Spec = AppConfig.configTable.valor.getValue().split(";", -1);
		}
		if (AppConfig.configTable.loadByKey("Clie_Fax")) {
			faxSpec = AppConfig.configTable.valor.getValue().split(";", -1);
		}
		if (AppConfig.configTable.loadByKey("Clie_Ramal1")) {
			phone1ExtSpec = AppConfig.configTable.valor.getValue().split(";", -1);
		}
		if (AppConfig.configTable.loadByKey("Clie_Ramal2")) {
			phone2ExtSpec = AppConfig.configTable.valor.getValue().split(";", -1);
		}
		if (AppConfig.configTable.loadByKey("Clie_RamalFax")) {
			faxExtSpec = AppConfig.configTable.valor.getValue().split(";", -1);
		}
		if (AppConfig.configTable.loadByKey("Clie_Email")) {
			emailSpec = AppConfig.configTable.valor.getValue().split(";", -1);
		}
		// Combo and single-value specs are kept as whole strings rather than split.
		if (AppConfig.configTable.loadByKey("Clie_CondPgto")) {
			paymentTermsValue = AppConfig.configTable.valor.getValue();
		}
		if (AppConfig.configTable.loadByKey("Clie_Obs")) {
			notesSpec = AppConfig.configTable.valor.getValue().split(";", -1);
		}
		if (AppConfig.configTable.loadByKey("Clie_Situacao")) {
			situationValue = AppConfig.configTable.valor.getValue();
		}
		if (AppConfig.configTable.loadByKey("Clie_LimCred")) {
			creditLimitSpec = AppConfig.configTable.valor.getValue().split(";", -1);
		}
		if (AppConfig.configTable.loadByKey("Clie_DtUltComp")) {
			lastPurchaseValue = AppConfig.configTable.valor.getValue();
		}
		if (AppConfig.configTable.loadByKey("Clie_FormPag")) {
			paymentMethodValue = AppConfig.configTable.valor.getValue();
		}
		if (AppConfig.configTable.loadByKey("Clie_Transp")) {
			carrierValue = AppConfig.configTable.valor.getValue();
		}
		if (AppConfig.configTable.loadByKey("Clie_Tipo")) {
			typeValue = AppConfig.configTable.valor.getValue();
		}
		if (AppConfig.configTable.loadByKey("Clie_Celular")) {
			cellSpec = AppConfig.configTable.valor.getValue().split(";", -1);
		}
		if (AppConfig.configTable.loadByKey("Clie_SegMer")) {
			marketSegValue = AppConfig.configTable.valor.getValue();
		}
		if (AppConfig.configTable.loadByKey("Clie_CanaVda")) {
			salesVolumeValue = AppConfig.configTable.valor.getValue();
		}
		if (AppConfig.configTable.loadByKey("Clie_RamAti")) {
			salesAreaValue = AppConfig.configTable.valor.getValue();
		}
		// Each combo gets a freshly built adapter from its table, replacing the one attached while
		// the second screen was built. Selections are set later by loadData.
		salesVolumeCombo.setAdapter(new SalesChannelTable().buildSpinnerWithEmpty(this.context));
		paymentTermsCombo.setAdapter(new PaymentCondition().buildSpinnerWithEmpty(this.context));
		paymentMethodCombo.setAdapter(new PaymentFormTable().buildSpinnerWithEmpty(this.context));
		salesAreaCombo.setAdapter(new BranchActivityTable().buildSpinnerWithEmpty(this.context));
		marketSegCombo.setAdapter(new SegmentTable().buildSpinnerWithEmpty(this.context));
		carrierCombo.setAdapter(new CarrierTable().buildSpinnerWithEmpty(this.context));
	}

	/**
	 * Decides from the flag letters in gridValue whether a combo is shown and whether it is
	 * enabled. In mode 'I' only 'I' matters: present means shown and enabled, absent means hidden
	 * and disabled. In any other mode, 'A' shows it, enabled only when AplConfig.editFlag is 'S'.
	 * Failing that, 'C' shows it disabled. With neither letter it returns false and leaves the
	 * enabled state untouched. Example: mode 'A' with gridValue 'CO' returns true and disables the
	 * combo.
	 */
	private static boolean applyComboRules(String mode, FComboBox ComboBox, String gridValue) {
		boolean retorno = true;
		if (mode.equals("I")) {
			if (gridValue.indexOf("I") >= 0) {
				retorno = true;
			} else {
				retorno = false;
			}
			ComboBox.setEnabled(retorno);
		} else {
			if (gridValue.indexOf("A") >= 0) {
				if (AplConfig.editFlag.equals("S")) {
					ComboBox.setEnabled(true);
				} else {
					ComboBox.setEnabled(false);
				}
			} else {
				if (gridValue.indexOf("C") >= 0) {
					ComboBox.setEnabled(false);
				} else {
					retorno = false;
				}
			}
		}
		return retorno;
	}

	/**
	 * Makes the same access decision as applyComboRules, but locks with setBloqueado instead of
	 * disabling. An 'M' in gridValue switches the box to upper-case letter input before the mode
	 * check, in every mode. The return value tells applyMode whether to show the label and box.
	 */
	private static boolean applyTextRules(String mode, FTextBox TextBox, String gridValue) {
		boolean retorno = true;
		if (gridValue.indexOf("M") >= 0) {
			TextBox.setFormato(InputType.Nro_Letras_Upper);
		}
		if (mode.equals("I")) {
			if (gridValue.indexOf("I") >= 0) {
				retorno = true;
			} else {
				retorno = false;
			}
			// In mode 'I' the box is unlocked exactly when it is shown.
			TextBox.setBloqueado(retorno ? false : true);
		} else {
			if (gridValue.indexOf("A") >= 0) {
				if (AplConfig.editFlag.equals("S")) {
					TextBox.setBloqueado(false);
				} else {
					TextBox.setBloqueado(true);
				}
			} else {
				if (gridValue.indexOf("C") >= 0) {
					TextBox.setBloqueado(true);
				} else {
					retorno = false;
				}
			}
		}
		return retorno;
	}

	/**
	 * Also sets a maximum length from gridValueSize when it is not blank: ' 40 ' is trimmed and
	 * passed through AppUtils.parseIntSafe, giving setMaxLength(40). A blank size keeps the length
	 * set in the constructor. The remaining steps match applyTextRules.
	 */
	private static boolean applyTextRulesWithLength(String mode, FTextBox TextBox, String gridValue, String gridValueSize) {
		boolean retorno = true;
		if (!gridValueSize.trim().equals("")) {
			TextBox.setMaxLength(AppUtils.parseIntSafe(gridValueSize.trim()));
		}
		if (gridValue.indexOf("M") >= 0) {
			TextBox.setFormato(InputType.Nro_Letras_Upper);
		}
		if (mode.equals("I")) {
			if (gridValue.indexOf("I") >= 0) {
				retorno = true;
			} else {
				retorno = false;
			}
			TextBox.setBloqueado(retorno ? false : true);
		} else {
			if (gridValue.indexOf("A") >= 0) {
				if (AplConfig.editFlag.equals("S")) {
					TextBox.setBloqueado(false);
				} else {
					TextBox.setBloqueado(true);
				}
			} else {
				if (gridValue.indexOf("C") >= 0) {
					TextBox.setBloqueado(true);
				} else {
					retorno = false;
				}
			}
		}
		return retorno;
	}

	/**
	 * Lays each screen out as a single column using a running posY in design units, skipping
	 * hidden fields so later rows move up. A text row adds 35, a combo row adds 1 before and 39
	 * after, and a stacked label adds 20 or 21 before its box. Example in mode 'A' with every
	 * field shown: code 0→32, company name label at 32 and box at 52→87, trade name 87→122, type
	 * 122→161. Expects each constructor spec to be loaded and clientData already read.
	 */
	public final void applyMode(String mode) {
		int posY = 0;
		// Only mode 'A' shows the read-only code row. In other modes the first field starts at 0.
		if (mode.equals("A")) {
			codeLabel.setVisibility(View.VISIBLE);
			codeBox.setVisibility(View.VISIBLE);
			codeLabel.setLayoutParams(ScreenScale.absoluteParams(90, 35, 0, posY));
			codeBox.setLayoutParams(ScreenScale.absoluteParams(230, 36, 90, posY));
			posY += 32;
		} else {
			codeLabel.setVisibility(View.INVISIBLE);
			codeBox.setVisibility(View.INVISIBLE);
		}
		// The size comes from index 1 when present; a one-part spec such as 'IA' gives a blank
		// size.
		String gridValueSize = (companyNameSpec.length > 1 ? companyNameSpec[1] : "");
		if (applyTextRulesWithLength(mode, companyNameBox, companyNameSpec[0], gridValueSize)) {
			companyNameLabel.setVisibility(View.VISIBLE);
			companyNameBox.setVisibility(View.VISIBLE);
			// The company name uses a full-width label above a full-width box, hence the two
			// steps.
			companyNameLabel.setLayoutParams(ScreenScale.absoluteParams(320, 35, 0, posY));
			posY += 20;
			companyNameBox.setLayoutParams(ScreenScale.absoluteParams(320, 35, 0, posY));
			posY += 35;
		} else {
			companyNameLabel.setVisibility(View.INVISIBLE);
			companyNameBox.setVisibility(View.INVISIBLE);
		}
		gridValueSize = (tradeNameSpec.length > 1 ? tradeNameSpec[1] : "");
		if (applyTextRulesWithLength(mode, tradeNameBox, tradeNameSpec[0], gridValueSize)) {
			tradeNameLabel.setVisibility(View.VISIBLE);
			tradeNameBox.setVisibility(View.VISIBLE);
			tradeNameLabel.setLayoutParams(ScreenScale.absoluteParams(50, 35, 0, posY));
			tradeNameBox.setLayoutParams(ScreenScale.absoluteParams(270, 35, 50, posY));
			posY += 35;
		} else {
			tradeNameLabel.setVisibility(View.INVISIBLE);
			tradeNameBox.setVisibility(View.INVISIBLE);
		}
		if (applyComboRules(mode, typeCombo, typeValue)) {
			typeLabel.setVisibility(View.VISIBLE);
			typeCombo.setVisibility(View.VISIBLE);
			typeLabel.setLayoutParams(ScreenScale.absoluteParams(90, 35, 0, posY));
			typeCombo.setLayoutParams(ScreenScale.absoluteParams(230, 40, 90, posY));
			posY += 39;
		} else {
			typeLabel.setVisibility(View.INVISIBLE);
			typeCombo.setVisibility(View.INVISIBLE);
		}
		// cnpjSpec is passed whole, so a flag letter anywhere in it counts.
		if (applyTextRules(mode, cnpjBox, cnpjSpec)) {
			cnpjLabel.setVisibility(View.VISIBLE);
			cnpjBox.setVisibility(View.VISIBLE);
			cnpjLabel.setLayoutParams(ScreenScale.absoluteParams(90, 35, 0, posY));
			cnpjBox.setLayoutParams(ScreenScale.absoluteParams(230, 35, 90, posY));
			posY += 35;
		} else {
			cnpjLabel.setVisibility(View.INVISIBLE);
			cnpjBox.setVisibility(View.INVISIBLE);
		}
		gridValueSize = (stateRegSpec.length > 1 ? stateRegSpec[1] : "");
		if (applyTextRulesWithLength(mode, stateRegBox, stateRegSpec[0], gridValueSize)) {
			stateRegLabel.setVisibility(View.VISIBLE);
			stateRegBox.setVisibility(View.VISIBLE);
			stateRegLabel.setLayoutParams(ScreenScale.absoluteParams(90, 35, 0, posY));
			stateRegBox.setLayoutParams(ScreenScale.absoluteParams(230, 35, 90, posY));
			posY += 35;
		} else {
			stateRegLabel.setVisibility(View.INVISIBLE);
			stateRegBox.setVisibility(View.INVISIBLE);
		}
		gridValueSize = (notesSpec.length > 1 ? notesSpec[1] : "");
		if (applyTextRulesWithLength(mode, notesBox, notesSpec[0], gridValueSize)) {
			notesLabel.setVisibility(View.VISIBLE);
			notesBox.setVisibility(View.VISIBLE);
			notesLabel.setLayoutParams(ScreenScale.absoluteParams(40, 35, 0, posY));
			notesBox.setLayoutParams(ScreenScale.absoluteParams(280, 35, 40, posY));
			posY += 35;
		} else {
			notesLabel.setVisibility(View.INVISIBLE);
			notesBox.setVisibility(View.INVISIBLE);
		}
		// The UF row is hidden first. It is shown only when stateRegSpec has a third part equal to
		// 'S' and the loaded record's registration type is 'I'; validate uses the same test to
		// require a UF.
		ufLabel.setVisibility(View.INVISIBLE);
		ufCombo.setVisibility(View.INVISIBLE);
		if (stateRegSpec.length > 2) {
			if (stateRegSpec[2].equals("S")) {
				if (clientData.registrationType.getValue().equals("I")) {
					posY += 1;
					ufLabel.setVisibility(View.VISIBLE);
					ufCombo.setVisibility(View.VISIBLE);
					ufLabel.setLayoutParams(ScreenScale.absoluteParams(90, 35, 0, posY));
					ufCombo.setLayoutParams(ScreenScale.absoluteParams(230, 40, 90, posY));
					posY += 39;
				}
			}
		}
		// Credit limit reads only index 0 of its spec, and last purchase passes its whole value,
		// so neither gets a length from configuration.
		if (applyTextRules(mode, creditLimitBox, creditLimitSpec[0])) {
			creditLimitLabel.setVisibility(View.VISIBLE);
			creditLimitBox.setVisibility(View.VISIBLE);
			creditLimitLabel.setLayoutParams(ScreenScale.absoluteParams(90, 35, 0, posY));
			creditLimitBox.setLayoutParams(ScreenScale.absoluteParams(230, 35, 90, posY));
			posY += 35;
		} else {
			creditLimitLabel.setVisibility(View.INVISIBLE);
			creditLimitBox.setVisibility(View.INVISIBLE);
		}
		if (applyTextRules(mode, lastPurchaseBox, lastPurchaseValue)) {
			lastPurchaseLabel.setVisibility(View.VISIBLE);
			lastPurchaseBox.setVisibility(View.VISIBLE);
			lastPurchaseLabel.setLayoutParams(ScreenScale.absoluteParams(90, 35, 0, posY));
			lastPurchaseBox.setLayoutParams(ScreenScale.absoluteParams(230, 35, 90, posY));
			posY += 35;
		} else {
			lastPurchaseLabel.setVisibility(View.INVISIBLE);
			lastPurchaseBox.setVisibility(View.INVISIBLE);
		}
		// Situation is the last row of the first screen, so posY is not advanced after it.
		if (applyComboRules(mode, situationCombo, situationValue)) {
			posY += 1;
			situationLabel.setVisibility(View.VISIBLE);
			situationCombo.setVisibility(View.VISIBLE);
			situationLabel.setLayoutParams(ScreenScale.absoluteParams(90, 35, 0, posY));
			situationCombo.setLayoutParams(ScreenScale.absoluteParams(230, 40, 90, posY));
		} else {
			situationLabel.setVisibility(View.INVISIBLE);
			situationCombo.setVisibility(View.INVISIBLE);
		}
		/* TELA2 EMAIL / FONE / FAX /CEL / MKT / COND */
		posY = 0;
		// The second screen restarts at 0 because emailPanel has its own origin. The email field
		// stacks its label above its box, like the company name.
		gridValueSize = (emailSpec.length > 1 ? emailSpec[1] : "");
		if (applyTextRulesWithLength(mode, emailBox, emailSpec[0], gridValueSize)) {
			emailLabel.setVisibility(View.VISIBLE);
			emailBox.setVisibility(View.VISIBLE);
			emailLabel.setLayoutParams(ScreenScale.absoluteParams(320, 35, 0, posY));
			posY += 21;
			emailBox.setLayoutParams(ScreenScale.absoluteParams(320, 35, 0, posY));
			posY += 35;
		} else {
			emailLabel.setVisibility(View.INVISIBLE);
			emailBox.setVisibility(View.INVISIBLE);
		}
		// For phone, fax and cell the size is the fifth part (index 4), since index 1 holds a
		// mask.
		gridValueSize = (phone1Spec.length > 4 ? phone1Spec[4] : "");
		if (applyTextRulesWithLength(mode, phone1Box, phone1Spec[0], gridValueSize)) {
			phone1Button.setVisibility(View.VISIBLE);
			phone1Box.setVisibility(View.VISIBLE);
			phone1Button.setLayoutParams(ScreenScale.absoluteParams(55, 35, 0, posY));
			phone1Box.setLayoutParams(ScreenScale.absoluteParams(170, 35, 55, posY));
			// The mask and integer format are applied after applyTextRulesWithLength, so an 'N' in
			// index 2 overrides any upper-case format that an 'M' flag set.
			if (phone1Spec.length > 1) {
				if (!phone1Spec[1].equals("")) {
					phone1Box.setMascara(phone1Spec[1]);
				}
				if (phone1Spec.length > 2) {
					if (phone1Spec[2].equals("N")) {
						phone1Box.setFormato(InputType.Nro_Inteiro);
					}
				}
			}
			// The extension shares the phone's line. When visible it takes x 225–320; when hidden,
			// the button and box widen to 80 and 240 to fill the line. Its rules are evaluated
			// only when the phone itself is shown.
			gridValueSize = (phone1ExtSpec.length > 1 ? phone1ExtSpec[1] : "");
			if (applyTextRulesWithLength(mode, phone1ExtBox, phone1ExtSpec[0], gridValueSize)) {
				phone1ExtLabel.setVisibility(View.VISIBLE);
				phone1ExtBox.setVisibility(View.VISIBLE);
				phone1ExtLabel.setLayoutParams(ScreenScale.absoluteParams(45, 35, 225, posY));
				phone1ExtBox.setLayoutParams(ScreenScale.absoluteParams(55, 35, 265, posY));
			} else {
				phone1ExtLabel.setVisibility(View.INVISIBLE);
				phone1ExtBox.setVisibility(View.INVISIBLE);
				phone1Button.setLayoutParams(ScreenScale.absoluteParams(80, 35, 0, posY));
				phone1Box.setLayoutParams(ScreenScale.absoluteParams(240, 35, 80, posY));
			}
			// Advancing by 34 under a 35-high box makes consecutive number rows overlap by one
			// unit.
			posY += 34;
		} else {
			// A hidden phone also hides its extension, without evaluating the extension's rules.
			phone1Button.setVisibility(View.INVISIBLE);
			phone1Box.setVisibility(View.INVISIBLE);
			phone1ExtLabel.setVisibility(View.INVISIBLE);
			phone1ExtBox.setVisibility(View.INVISIBLE);
		}
		gridValueSize = (phone2Spec.length > 4 ? phone2Spec[4] : "");
		if (applyTextRulesWithLength(mode, phone2Box, phone2Spec[0], gridValueSize)) {
			phone2Button.setVisibility(View.VISIBLE);
			phone2Box.setVisibility(View.VISIBLE);
			phone2Button.setLayoutParams(ScreenScale.absoluteParams(55, 35, 0, posY));
			phone2Box.setLayoutParams(ScreenScale.absoluteParams(170, 35, 55, posY));
			if (phone2Spec.length > 1) {
				if (!phone2Spec[1].equals("")) {
					phone2Box.setMascara(phone2Spec[1]);
				}
				if (phone2Spec.length > 2) {
					if (phone2Spec[2].equals("N")) {
						phone2Box.setFormato(InputType.Nro_Inteiro);
					}
				}
			}
			gridValueSize = (phone2ExtSpec.length > 1 ? phone2ExtSpec[1] : "");
			if (applyTextRulesWithLength(mode, phone2ExtBox, phone2ExtSpec[0], gridValueSize)) {
				phone2ExtLabel.setVisibility(View.VISIBLE);
				phone2ExtBox.setVisibility(View.VISIBLE);
				phone2ExtLabel.setLayoutParams(ScreenScale.absoluteParams(45, 35, 225, posY));
				phone2ExtBox.setLayoutParams(ScreenScale.absoluteParams(55, 35, 265, posY));
			} else {
				phone2ExtLabel.setVisibility(View.INVISIBLE);
				phone2ExtBox.setVisibility(View.INVISIBLE);
				phone2Button.setLayoutParams(ScreenScale.absoluteParams(80, 35, 0, posY));
				phone2Box.setLayoutParams(ScreenScale.absoluteParams(240, 35, 80, posY));
			}
			posY += 34;
		} else {
			phone2Button.setVisibility(View.INVISIBLE);
			phone2Box.setVisibility(View.INVISIBLE);
			phone2ExtLabel.setVisibility(View.INVISIBLE);
			phone2ExtBox.setVisibility(View.INVISIBLE);
		}
		// Fax follows the phone pattern, with a plain label in place of the call button.
		gridValueSize = (faxSpec.length > 4 ? faxSpec[4] : "");
		if (applyTextRulesWithLength(mode, faxBox, faxSpec[0], gridValueSize)) {
			faxLabel.setVisibility(View.VISIBLE);
			faxBox.setVisibility(View.VISIBLE);
			faxLabel.setLayoutParams(ScreenScale.absoluteParams(55, 35, 0, posY));
			faxBox.setLayoutParams(ScreenScale.absoluteParams(170, 35, 55, posY));
			if (faxSpec.length > 1) {
				if (!faxSpec[1].equals("")) {
					faxBox.setMascara(faxSpec[1]);
				}
				if (faxSpec.length > 2) {
					if (faxSpec[2].equals("N")) {
						faxBox.setFormato(InputType.Nro_Inteiro);
					}
				}
			}
			gridValueSize = (faxExtSpec.length > 1 ? faxExtSpec[1] : "");
			if (applyTextRulesWithLength(mode, faxExtBox, faxExtSpec[0], gridValueSize)) {
				faxExtLabel.setVisibility(View.VISIBLE);
				faxExtBox.setVisibility(View.VISIBLE);
				faxExtLabel.setLayoutParams(ScreenScale.absoluteParams(45, 35, 225, posY));
				faxExtBox.setLayoutParams(ScreenScale.absoluteParams(55, 35, 265, posY));
			} else {
				faxExtLabel.setVisibility(View.INVISIBLE);
				faxExtBox.setVisibility(View.INVISIBLE);
				faxLabel.setLayoutParams(ScreenScale.absoluteParams(80, 35, 0, posY));
				faxBox.setLayoutParams(ScreenScale.absoluteParams(240, 35, 80, posY));
			}
			posY += 34;
		} else {
			faxLabel.setVisibility(View.INVISIBLE);
			faxBox.setVisibility(View.INVISIBLE);
			faxExtLabel.setVisibility(View.INVISIBLE);
			faxExtBox.setVisibility(View.INVISIBLE);
		}
		// Cell has no extension, so it always uses the wide 80/240 layout.
		gridValueSize = (cellSpec.length > 4 ? cellSpec[4] : "");
		if (applyTextRulesWithLength(mode, cellBox, cellSpec[0], gridValueSize)) {
			cellLabel.setVisibility(View.VISIBLE);
			cellBox.setVisibility(View.VISIBLE);
			cellLabel.setLayoutParams(ScreenScale.absoluteParams(80, 35, 0, posY));
			cellBox.setLayoutParams(ScreenScale.absoluteParams(240, 35, 80, posY));
			if (cellSpec.length > 1) {
				if (!cellSpec[1].equals("")) {
					cellBox.setMascara(cellSpec[1]);
				}
				if (cellSpec.length > 2) {
					if (cellSpec[2].equals("N")) {
						cellBox.setFormato(InputType.Nro_Inteiro);
					}
				}
			}
			posY += 35;
		} else {
			cellLabel.setVisibility(View.INVISIBLE);
			cellBox.setVisibility(View.INVISIBLE);
		}
		// A combo row entered at posY 100 is placed at 101 and leaves posY at 140. The next combo
		// is then placed at 141.
		if (applyComboRules(mode, marketSegCombo, marketSegValue)) {
			posY += 1;
			marketSegLabel.setVisibility(View.VISIBLE);
			marketSegCombo.setVisibility(View.VISIBLE);
			marketSegLabel.setLayoutParams(ScreenScale.absoluteParams(80, 35, 0, posY));
			marketSegCombo.setLayoutParams(ScreenScale.absoluteParams(240, 40, 80, posY));
			posY += 39;
		} else {
			marketSegLabel.setVisibility(View.INVISIBLE);
			marketSegCombo.setVisibility(View.INVISIBLE);
		}
		if (applyComboRules(mode, salesAreaCombo, salesAreaValue)) {
			posY += 1;
			salesAreaLabel.setVisibility(View.VISIBLE);
			salesAreaCombo.setVisibility(View.VISIBLE);
			salesAreaLabel.setLayoutParams(ScreenScale.absoluteParams(80, 35, 0, posY));
			salesAreaCombo.setLayoutParams(ScreenScale.absoluteParams(240, 40, 80, posY));
			posY += 39;
		} else {
			salesAreaLabel.setVisibility(View.INVISIBLE);
			salesAreaCombo.setVisibility(View.INVISIBLE);
		}
		if (applyComboRules(mode, salesVolumeCombo, salesVolumeValue)) {
			posY += 1;
			salesVolumeLabel.setVisibility(View.VISIBLE);
			salesVolumeCombo.setVisibility(View.VISIBLE);
			salesVolumeLabel.setLayoutParams(ScreenScale.absoluteParams(80, 35, 0, posY));
			salesVolumeCombo.setLayoutParams(ScreenScale.absoluteParams(240, 40, 80, posY));
			posY += 39;
		} else {
			salesVolumeLabel.setVisibility(View.INVISIBLE);
			salesVolumeCombo.setVisibility(View.INVISIBLE);
		}
		if (applyComboRules(mode, paymentTermsCombo, paymentTermsValue)) {
			posY += 1;
			paymentTermsLabel.setVisibility(View.VISIBLE);
			paymentTermsCombo.setVisibility(View.VISIBLE);
			paymentTermsLabel.setLayoutParams(ScreenScale.absoluteParams(80, 35, 0, posY));
			paymentTermsCombo.setLayoutParams(ScreenScale.absoluteParams(240, 40, 80, posY));
			posY += 39;
		} else {
			paymentTermsLabel.setVisibility(View.INVISIBLE);
			paymentTermsCombo.setVisibility(View.INVISIBLE);
		}
		if (applyComboRules(mode, paymentMethodCombo, paymentMethodValue)) {
			posY += 1;
			paymentMethodLabel.setVisibility(View.VISIBLE);
			paymentMethodCombo.setVisibility(View.VISIBLE);
			paymentMethodLabel.setLayoutParams(ScreenScale.absoluteParams(80, 35, 0, posY));
			paymentMethodCombo.setLayoutParams(ScreenScale.absoluteParams(240, 40, 80, posY));
			posY += 39;
		} else {
			paymentMethodLabel.setVisibility(View.INVISIBLE);
			paymentMethodCombo.setVisibility(View.INVISIBLE);
		}
		if (applyComboRules(mode, carrierCombo, carrierValue)) {
			posY += 1;
			carrierLabel.setVisibility(View.VISIBLE);
			carrierCombo.setVisibility(View.VISIBLE);
			carrierLabel.setLayoutParams(ScreenScale.absoluteParams(80, 35, 0, posY));
			carrierCombo.setLayoutParams(ScreenScale.absoluteParams(240, 40, 80, posY));
			posY += 39;
		} else {
			carrierLabel.setVisibility(View.INVISIBLE);
			carrierCombo.setVisibility(View.INVISIBLE);
		}
		// Only a visible extension panel is moved. Its y is written straight into its layout
		// params, so posY is multiplied by ScreenScale.scaleY and truncated: posY 301 with scaleY
		// 1.5 gives y 451.
		if (extraPanel.getVisibility() == View.VISIBLE) {
			((AbsoluteLayout.LayoutParams) extraPanel.getLayoutParams()).y = (int) (posY * ScreenScale.scaleY);
		}
	}

	/**
	 * Walks the first-screen fields in order and stops at the first failure with a warning dialog
	 * and false. Each value is copied into clientData right after its check passes, so a failed
	 * call leaves the earlier fields already updated. A required check applies when the spec holds
	 * 'O' and the box is not read-only. Only first-screen fields are read; the second screen's
	 * values are not read here.
	 */
	public final boolean validate() {
		/* TELA 1 */
		if (companyNameSpec[0].indexOf("O") >= 0) {
			// A value that is blank after trimming, such as '   ', fails. The untrimmed text is
			// what gets stored below.
			if (companyNameBox.getTextValue().trim().equals("") && !companyNameBox.isReadOnly()) {
				AppUtils.showWarning("Informe a Razão Social.", "Atenção", context);
				return false;
			}
		}
		clientData.descriptionField.setValue(companyNameBox.getTextValue());
		if (tradeNameSpec[0].indexOf("O") >= 0) {
			if (tradeNameBox.getTextValue().trim().equals("") && !tradeNameBox.isReadOnly()) {
				AppUtils.showWarning("Informe o Nome Fantasia.", "Atenção", context);
				return false;
			}
		}
		clientData.fantasyName.setValue(tradeNameBox.getTextValue());
		// The type check depends on the combo's enabled state rather than on read-only, matching
		// how applyComboRules disables combos.
		if (typeValue.indexOf("O") >= 0) {
			if (typeCombo.isEnabled()) {
				if (!typeCombo.hasSelection()) {
					AppUtils.showWarning("Informe o Tipo.", "Atenção", context);
					return false;
				}
			}
		}
		// With no selection the stored type becomes an empty string instead of keeping the
		// previous value.
		if (typeCombo.hasSelection()) {
			clientData.type.setValue(typeCombo.getSelectedValue());
		} else {
			clientData.type.setValue("");
		}
		// The warning is built from cnpjLabel's current text, so it follows whatever that label
		// shows.
		if (cnpjSpec.indexOf("O") >= 0 && !cnpjBox.isReadOnly()) {
			if (cnpjBox.getTextValue().trim().equals("")) {
				AppUtils.showWarning("Informe o "+cnpjLabel.getText()+".", "Atenção", context);
				return false;
			}
		}
		// Any non-blank number is checked even when it is not required. Type 'F' uses isValidCpf
		// and every other type uses isValidCnpj, with the type taken from the selected item's
		// NamedValue value.
		if (!cnpjBox.getTextValue().trim().equals("")) {
			if (((NamedValue) typeCombo.getSelectedItem()).value.toString().equals("F")) {
				if (!AppUtils.isValidCpf(cnpjBox.getTextValue())) {
					AppUtils.showWarning(cnpjLabel.getText()+" inválido.", "Atenção", context);
					return false;
				}
			} else {
				if (!AppUtils.isValidCnpj(cnpjBox.getTextValue())) {
					AppUtils.showWarning(cnpjLabel.getText()+" inválido.", "Atenção", context);
					return false;
				}
			}
		}
		// Only the digits are stored, so '12.345.678/0001-90' becomes '12345678000190'.
		clientData.cnpj.setValue(AppUtils.extractDigits(cnpjBox.getTextValue()));
		if (stateRegSpec[0].indexOf("O") >= 0) {
			if (!stateRegBox.isReadOnly()) {
				if (stateRegBox.getTextValue().trim().equals("")) {
					AppUtils.showWarning("Informe a inscrição.", "Atenção", context);
					return false;
				}
			}
		}
		// This is the same condition as the UF row in applyMode. When it holds, a UF must be
		// chosen, and the UF is stored in clientData.stateId before the registration check runs.
		if (stateRegSpec.length > 2) {
			if (stateRegSpec[2].equals("S")) {
				if (clientData.registrationType.getValue().equals("I")) {
					if (!ufCombo.hasSelection()) {
						AppUtils.showWarning("Selecione a UF.", "Atenção", context);
						return false;
					}
					clientData.stateId.setValue(ufCombo.getSelectedValue());
					// an unknown UF is treated as an invalid registration
					boolean IEregular = false;
					IdCardValidator ieValidator = new IdCardValidator();
					String uf = ufCombo.getSelectedValue();
					String inscricaoEstadual = stateRegBox.getTextValue();
					// 'ISENTO' in any letter case, with surrounding spaces, is accepted for every
					// UF. For example, ' isento ' passes without any validator being called.
					boolean inscricaoEstadualIsento = inscricaoEstadual.trim().toUpperCase().equals("ISENTO");
					if (inscricaoEstadualIsento) {
						IEregular = true;
					} else if ("AC".equalsIgnoreCase(uf)) {
						IEregular = ieValidator.validateAc(inscricaoEstadual);
					} else if ("AL".equalsIgnoreCase(uf)) {
						IEregular = ieValidator.validateAl(inscricaoEstadual);
					} else if ("AP".equalsIgnoreCase(uf)) {
						IEregular = ieValidator.validateAp(inscricaoEstadual);
					} else if ("AM".equalsIgnoreCase(uf)) {
						IEregular = ieValidator.validateAm(inscricaoEstadual);
					} else if ("BA".equalsIgnoreCase(uf)) {
						IEregular = ieValidator.validateBa(inscricaoEstadual);
					} else if ("CE".equalsIgnoreCase(uf)) {
						IEregular = ieValidator.validateCe(inscricaoEstadual);
					} else if ("DF".equalsIgnoreCase(uf)) {
						IEregular = ieValidator.validateDf(inscricaoEstadual);
					} else if ("ES".equalsIgnoreCase(uf)) {
						IEregular = ieValidator.validateEs(inscricaoEstadual);
					} else if ("GO".equalsIgnoreCase(uf)) {
						IEregular = ieValidator.validateGo(inscricaoEstadual);
					} else if ("MA".equalsIgnoreCase(uf)) {
						IEregular = ieValidator.validateMa(inscricaoEstadual);
					} else if ("MT".equalsIgnoreCase(uf)) {
						IEregular = ieValidator.validateMt(inscricaoEstadual);
					} else if ("MS".equalsIgnoreCase(uf)) {
						IEregular = ieValidator.validateMs(inscricaoEstadual);
					} else if ("MG".equalsIgnoreCase(uf)) {
						IEregular = ieValidator.validateMg(inscricaoEstadual);
					} else if ("PA".equalsIgnoreCase(uf)) {
						IEregular = ieValidator.validatePa(inscricaoEstadual);
					} else if ("PB".equalsIgnoreCase(uf)) {
						IEregular = ieValidator.validatePb(inscricaoEstadual);
					} else if ("PR".equalsIgnoreCase(uf)) {
						IEregular = ieValidator.validatePr(inscricaoEstadual);
					} else if ("PE".equalsIgnoreCase(uf)) {
						IEregular = ieValidator.validatePe(inscricaoEstadual);
					} else if ("PI".equalsIgnoreCase(uf)) {
						IEregular = ieValidator.validatePi(inscricaoEstadual);
					} else if ("RJ".equalsIgnoreCase(uf)) {
						IEregular = ieValidator.validateRj(inscricaoEstadual);
					} else if ("RN".equalsIgnoreCase(uf)) {
						IEregular = ieValidator.validateRn(inscricaoEstadual);
					} else if ("RS".equalsIgnoreCase(uf)) {
						IEregular = ieValidator.validateRs(inscricaoEstadual);
					} else if ("RO".equalsIgnoreCase(uf)) {
						IEregular = ieValidator.validateRo(inscricaoEstadual);
					} else if ("RR".equalsIgnoreCase(uf)) {
						IEregular = ieValidator.validateRr(inscricaoEstadual);
					} else if ("SC".equalsIgnoreCase(uf)) {
						IEregular = ieValidator.validateSc(inscricaoEstadual);
					} else if ("SP".equalsIgnoreCase(uf)) {
						IEregular = ieValidator.validateSp(inscricaoEstadual);
					} else if ("SE".equalsIgnoreCase(uf)) {
						IEregular = ieValidator.validateSe(inscricaoEstadual);
					} else if ("TO".equalsIgnoreCase(uf)) {
						IEregular = ieValidator.validateTo(inscricaoEstadual);
					}
					if (!IEregular) {
						AppUtils.showWarning("Inscrição Estadual inválida!", "Atenção", context);
						return false;
					}
				}
			}
		}
		// The registration text is stored as typed, also when the UF condition does not apply.
		clientData.stateRegistration.setValue(stateRegBox.getTextValue());
		if (notesSpec[0].indexOf("O") >= 0) {
			if (!notesBox.isReadOnly()) {
				if (notesBox.getTextValue().trim().equals("")) {
					AppUtils.showWarning("Informe a observação.", "Atenção", context);
					return false;
				}
			}
		}
		clientData.notes.setValue(notesBox.getTextValue());
		// The credit limit is checked and stored only when its box is editable; a read-only box
		// leaves clientData.creditLimit as loaded. The text goes through AppUtils.parseDouble
		// before storing.
		if (!creditLimitBox.isReadOnly()) {
			if (creditLimitSpec[0].indexOf("O") >= 0) {
				if (creditLimitBox.getTextValue().trim().equals("")) {
					AppUtils.showWarning("Informe o Limite de Crédito.", "Atenção", context);
					return false;
				}
			}
			clientData.creditLimit.setValue(AppUtils.parseDouble(creditLimitBox.getTextValue()));
		}
		return true;
	}

	/**
	 * Shows the form and loads the client whose id is in clientCode. When loadByKeyValues finds
	 * nothing it returns early and leaves the fields as they were. Otherwise it positions
	 * clientRepository on the same id, picks the save button's visibility, runs applyMode with the
	 * registration type, fills every field from clientData, and ends with extraPanel.accepts.
	 */
	public final void loadData() {
		// The form and its first screen are made visible; emailPanel's visibility is not changed
		// here.
		this.setVisibility(View.VISIBLE);
		formPanel.setVisibility(View.VISIBLE);
		clientData.idField.setValue(clientCode);
		if (clientData.loadByKeyValues()) {
			clientRepository.loadByKey(clientData.idField.getValue());
		} else {
			return;
		}
		// Type 'I' always gets a save button. Any other type is saveable only when
		// AplConfig.editFlag is 'S'. A blank type is turned into 'A' first, so applyMode then lays
		// the form out in mode 'A' and shows the code row.
		if (clientData.registrationType.getValue().equals("I")) {
			saveButton.setVisibility(View.VISIBLE);
		} else {
			if (clientData.registrationType.getValue().equals("")) {
				clientData.registrationType.setValue("A");
			}
			if (AplConfig.editFlag.equals("S")) {
				saveButton.setVisibility(View.VISIBLE);
			} else {
				saveButton.setVisibility(View.INVISIBLE);
			}
		}
		// Runs before the fields are filled, so masks, formats and lengths from the configuration
		// are in place when setText is called.
		applyMode(clientData.registrationType.getValue());
		contactsButton.setEnabled(true);
		addressesButton.setEnabled(true);
		// The code box is filled even in modes where applyMode hides it.
		codeBox.setText(clientData.codeField.getValue());
		companyNameBox.setText(clientData.descriptionField.getValue());
		tradeNameBox.setText(clientData.fantasyName.getValue());
		AppUtils.selectComboItem(typeCombo, clientData.type.getValue());
		// Calls the type listener directly with a null parent and view and position 0, so its
		// handling runs now for the stored type. That listener must cope with these null
		// arguments.
		itemSelectedListener.onItemSelected(null, null, 0, 0);
		cnpjBox.setText(clientData.cnpj.getValue());
		stateRegBox.setText(clientData.stateRegistration.getValue());
		notesBox.setText(clientData.notes.getValue());
		// A stored UF is used when present. Otherwise the UF of the first address found for this
		// client is selected, and nothing is selected when there is none.
		if (!clientData.stateId.getValue().equals("")) {
			AppUtils.selectComboItem(ufCombo, clientData.stateId.getValue());
		} else {
			AddressTable addressRepository = new AddressTable();
			// The id is embedded in the filter as a quoted literal with single quotes doubled, so
			// an id O'B becomes 'O''B'.
			if (addressRepository.findFirst("clie_id = '"+String.valueOf(clientData.idField.getValue()).replace("'", "''")+"'")) {
				AppUtils.selectComboItem(ufCombo, addressRepository.ufId.getValue());
			}
		}
		// An empty stored limit clears the box. Otherwise the double value is shown through
		// formatDouble with the pattern 'F2'.
		if (!clientData.creditLimit.getValue().equals("")) {
			creditLimitBox.setText(AppUtils.formatDouble(clientData.creditLimit.getDouble(), "F2"));
		} else {
			creditLimitBox.setText("");
		}
		// An empty stored date clears the box instead of formatting it.
		if (!clientData.lastPurchaseDate.getValue().equals("")) {
			lastPurchaseBox.setText(clientData.lastPurchaseDate.getFormattedDate());
		} else {
			lastPurchaseBox.setText("");
		}
		// selectComboItem matches each stored code against the combo items. The second-screen
		// fields are filled here too, although validate does not read them back.
		AppUtils.selectComboItem(situationCombo, clientData.status.getValue());
		emailBox.setText(clientData.email.getValue());
		phone1Box.setText(clientData.phone1.getValue());
		phone1ExtBox.setText(clientData.extension1.getValue());
		phone2Box.setText(clientData.phone2.getValue());
		phone2ExtBox.setText(clientData.extension2.getValue());
		faxBox.setText(clientData.fax.getValue());
		faxExtBox.setText(clientData.faxExtension.getValue());
		cellBox.setText(clientData.mobile.getValue());
		AppUtils.selectComboItem(marketSegCombo, clientData.segmentId.getValue());
		AppUtils.selectComboItem(salesAreaCombo, clientData.activityBranchId.getValue());
		AppUtils.selectComboItem(salesVolumeCombo, clientData.salesChannelId.getValue());
		AppUtils.selectComboItem(paymentTermsCombo, clientData.paymentConditionId.getValue());
		AppUtils.selectComboItem(paymentMethodCombo, clientData.paymentMethodId.getValue());
		AppUtils.selectComboItem(carrierCombo, clientData.carrierId.getValue());
		{
			// Runs last, so the extension panel receives the record only after every field on this
			// form is filled.
			extraPanel.accepts(clientData);
		}
	}

}
