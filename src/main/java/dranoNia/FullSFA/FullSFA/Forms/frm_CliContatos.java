/*
 * Builds a client-contacts screen from two stacked absolute layouts: a contact list with
 * "Novo"/"Concluir" buttons, and an initially invisible edit form with its own "Excluir"/"Salvar"
 * buttons plus an extension panel. The constructor reads semicolon-separated rule strings from the
 * config table, and these rules decide which fields show, whether they can be edited, their masks
 * and their maximum lengths. loadContacts fills the list for one client and records which flow
 * opened it, and validateAndReturn later uses that to choose where to go back. updateFieldLayout
 * stacks the visible form rows from the top with a running offset and gives the leftover height to
 * the extension panel. Button and list events go to listener objects that receive this form.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;

import dranoNia.FullSFA.DrawableResIds;
import dranoNia.FullSFA.EspSFA.FormFactory;
import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtCliContatosLib;
import dranoNia.FullSFA.EspSFA.data.ContatoTable;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.ClientQuery;
import dranoNia.FullSFA.data.Contact;
import dranoNia.FullSFA.data.ContactTypeTable;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.BitmapScaler;
import dranoNia.FullSFA.GerSFA.ColumnSpec;
import dranoNia.FullSFA.GerSFA.FButton;
import dranoNia.FullSFA.GerSFA.FComboBox;
import dranoNia.FullSFA.GerSFA.FLabel;
import dranoNia.FullSFA.GerSFA.FListView;
import dranoNia.FullSFA.GerSFA.FTextBox;
import dranoNia.FullSFA.GerSFA.InputType;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.GerSFA.TextRow;

/**
 * Screen for one client's contacts; later methods read element 0 of every rule array, so each rule
 * key is expected to be configured before this is built.
 */
public class frm_CliContatos extends AbsoluteLayout {
	/**
	 * Client whose contacts are listed; set by loadContacts and read by validateAndReturn, so
	 * loadContacts must run first.
	 */
	ClientQuery currentRecord;
	Contact contatoQuery = new Contact();
	/**
	 * Each listener gets this form at field-initialisation time, before the constructor body runs,
	 * so the listeners must not use views or rules while they are being constructed.
	 */
	public View.OnClickListener saveClickListener = new CliContatosSaveListener(this);
	public View.OnClickListener newClickListener = new CliContatosAddListener(this);
	public View.OnClickListener deleteClickListener = new CliContatosDeleteListener(this);
	public DialogInterface.OnClickListener confirmDialogListener = new CliContatosDeleteConfirmListener(this);
	public View.OnClickListener finishClickListener = new CliContatosActionListener(this);
	public AdapterView.OnItemClickListener itemClickListener = new CliContatosItemClickListener(this);
	public View.OnClickListener phoneClickListener = new CliContatosPhoneListener(this);
	public View.OnClickListener cellClickListener = new CliContatosCellListener(this);
	ContatoTable service = FormFactory.getContatoTable();
	public Context context;
    //Form rules
    public String[] cadastroRules;
    /**
     * Element 0 of each array is a mode string: 'I' shows the field on insert, 'A' shows it on
     * edit, 'C' shows it read-only, and 'M' forces upper-case input. For the name, extension, area
     * and email arrays, element 1 is the maximum length.
     */
    public String cpfRule, dtNascRule, areaRules[], nomeRules[],
    	foneRules[], ramalRules[], celularRules[], emailRules[], contatoTipoRule;
    //Display controls
    public AbsoluteLayout mainLayout; 
    public FLabel titleLabel, tipoLabel, nomeLabel, cpfLabel, dtNascLabel, 
		areaLabel, emailLabel, ramalLabel;
    public FListView contactList;
    //Buttons display settings
    public FButton newButton, finishButton, saveButton, deleteButton; 
    //Fields display settings
    public FComboBox tipoCombo;
    public FTextBox nomeBox, cpfBox, dtNascBox, areaBox, foneBox, ramalBox, emailBox, celularBox;
    public FButton foneButton, celularButton;
    //Form layout
    public AbsoluteLayout formLayout;
    //Extension panel
    public pnl_ExtCliContatosLib extPanel;    
    
    public frm_CliContatos(Context context) {
		super(context);
		this.context = context;
		// Get field rules for contatos
        if (AppConfig.configTable.loadByKey("Cont_Cadastro")) cadastroRules = AppConfig.configTable.valor.getValue().split(";",-1);
        if (AppConfig.configTable.loadByKey("Cont_CPF")) cpfRule = AppConfig.configTable.valor.getValue();
        if (AppConfig.configTable.loadByKey("Cont_DtNasc")) dtNascRule = AppConfig.configTable.valor.getValue();
        if (AppConfig.configTable.loadByKey("Cont_Fone")) foneRules = AppConfig.configTable.valor.getValue().split(";",-1);
        if (AppConfig.configTable.loadByKey("Cont_Ramal")) ramalRules = AppConfig.configTable.valor.getValue().split(";",-1);
        if (AppConfig.configTable.loadByKey("Cont_Area")) areaRules = AppConfig.configTable.valor.getValue().split(";",-1);
        if (AppConfig.configTable.loadByKey("Cont_EMail")) emailRules = AppConfig.configTable.valor.getValue().split(";",-1);
        if (AppConfig.configTable.loadByKey("Cont_ContTp")) contatoTipoRule = AppConfig.configTable.valor.getValue();
        if (AppConfig.configTable.loadByKey("Cont_Celular")) celularRules = AppConfig.configTable.valor.getValue().split(";",-1);
        if (AppConfig.configTable.loadByKey("Cont_Nome")) nomeRules = AppConfig.configTable.valor.getValue().split(";",-1);
        // Layout para a lista de contatos
        mainLayout = new AbsoluteLayout(this.context);
        addView(mainLayout);
        // Label para título
        titleLabel = new FLabel(this.context);
        titleLabel.setText("Contatos");
        titleLabel.setTextSize(16);
        titleLabel.setTypeface(Typeface.DEFAULT,1);
        titleLabel.setBackgroundResource(DrawableResIds.drwbarbackground);
        titleLabel.setTextColor(Color.WHITE);
        titleLabel.setPadding(10, 0, 0, 0);
        titleLabel.setGravity(Gravity.CENTER_VERTICAL);
        // Icone para o título
        titleLabel.setCompoundDrawablesWithIntrinsicBounds(BitmapScaler.loadScaledDrawable(context, DrawableResIds.contato, 24), null, null, null);
        mainLayout.addView(titleLabel,ScreenScale.absoluteParams(320,28,0,0));
        // Lista de contatos
        contactList = new FListView(this.context);
        contactList.items.add(new ColumnSpec(320,42,0,0,17,true,3));
        contactList.items.add(new ColumnSpec(320,24,0,42,16,false,19));
        // Verifica exibição do celular/telefone
        if (foneRules[0].indexOf("C")>=0 || celularRules[0].indexOf("C")>=0) {
            contactList.items.add(new ColumnSpec(320,24,0,24+42,15,false,19));        	
        }
        contactList.setOnItemClickListener(itemClickListener);
        mainLayout.addView(contactList,ScreenScale.absoluteParams(320,375,0,29));
        // Botão para novo contato
        newButton = new FButton(this.context);
        newButton.setText("Novo");
        newButton.setTextSize(16);
        newButton.setOnClickListener(newClickListener);
        newButton.setCompoundDrawablesWithIntrinsicBounds(null, null, BitmapScaler.loadScaledDrawable(context, DrawableResIds.mais, 24), null);
        mainLayout.addView(newButton,ScreenScale.absoluteParams(107,45,107,415));
        // Botão para retornar ao formulário principal
        finishButton = new FButton(this.context);
        finishButton.setText("Concluir");
        finishButton.setTextSize(16);
        finishButton.setOnClickListener(finishClickListener);
        finishButton.setCompoundDrawablesWithIntrinsicBounds(null, null, BitmapScaler.loadScaledDrawable(context, DrawableResIds.finish, 24), null);
        mainLayout.addView(finishButton,ScreenScale.absoluteParams(107,45,214,415));
        
        // Layout para o formulário de contato
        formLayout = new AbsoluteLayout(this.context);
        // The form starts hidden, so only the contact list is seen when the screen opens.
        formLayout.setVisibility(View.INVISIBLE);
        addView(formLayout);
        // Objetos para o formulário de contato
        // Display para tipo de contato
        tipoLabel = new FLabel(this.context);
        tipoLabel.setText("Tipo");
        tipoLabel.setTextSize(18);
        tipoLabel.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        formLayout.addView(tipoLabel);        
        // Combo para tipo de contato
        tipoCombo = new FComboBox(this.context);
        ContactTypeTable contactType = new ContactTypeTable();
        // The adapter includes an empty entry, so a contact can be left without a type.
        tipoCombo.setAdapter(contactType.buildSpinnerWithEmpty(this.context));
        formLayout.addView(tipoCombo);
        // Display para nome
        nomeLabel = new FLabel(this.context);
        nomeLabel.setText("Nome");
        nomeLabel.setTextSize(18);
        nomeLabel.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        formLayout.addView(nomeLabel);
        // TextBox para nome
        nomeBox = new FTextBox(this.context);
        nomeBox.setTextSize(16);
        nomeBox.setSingleLine();
        // Default limit; updateFieldLayout replaces it only when the name rule gives a non-blank
        // length.
        nomeBox.setMaxLength(50);
        formLayout.addView(nomeBox);
        // Display para CPF
        cpfLabel = new FLabel(this.context);
        cpfLabel.setText("CPF");
        cpfLabel.setTextSize(18);
        cpfLabel.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        formLayout.addView(cpfLabel);
        // TextBox para CPF
        cpfBox = new FTextBox(this.context);
        cpfBox.setTextSize(16);
        // Digits-only entry with a mask that adds the dots and dash.
        cpfBox.setFormato(InputType.Nro_Inteiro);
        cpfBox.setMascara("###.###.###-##");
        formLayout.addView(cpfBox);
        // Display para data de nascimento
        dtNascLabel = new FLabel(this.context);
        dtNascLabel.setText("Dt Nas");
        dtNascLabel.setTextSize(18);
        dtNascLabel.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        formLayout.addView(dtNascLabel);
        // TextBox para data de nascimento
        dtNascBox = new FTextBox(this.context);
        dtNascBox.setTextSize(16);
        dtNascBox.setFormato(InputType.Nro_Inteiro);
        dtNascBox.setMascara("##/##/####");
        formLayout.addView(dtNascBox);
        // Botão para telefone
        foneButton = new FButton(this.context);
        foneButton.setText("Fone");
        foneButton.setTextSize(14);
        foneButton.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        foneButton.setCompoundDrawablesWithIntrinsicBounds(null, null, BitmapScaler.loadScaledDrawable(context, DrawableResIds.phone_call, 16), null);
        foneButton.setOnClickListener(phoneClickListener);
        formLayout.addView(foneButton);
        // TextBox para telefone
        foneBox = new FTextBox(this.context);
        foneBox.setTextSize(16);
        foneBox.setSingleLine();
        foneBox.setMaxLength(20);
        formLayout.addView(foneBox);
        // Display para ramal
        ramalLabel = new FLabel(this.context);
        ramalLabel.setText("Ram");
        ramalLabel.setTextSize(17);
        ramalLabel.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        formLayout.addView(ramalLabel);
        // TextBox para ramal
        ramalBox = new FTextBox(this.context);
        ramalBox.setTextSize(16);
        ramalBox.setMaxLength(5);
        formLayout.addView(ramalBox);
        // Display para área
        areaLabel = new FLabel(this.context);
        areaLabel.setText("Área");
        areaLabel.setTextSize(18);
        areaLabel.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        formLayout.addView(areaLabel);
        // TextBox para área
        areaBox = new FTextBox(this.context);
        areaBox.setTextSize(16);
        areaBox.setSingleLine();
        areaBox.setMaxLength(20);
        formLayout.addView(areaBox);
        // Display para email
        emailLabel = new FLabel(this.context);
        emailLabel.setText("Email");
        emailLabel.setTextSize(18);
        formLayout.addView(emailLabel);
        // TextBox para email
        emailBox = new FTextBox(this.context);
        emailBox.setTextSize(16);
        emailBox.setSingleLine();
        emailBox.setMaxLength(50);
        formLayout.addView(emailBox);
        // Botão para celular
        celularButton = new FButton(this.context);
        celularButton.setText("Celular");
        celularButton.setTextSize(14);
        celularButton.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        celularButton.setCompoundDrawablesWithIntrinsicBounds(null, null, BitmapScaler.loadScaledDrawable(context, DrawableResIds.phone_call, 16), null);
        celularButton.setOnClickListener(cellClickListener);
        formLayout.addView(celularButton);
        // TextBox para celular
        celularBox = new FTextBox(this.context);
        celularBox.setTextSize(16);
        celularBox.setSingleLine();
        celularBox.setMaxLength(20);
        formLayout.addView(celularBox);
        // Botão para deletar contato
        deleteButton = new FButton(this.context);
        deleteButton.setText("Excluir");
        deleteButton.setTextSize(16);
        deleteButton.setCompoundDrawablesWithIntrinsicBounds(null, null, BitmapScaler.loadScaledDrawable(context, DrawableResIds.delete, 24), null);
        deleteButton.setOnClickListener(deleteClickListener);
        // Delete and save take the same bottom-bar slots as "Novo" and "Concluir" on the list
        // layout, so the two layouts share one footer position.
        formLayout.addView(deleteButton,ScreenScale.absoluteParams(107,45,107,415));
        // Botão para salvar alterações
        saveButton = new FButton(this.context);
        saveButton.setText("Salvar");
        saveButton.setTextSize(16);
        saveButton.setOnClickListener(saveClickListener);
        saveButton.setCompoundDrawablesWithIntrinsicBounds(null, null, BitmapScaler.loadScaledDrawable(context, DrawableResIds.save, 24), null);
        formLayout.addView(saveButton,ScreenScale.absoluteParams(107,45,214,415));

		this.extPanel = FormFactory.getCliContatosPanel(this.context);
		// The panel gets a back-reference to this form so its own code can reach the fields.
		extPanel.contatosForm = this;
		// Added with zero height; updateFieldLayout sizes it, but only while it is visible.
		formLayout.addView(extPanel,ScreenScale.absoluteParams(320,0,0,0));
        extPanel.setVisibility(View.INVISIBLE);
	}
    //Ajusta regras para campos do formulário
    private boolean applyRule(String operation, FTextBox inputCtrl, String rule) {
		boolean result = true;
    	// Verifica se deverá usar máscara para maiúsculo/minúsculo
	    if (rule.indexOf("M")>=0) inputCtrl.setFormato(InputType.Nro_Letras_Upper);
		if (operation.equals("I")){
			// Verifica se incluir
			if (rule.indexOf("I")>=0) result = true; else result = false;
			inputCtrl.setBloqueado(!result);
		} else {
			// Verifica se alterar
			if (rule.indexOf("A")>=0) {
				// 'A' in the field rule only makes the field visible; the global 'A' in
				// cadastroRules[2] is what decides whether it can actually be changed.
				if (cadastroRules[2].indexOf('A')>=0) inputCtrl.setBloqueado(false); else inputCtrl.setBloqueado(true);
			} else {
				// Verifica se apenas consultar
				if (rule.indexOf("C")>=0) {
					inputCtrl.setBloqueado(true);
				} else result = false;
			}
		}
		return result;
    }
    // Ajusta regras para campos com tamanho máximo configurável
    private boolean applyRuleWithMaxLength(String operation, FTextBox inputCtrl, String rule, String maxLength) {
    	boolean result;
    	// Verifica tamanho máximo
    	if (!maxLength.trim().equals("")) inputCtrl.setMaxLength(AppUtils.parseIntSafe(maxLength.trim()));
    	// Chama rotina geral
    	result = this.applyRule(operation, inputCtrl, rule);
    	return result;
    }    
    // Valida preenchimento
    public final void validateAndReturn() {
        // Verifica  nro contatos
        if (this.currentRecord.registrationType.getValue().equals("I")) {
            // Counts the rows currently in the list, not saved records, e.g. cadastroRules[1] "2"
            // with one row shows "Informe 2 contato(s)." and keeps the user here.
            if (this.contactList.sortableItems.size()<AppUtils.parseIntSafe(cadastroRules[1])) {
                AppUtils.showWarning("Informe " + cadastroRules[1] + " contato(s).", "Atenção", context);
                return;
            }
        }
        // Retorna ao formulário anterior
        if (finishButton.getVisibility()==View.VISIBLE) {
    		// Volta para formulário de novo cliente
			frm_CliForms.novoView.show();
            frm_CliForms.contatosView.setVisibility(View.INVISIBLE);
        } else {
            // Volta para aba de dados cadastrais
    		frm_CliForms.dadosView.setVisibility(View.VISIBLE);
            frm_CliForms.contatosView.setVisibility(View.INVISIBLE);
        }
    }
    //Carrega lista de contatos
    public final void loadContacts(ClientQuery clientQuery, boolean isNovo) {
    	// Verifica botão de concluir
    	this.setVisibility(View.VISIBLE);
    	if (isNovo) this.finishButton.setVisibility(View.VISIBLE); else this.finishButton.setVisibility(View.INVISIBLE);
    	this.currentRecord = clientQuery;
		//Tabelas auxiliares para os dados da lista
	    ContactTypeTable tipoTable = new ContactTypeTable();
	    Contact contatoRec = new Contact();
        //Lista os contatos deste cliente
        contatoRec.openWhereLoad("clie_id = '" + String.valueOf(clientQuery.idField.getValue()).replace("'", "''") + "'");
        // Clears old rows so that reloading for another client does not keep the previous client's
        // contacts.
        contactList.sortableItems.clear();
        String textoAux;
        TextRow rowAux;
        while (contatoRec.found) {
        	//Define um objeto para o item
        	rowAux = new TextRow();
        	rowAux.tag = contatoRec.idField.getValue();
        	// Coluna 1 - nome do contato
        	rowAux.items.add(contatoRec.descriptionField.getValue());
        	//Coluna 2 - Tipo (descrição) de contato
        	if (tipoTable.loadByKey(contatoRec.contactTypeId.getValue())) {
        		// An unknown or missing type gives an empty second column rather than dropping the
        		// column, so every row keeps three items.
        		rowAux.items.add("Tp: " + tipoTable.descriptionField.getValue());
        	} else rowAux.items.add("");
        	// Coluna 3 - Telefones
        	textoAux = "";
        	// Verifica exibição do telefone
        	if (foneRules[0].indexOf("C")>=0 && !(contatoRec.fone.getValue().trim().equals(""))) {
            	textoAux = textoAux + "Fone: ";
            	// Without a mask entry, or with an empty one, the trimmed raw number is shown
            	// instead.
            	if (foneRules.length>1) {
            		if (!foneRules[1].equals("")) textoAux = textoAux + AppUtils.applyMask(contatoRec.fone.getValue().trim(), foneRules[1]) + "  ";
            		else textoAux = textoAux + contatoRec.fone.getValue().trim() + "  ";
            	} else textoAux = textoAux + contatoRec.fone.getValue().trim() + "  ";
        	}
        	// Verifica seção de ramal
        	if (ramalRules[0].indexOf("C")>=0 && !(contatoRec.ramal.getValue().trim().equals(""))) {
        		// The extension has no mask, e.g. "12" becomes "R: 12  ", and it appears even when
        		// the phone itself was not shown.
        		textoAux = textoAux + "R: " + contatoRec.ramal.getValue().trim() + "  ";
        	}
        	// Verifica seção de celular
        	if (celularRules[0].indexOf("C")>=0 && !(contatoRec.celular.getValue().trim().equals(""))) {
            	textoAux = textoAux + "Cel: ";
            	if (celularRules.length>1) {
            		if (!celularRules[1].equals("")) textoAux = textoAux + AppUtils.applyMask(contatoRec.celular.getValue().trim(), celularRules[1]);
            		else textoAux = textoAux + contatoRec.celular.getValue().trim();
            	} else textoAux = textoAux + contatoRec.celular.getValue().trim();
        	}
        	// May be an empty string when nothing is shown, which still fills the third column
        	// slot.
        	rowAux.items.add(textoAux);
        	// Adiciona o item à lista
        	contactList.sortableItems.add(rowAux);
        	//Avança registro
        	contatoRec.moveNextLoad();
        }
        // Releases the query cursor after the last record, so the loop must reach the end before
        // this runs.
        contatoRec.releaseCursor();
        // Atualiza a lista
        contactList.setAdapter(contactList.listAdapter);
    	// New contacts can be added only when the global rule has 'I'.
    	if (cadastroRules[2].indexOf('I')>=0) this.newButton.setEnabled(true); else this.newButton.setEnabled(false);
    }
    //Atualiza layout do formulário
    public final void updateFieldLayout(String operation) {
    	// Running top offset for the next visible row.
    	int topCurr = 0;
    	boolean visible;
    	String textoAux;
    	// Tipo contato
    	if (operation.equals("I")){
    		// Verifica se incluir
    		visible = this.contatoTipoRule.indexOf("I")>=0;
			tipoCombo.setEnabled(visible);
    	} else {
    		// Verifica se alterar
    		if (this.contatoTipoRule.indexOf("A")>=0) {
    			visible = true;
    			if (cadastroRules[2].indexOf('A')>=0) tipoCombo.setEnabled(true); else tipoCombo.setEnabled(false);
    		} else {
        		// Verifica se apenas consultar
    			if (this.contatoTipoRule.indexOf("C")>=0) {
    				visible = true;
    				tipoCombo.setEnabled(false);
    			} else visible = false;
    		}
    	}
		if (visible){
			tipoLabel.setVisibility(View.VISIBLE);
			tipoCombo.setVisibility(View.VISIBLE);
			tipoLabel.setLayoutParams(ScreenScale.absoluteParams(70,35,0,1));
			tipoCombo.setLayoutParams(ScreenScale.absoluteParams(250,40,70,1));
			// The type row is 40 tall because the combo is 40, while the text rows are 35.
			topCurr = topCurr + 40;
		} else {
			tipoLabel.setVisibility(View.INVISIBLE);
			tipoCombo.setVisibility(View.INVISIBLE);
		}
        // Nome
        textoAux = "";
        if (nomeRules.length>1) textoAux = nomeRules[1];
        if (this.applyRuleWithMaxLength(operation, nomeBox, this.nomeRules[0], textoAux)){
			nomeLabel.setVisibility(View.VISIBLE);
			nomeBox.setVisibility(View.VISIBLE);
			nomeLabel.setLayoutParams(ScreenScale.absoluteParams(70,35,0,topCurr));
			nomeBox.setLayoutParams(ScreenScale.absoluteParams(250,35,70,topCurr));
			topCurr = topCurr + 35;
		} else {
			nomeLabel.setVisibility(View.INVISIBLE);
			nomeBox.setVisibility(View.INVISIBLE);
		}
        // CPF
        if (this.applyRule(operation, cpfBox, this.cpfRule)){
			cpfLabel.setVisibility(View.VISIBLE);
			cpfBox.setVisibility(View.VISIBLE);
			cpfLabel.setLayoutParams(ScreenScale.absoluteParams(70,35,0,topCurr));
			cpfBox.setLayoutParams(ScreenScale.absoluteParams(250,35,70,topCurr));
			topCurr = topCurr + 35;
		} else {
			cpfLabel.setVisibility(View.INVISIBLE);
			cpfBox.setVisibility(View.INVISIBLE);
		}
        // Data de nascimento
        if (this.applyRule(operation, dtNascBox, this.dtNascRule)){
			dtNascLabel.setVisibility(View.VISIBLE);
			dtNascBox.setVisibility(View.VISIBLE);
			dtNascLabel.setLayoutParams(ScreenScale.absoluteParams(70,35,0,topCurr));
			dtNascBox.setLayoutParams(ScreenScale.absoluteParams(250,35,70,topCurr));
			topCurr = topCurr + 35;
		} else {
			dtNascLabel.setVisibility(View.INVISIBLE);
			dtNascBox.setVisibility(View.INVISIBLE);
		}
        // Fone e ramal
        textoAux = "";
        // The phone's maximum length is at index 4, not 1, because indexes 1 and 2 hold the mask
        // and the numeric flag.
        if (foneRules.length>4) textoAux = this.foneRules[4];        
        if (this.applyRuleWithMaxLength(operation, foneBox, this.foneRules[0], textoAux)){
			// Keeps the row's top so the phone controls can be widened to full width if the
			// extension turns out to be hidden.
			int topFone = topCurr;
			foneButton.setVisibility(View.VISIBLE);
			foneBox.setVisibility(View.VISIBLE);
			foneButton.setLayoutParams(ScreenScale.absoluteParams(55,35,0,topCurr));
			foneBox.setLayoutParams(ScreenScale.absoluteParams(170,35,55,topCurr));
			if (foneRules.length>1) {
				if (!foneRules[1].equals("")) this.foneBox.setMascara(foneRules[1]);
				if (foneRules.length>2) {
					if (foneRules[2].equals("N")) this.foneBox.setFormato(InputType.Nro_Inteiro);
				}
			}
            textoAux = "";
            if (ramalRules.length>1) textoAux = this.ramalRules[1];        
            // The extension is considered only when the phone row is visible; it shares that row
            // at x 225 and never adds height of its own.
            if (this.applyRuleWithMaxLength(operation, ramalBox, this.ramalRules[0], textoAux)){
    			ramalLabel.setVisibility(View.VISIBLE);
    			ramalBox.setVisibility(View.VISIBLE);
    			ramalLabel.setLayoutParams(ScreenScale.absoluteParams(40,35,225,topCurr));
    			ramalBox.setLayoutParams(ScreenScale.absoluteParams(55,35,265,topCurr));
    		} else {
    			ramalLabel.setVisibility(View.INVISIBLE);
    			ramalBox.setVisibility(View.INVISIBLE);
    			// Without an extension, the phone button and box take the standard 70/250 label
    			// and field widths.
    			foneButton.setLayoutParams(ScreenScale.absoluteParams(70,35,0,topFone));
    			foneBox.setLayoutParams(ScreenScale.absoluteParams(250,35,70,topFone));
    		}
			// Advances 34 rather than 35, so the next row overlaps this one by one unit.
			topCurr = topCurr + 34;
		} else {
			// Hiding the phone also hides the extension, whatever the extension rule says.
			foneButton.setVisibility(View.INVISIBLE);
			foneBox.setVisibility(View.INVISIBLE);
			ramalLabel.setVisibility(View.INVISIBLE);
			ramalBox.setVisibility(View.INVISIBLE);
		}
        // Area
        textoAux = "";
        if (areaRules.length>1) textoAux = this.areaRules[1];        
        if (this.applyRuleWithMaxLength(operation, areaBox, this.areaRules[0], textoAux)){
			areaLabel.setVisibility(View.VISIBLE);
			areaBox.setVisibility(View.VISIBLE);
			areaLabel.setLayoutParams(ScreenScale.absoluteParams(70,35,0,topCurr));
			areaBox.setLayoutParams(ScreenScale.absoluteParams(250,35,70,topCurr));
			topCurr = topCurr + 35;
		} else {
			areaLabel.setVisibility(View.INVISIBLE);
			areaBox.setVisibility(View.INVISIBLE);
		}
        // Email
        textoAux = "";
        if (emailRules.length>1) textoAux = this.emailRules[1];        
        if (this.applyRuleWithMaxLength(operation, emailBox, this.emailRules[0], textoAux)){
			emailLabel.setVisibility(View.VISIBLE);
			emailBox.setVisibility(View.VISIBLE);
			emailLabel.setLayoutParams(ScreenScale.absoluteParams(320,35,0,topCurr));
			// The email uses two full-width rows, a label and then the box below it: 21 + 34 = 55
			// in total.
			topCurr = topCurr + 21;
			emailBox.setLayoutParams(ScreenScale.absoluteParams(320,35,0,topCurr));
			topCurr = topCurr + 34;
		} else {
			emailLabel.setVisibility(View.INVISIBLE);
			emailBox.setVisibility(View.INVISIBLE);
		}
        // Celular
        textoAux = "";
        // Like the phone rule, the mobile's maximum length is at index 4, with the mask at 1 and
        // the numeric flag at 2.
        if (this.celularRules.length>4) textoAux = this.celularRules[4];        
        if (this.applyRuleWithMaxLength(operation, celularBox, this.celularRules[0], textoAux)){
            //Ativa layout do celular
			celularButton.setVisibility(View.VISIBLE);
			celularBox.setVisibility(View.VISIBLE);
			celularButton.setLayoutParams(ScreenScale.absoluteParams(70,35,0,topCurr));
			celularBox.setLayoutParams(ScreenScale.absoluteParams(250,35,70,topCurr));
            //Verifica regras para formatação
        	if (celularRules.length>1) {
        		if (!celularRules[1].equals("")) {
        			// The mask is set only when present; an earlier mask on this box is not
        			// cleared when the rule has none.
        			celularBox.setMascara(celularRules[1]);
        		}
        		if (celularRules.length>2) {
        			if (celularRules[2].equals("N")) celularBox.setFormato(InputType.Nro_Inteiro);
        		}
        	}
        	topCurr = topCurr + 35;
		} else {
			celularButton.setVisibility(View.INVISIBLE);
			celularBox.setVisibility(View.INVISIBLE);
		}
		// The visible extension panel fills from the last row down to 414, e.g. topCurr 215 gives
		// it a height of 199.
		if (extPanel.getVisibility()==View.VISIBLE) {
			extPanel.setLayoutParams(ScreenScale.absoluteParams(320,414-topCurr,0,topCurr));
		}
    }

}
