/*
 * Shows a client's addresses and edits the fields of one address, using two stacked absolute
 * layouts. The header layout lists the client's addresses with New and Advance buttons. The detail
 * layout starts hidden and holds the entry fields, Delete and Save, and an extension panel. The
 * constructor reads per-field "Ende_*" settings from AppConfig.configTable. loadAddresses fills
 * the list from AddressTable rows for the client. layoutFields turns the settings into each
 * field's locked or enabled state and visibility, stacking the visible fields top-down with a
 * running offset. advance either warns about too few addresses, opens the contacts view, or
 * returns to the client data view.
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

import dranoNia.FullSFA.ControlResIds;
import dranoNia.FullSFA.DrawableResIds;
import dranoNia.FullSFA.EspSFA.FormFactory;
import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtCliEnderecosLib;
import dranoNia.FullSFA.EspSFA.data.EnderecoTable;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.BitmapScaler;
import dranoNia.FullSFA.GerSFA.CheckRow;
import dranoNia.FullSFA.GerSFA.ColumnSpec;
import dranoNia.FullSFA.GerSFA.FButton;
import dranoNia.FullSFA.GerSFA.FComboBox;
import dranoNia.FullSFA.GerSFA.FLabel;
import dranoNia.FullSFA.GerSFA.FListViewIconColor;
import dranoNia.FullSFA.GerSFA.FTextBox;
import dranoNia.FullSFA.GerSFA.InputType;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.data.AddressTable;
import dranoNia.FullSFA.data.AddressTypeTable;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.CityTable;
import dranoNia.FullSFA.data.ClientQuery;
import dranoNia.FullSFA.data.UfSpinner;

/**
 * The form is itself an AbsoluteLayout; headerLayout and detailLayout are both added at its
 * origin, so only their visibility decides which one the user sees.
 */
public class frm_CliEnderecos extends AbsoluteLayout {
	/**
	 * Set by loadAddresses; advance reads its registrationType to tell an inclusion ("I") from an
	 * edit.
	 */
	ClientQuery client;
    public frm_CliEnderecos(Context contextLocal) {
		super(contextLocal);
		
		// Stored first because every child view below is created with this context, and advance
		// also passes it to the contacts form and warning dialogs.
		context=contextLocal;
		
		// Each setting is read only when loadByKey returns true; an absent key leaves the field
		// null. split with limit -1 keeps trailing empty entries, so "I;2;" gives three entries
		// ("I", "2", ""), not two, keeping index positions fixed.
		if (AppConfig.configTable.loadByKey("Ende_Cadastro")) {
			this.cadastroValues = AppConfig.configTable.valor.getValue().split(";",-1);
		}
		// Type, CEP, UF and city settings are kept whole, because they are only scanned for the
		// letters I, A, C and M.
		if (AppConfig.configTable.loadByKey("Ende_TipoEnd")) {
			this.tipoEndValue = AppConfig.configTable.valor.getValue();
		}
		if (AppConfig.configTable.loadByKey("Ende_Ender")) {
			this.enderecoValues = AppConfig.configTable.valor.getValue().split(";",-1);
		}
		if (AppConfig.configTable.loadByKey("Ende_Numero")) {
			this.numeroValues = AppConfig.configTable.valor.getValue().split(";",-1);
		}
		if (AppConfig.configTable.loadByKey("Ende_Compleme")) {
			this.complementoValues = AppConfig.configTable.valor.getValue().split(";",-1);
		}
		if (AppConfig.configTable.loadByKey("Ende_Bairro")) {
			this.bairroValues = AppConfig.configTable.valor.getValue().split(";",-1);
		}
		if (AppConfig.configTable.loadByKey("Ende_CEP")) {
			this.cepConfig = AppConfig.configTable.valor.getValue();
		}
		if (AppConfig.configTable.loadByKey("Ende_UF")) {
			this.ufConfig = AppConfig.configTable.valor.getValue();
		}
		if (AppConfig.configTable.loadByKey("Ende_Fone")) {
			this.foneValues = AppConfig.configTable.valor.getValue().split(";",-1);
		}
		if (AppConfig.configTable.loadByKey("Ende_Cidade")) {
			this.cidadeConfig = AppConfig.configTable.valor.getValue();
		}
		if (AppConfig.configTable.loadByKey("Ende_PontoRef")) {
			this.pontoRefValues = AppConfig.configTable.valor.getValue().split(";",-1);
		}
		
	    // absoluteParams is used as width, height, x, y: the list starts at y 29, directly below
	    // the 28-high title, and the buttons sit on the row at 415.
	    headerLayout = new AbsoluteLayout(context);	    
	    this.addView(headerLayout);

	    titleLabel = new FLabel(context);
	    titleLabel.setText(" Endereços");
	    titleLabel.setTextSize(16);
	    titleLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
	    titleLabel.setBackgroundResource(DrawableResIds.drwbarbackground);
	    titleLabel.setTextColor(Color.WHITE);
	    titleLabel.setPadding(10, 0, 0, 0);
	    titleLabel.setGravity(Gravity.CENTER_VERTICAL);
	    titleLabel.setCompoundDrawablesWithIntrinsicBounds(BitmapScaler.loadScaledDrawable(context, DrawableResIds.adress, 24), null, null, null);
	    headerLayout.addView(titleLabel, ScreenScale.absoluteParams(320, 28, 0, 0));

	    this.addressList = new FListViewIconColor(context);	    
	    // The first column is a 24-high line at the top in the bar colour; the second is a 50-high
	    // line starting at 25. These match the two texts each CheckRow gets in loadAddresses.
	    this.addressList.entries.add(new ColumnSpec(320, 24, 0, 0, 15, false, Gravity.LEFT, this.getResources().getColor(ControlResIds.co_bar)));
	    this.addressList.entries.add(new ColumnSpec(320, 50, 0, 25, 16, true, Gravity.LEFT, this.getResources().getColor(ControlResIds.co_listtext), (byte) 0));	    
	    // itemClickListener is already non-null here because field initializers run before the
	    // constructor body, whatever their position in the source.
	    this.addressList.setOnItemClickListener(itemClickListener);
	    headerLayout.addView(this.addressList, ScreenScale.absoluteParams(320, 380, 0, 29));
	    
	    newButton = new FButton(context);
	    newButton.setText("Novo");
	    newButton.setTextSize(16);
	    newButton.setCompoundDrawablesWithIntrinsicBounds(null, null, BitmapScaler.loadScaledDrawable(context, DrawableResIds.mais, 24), null);
	    newButton.setOnClickListener(newClickListener);
	    // New and Advance share the row at y 415, each 107 wide, at x 107 and 214, leaving the
	    // left third of the row empty.
	    this.headerLayout.addView(newButton, ScreenScale.absoluteParams(107, 40, 107, 415));
	    
	    nextButton = new FButton(context);
	    nextButton.setText("Avançar");
	    nextButton.setTextSize(16);
	    nextButton.setOnClickListener(nextClickListener);
	    nextButton.setCompoundDrawablesWithIntrinsicBounds(null, null, BitmapScaler.loadScaledDrawable(context, DrawableResIds.next, 24), null);
	    this.headerLayout.addView(nextButton, ScreenScale.absoluteParams(107, 40, 214, 415));

	    
	    // Added after the header, so it is drawn above it; it starts hidden.
	    detailLayout = new AbsoluteLayout(context);	    
	    detailLayout.setVisibility(View.INVISIBLE);
	    
	    this.addView(detailLayout);
	    
	    // Detail fields are added without layout params; layoutFields gives them positions later,
	    // based on the settings and the registration type.
	    tipoLabel = new FLabel(context);
	    tipoLabel.setText("Tipo");
	    tipoLabel.setTextSize(18);
	    tipoLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
	    detailLayout.addView(tipoLabel);
	    
	    tipoCombo = new FComboBox(context);
	    AddressTypeTable addrType = new AddressTypeTable();
	    tipoCombo.setAdapter(addrType.buildSpinnerWithEmpty(context));
	    detailLayout.addView(tipoCombo);
	    
	    enderecoLabel = new FLabel(context);
	    enderecoLabel.setText("Endereço");
	    enderecoLabel.setTextSize(18);
	    detailLayout.addView(enderecoLabel);
	    
	    enderecoBox = new FTextBox(context);
	    enderecoBox.setTextSize(16);
	    enderecoBox.setSingleLine();
	    // These maximum lengths are defaults; updateFieldState replaces them when the field's
	    // setting carries a non-blank length entry.
	    enderecoBox.setMaxLength(50);
	    enderecoBox.setPadding(3, 0, 0, 0);
	    detailLayout.addView(enderecoBox);
	    
	    numeroLabel = new FLabel(context);
	    numeroLabel.setText("Nro");
	    numeroLabel.setGravity(Gravity.CENTER);
	    numeroLabel.setTextSize(17);
	    detailLayout.addView(numeroLabel);
	    
	    this.numeroBox = new FTextBox(context);
	    this.numeroBox.setTextSize(16);
	    this.numeroBox.setSingleLine();
	    this.numeroBox.setMaxLength(6);
	    detailLayout.addView(this.numeroBox);
	    
	    complementoLabel = new FLabel(context);
	    complementoLabel.setText("Comple");
	    complementoLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
	    complementoLabel.setTextSize(18);
	    detailLayout.addView(complementoLabel);
	    
	    complementoBox = new FTextBox(context);
	    complementoBox.setTextSize(16);
	    complementoBox.setSingleLine();
	    complementoBox.setMaxLength(40);
	    detailLayout.addView(complementoBox);
	    
	    bairroLabel = new FLabel(context);
	    bairroLabel.setText("Bairro");
	    bairroLabel.setTextSize(18);
	    bairroLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
	    detailLayout.addView(bairroLabel);
	    
	    bairroBox = new FTextBox(context);
	    bairroBox.setTextSize(16);
	    bairroBox.setSingleLine();
	    bairroBox.setMaxLength(40);
	    detailLayout.addView(bairroBox);
	    
	    cepLabel = new FLabel(context);
	    cepLabel.setText("CEP");
	    cepLabel.setTextSize(18);
	    cepLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
	    detailLayout.addView(cepLabel);
	    
	    cepBox = new FTextBox(context);
	    cepBox.setTextSize(16);
	    // The CEP box starts as an integer field with the mask "#####-###"; layoutFields switches
	    // it to upper-case letters and numbers when cepConfig contains M.
	    cepBox.setFormato(InputType.Nro_Inteiro);
	    cepBox.setMascara("#####-###");
	    cepBox.setMaxLength(12);
	    detailLayout.addView(cepBox);
	    
	    foneButton = new FButton(context);
	    foneButton.setText("Fone");
	    foneButton.setTextSize(14);
	    foneButton.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
	    foneButton.setCompoundDrawablesWithIntrinsicBounds(null, null, BitmapScaler.loadScaledDrawable(context, DrawableResIds.phone_call, 16), null);
	    foneButton.setOnClickListener(phoneClickListener);
	    detailLayout.addView(foneButton);
	    
	    foneBox = new FTextBox(context);
	    foneBox.setTextSize(16);
	    foneBox.setMaxLength(20);
	    detailLayout.addView(foneBox);
	    
	    ufLabel = new FLabel(context);
	    ufLabel.setText("UF");
	    ufLabel.setTextSize(18);
	    detailLayout.addView(ufLabel);
	    
	    ufCombo = new FComboBox(context);
	    ufCombo.setAdapter(new UfSpinner().createAdapter(context));
	    // cidadeCombo below gets no adapter in this constructor; the UF selection listener is the
	    // only wiring between the two combos here.
	    ufCombo.setOnItemSelectedListener(ufSelectedListener);
	    detailLayout.addView(ufCombo);
	    
	    cidadeLabel = new FLabel(context);
	    cidadeLabel.setText("Cidade");
	    cidadeLabel.setTextSize(18);
	    detailLayout.addView(cidadeLabel);
	    
	    cidadeCombo = new FComboBox(context);
	    detailLayout.addView(cidadeCombo);
	    
	    pontoRefLabel = new FLabel(context);
	    pontoRefLabel.setText("P. Ref");
	    pontoRefLabel.setTextSize(18);
	    pontoRefLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
	    detailLayout.addView(pontoRefLabel);
	    
	    pontoRefBox = new FTextBox(context);
	    pontoRefBox.setTextSize(16);
	    pontoRefBox.setSingleLine();
	    pontoRefBox.setMaxLength(40);
	    detailLayout.addView(pontoRefBox);	    
	    
	    deleteButton = new FButton(context);
	    deleteButton.setText("Excluir");
	    deleteButton.setTextSize(16);
	    deleteButton.setCompoundDrawablesWithIntrinsicBounds(null, null, BitmapScaler.loadScaledDrawable(context, DrawableResIds.delete, 24), null);
	    deleteButton.setOnClickListener(deleteClickListener);
	    // Delete and Save reuse the positions of New and Advance on the row at 415, but in the
	    // other layout, so the two pairs never show together.
	    detailLayout.addView(deleteButton, ScreenScale.absoluteParams(107, 45, 107, 415));
	    
	    saveButton = new FButton(context);
	    saveButton.setText("Salvar");
	    saveButton.setTextSize(16);
	    saveButton.setOnClickListener(saveClickListener);
	    saveButton.setCompoundDrawablesWithIntrinsicBounds(null, null, BitmapScaler.loadScaledDrawable(context, DrawableResIds.save, 24), null);
	    detailLayout.addView(saveButton, ScreenScale.absoluteParams(107, 45, 214, 415));

	    // The extension panel gets a back-reference to this form. It is added with height 0 and
	    // hidden; layoutFields resizes it only while it is visible.
	    extPanel = FormFactory.getCliEnderecosPanel(context);
	    extPanel.enderecosForm = this;
	    detailLayout.addView(extPanel, ScreenScale.absoluteParams(320, 0, 0, 0));
	    extPanel.setVisibility(View.INVISIBLE);

	}

    AddressTable query = new AddressTable();
	public Context context;
	String searchText="";

    /**
     * Decides a combo's enabled state and returns whether to show it. For an inclusion ("I"), the
     * combo is enabled and shown only when config contains I. Otherwise A shows it, enabled only
     * if cadastroValues[2] also contains A; C shows it disabled; and with neither letter it is
     * hidden and its enabled state is left as it was. Example: config "IC" is enabled on inclusion
     * and read-only on edit. A is tested before C, so "AC" behaves as "A".
     */
    private boolean updateComboEnabled(String registrationType, FComboBox combo, String config) {
        boolean visible;
        if (registrationType.equals("I")) {
            if (config.indexOf("I")>=0) {
                combo.setEnabled(true);
                visible = true;
            } else {
                combo.setEnabled(false);
                visible = false;
            }
        } else {
            if (config.indexOf("A")>=0) {
                if (this.cadastroValues[2].indexOf('A')>=0) {
                    combo.setEnabled(true);
                    visible = true;
                } else {
                    combo.setEnabled(false);
                    visible = true;
                }
            } else if (config.indexOf("C")>=0) {
                combo.setEnabled(false);
                visible = true;
            } else {
                visible = false;
            }
        }
        return visible;
    }

    /**
     * Applies the same I/A/C rule as updateComboEnabled to a text box, locking it via setBloqueado
     * instead of disabling it. Before that it applies the optional length and the M (upper-case
     * letters and numbers) format. The format is only ever set here, never reset, so it stays on
     * later calls once applied.
     */
    private boolean updateFieldState(String registrationType, FTextBox field, String config, String maxLen) {
        boolean visible = true;
        if (!maxLen.trim().equals(""))
            field.setMaxLength(AppUtils.parseIntSafe(maxLen.trim()));
        if (config.indexOf("M")>=0) {
            field.setFormato(InputType.Nro_Letras_Upper);
        }
        if (registrationType.equals("I")) {
            if (config.indexOf("I")>=0) {
                field.setBloqueado(false);
                visible = true;
            } else {
                field.setBloqueado(true);
                visible = false;
            }
        } else {
            if (config.indexOf("A")>=0) {
                if (this.cadastroValues[2].indexOf('A')>=0) {
                    field.setBloqueado(false);
                    visible = true;
                } else {
                    field.setBloqueado(true);
                    visible = true;
                }
            } else if (config.indexOf("C")>=0) {
                field.setBloqueado(true);
                visible = true;
            } else {
                visible = false;
            }
        }
        return visible;
    }

    /**
     * Shows this form, records the client and rebuilds the list. editableNextButton also steers
     * advance, which branches on the Advance button's visibility.
     */
    public final void loadAddresses(ClientQuery clienteEditing, boolean editableNextButton) {
        this.setVisibility(View.VISIBLE);
        if (editableNextButton) {
            nextButton.setVisibility(View.VISIBLE);
        } else {
            nextButton.setVisibility(View.INVISIBLE);
        }
        this.client = clienteEditing;
        AddressTypeTable addressType = new AddressTypeTable();
        AddressTable addressTable = new AddressTable();
        // single quotes are doubled so the id cannot break out of the SQL literal
        addressTable.openWhereLoad("clie_id = '"+String.valueOf(clienteEditing.idField.getValue()).replace("'", "''")+"'");
        // Clearing first keeps repeated calls for the same or another client from piling up rows.
        addressList.items.clear();
        // found stays true while the cursor is on a row; moveNextLoad advances it, and the cursor
        // is released only after the loop.
        while (addressTable.found) {
            CheckRow entry = new CheckRow();
            // The record id is kept as the row tag, so a tapped row can be mapped back to its
            // address record.
            entry.tag = addressTable.recordId.getValue();
            if (addressType.loadByKey(addressTable.tipoEnderecoId.getValue())) {
                entry.texts.add("Tipo: "+addressType.descriptionField.getValue());
            } else {
                // An empty first text keeps the address summary at index 1 when the type lookup
                // fails.
                entry.texts.add("");
            }
            // Blank parts are skipped. Example: endereco "Rua A", numero "10", bairro "Centro" and
            // a city id give "Rua A, 10 - Bairro: Centro - " followed by the city description.
            String temp = addressTable.endereco.getValue().trim();
            if (!addressTable.numero.getValue().trim().equals("")) {
                temp = temp+", "+addressTable.numero.getValue().trim();
            }
            if (!addressTable.bairro.getValue().trim().equals("")) {
                temp = temp+" - Bairro: "+addressTable.bairro.getValue().trim();
            }
            if (!addressTable.cidadeId.getValue().trim().equals("")) {
                CityTable cidade = new CityTable();
                temp = temp+" - "+cidade.getDescriptionById(addressTable.cidadeId.getValue());
            }
            entry.texts.add(temp);
            addressList.items.add(entry);
            addressTable.moveNextLoad();
        }
        addressTable.releaseCursor();
        // Setting the adapter again makes the list show the rebuilt items.
        addressList.setAdapter(addressList.adapter);

        // New is enabled only when the third Ende_Cadastro entry contains I, so cadastroValues
        // needs at least three entries by this point.
        if (this.cadastroValues[2].indexOf('I')>=0) {
            this.newButton.setEnabled(true);
        } else {
            this.newButton.setEnabled(false);
        }
    }
	
	/**
	 * Every listener is a separate class given this form, so it reaches the form through its
	 * public fields and methods.
	 */
	public AdapterView.OnItemClickListener itemClickListener = new CliEnderecosItemClickListener(this);

    public View.OnClickListener newClickListener = new CliEnderecosNovoClickListener(this);

    public AdapterView.OnItemSelectedListener ufSelectedListener = new CliEnderecosCidadeListener(this);

    public View.OnClickListener deleteClickListener = new EnderecoDeleteClickListener(this);

    /**
     * Not attached to any view in the constructor; it is the listener handed to the delete
     * confirmation dialog.
     */
    public DialogInterface.OnClickListener confirmDialogListener = new EnderecoDeleteConfirmListener(this);
	
	public View.OnClickListener saveClickListener = new EnderecoSaveClickListener(this);
	
	public View.OnClickListener nextClickListener = new EnderecoActionClickListener(this);

    /**
     * On an inclusion the client must have at least cadastroValues[1] addresses. With "2" and one
     * listed address, it warns "Informe 2 endereço(s)." and stays here. Otherwise a visible
     * Advance button moves on to contacts; a hidden one returns to the data view.
     */
    public final void advance() {
        if (client.registrationType.getValue().equals("I")
         && addressList.items.size() < AppUtils.parseIntSafe(cadastroValues[1])) {
            AppUtils.showWarning("Informe "+cadastroValues[1]+" endereço(s).", "Atenção", context);
        } else if (nextButton.getVisibility()==View.VISIBLE) {
            // The contacts form is created once, stored in frm_CliForms.contatosView and added to
            // the shared root layout; later calls reuse it.
            if (frm_CliForms.contatosView == null) {
                frm_CliForms.contatosView = new frm_CliContatos(context);
                frm_CliForms.rootLayout.addView(frm_CliForms.contatosView, ScreenScale.absoluteParams(320, 460, 0, 0));
            }
            // The visibility check is always true in this branch, so contacts are loaded with
            // their own Advance button shown.
            frm_CliForms.contatosView.loadContacts(this.client, nextButton.getVisibility()==View.VISIBLE);
            frm_CliForms.enderecosView.setVisibility(View.INVISIBLE);
        } else {
            frm_CliForms.dadosView.setVisibility(View.VISIBLE);
            frm_CliForms.enderecosView.setVisibility(View.INVISIBLE);
        }
    }

    public View.OnClickListener phoneClickListener = new FoneCallClickListener(this);

    /**
     * Each visible row adds its height to curTop; a hidden row adds nothing, so the rows below
     * close the gap. Example with every field visible and number beside complement: type 40,
     * address 23+36 to 99, number/complement 23+35 to 157, bairro 192, CEP 227, phone 262, UF/city
     * 61 to 323, reference point 358. This leaves the extension panel 414-358=56 high.
     */
    public final void layoutFields(String registrationType) {
        int curTop = 0;

        boolean visible;

        //Tipo de endereço
        visible = updateComboEnabled(registrationType, tipoCombo, this.tipoEndValue);
        // Type row: label 70 wide and combo 250 wide on one 40-high row.
        if (visible) {
            tipoLabel.setVisibility(View.VISIBLE);
            tipoCombo.setVisibility(View.VISIBLE);
            tipoLabel.setLayoutParams(ScreenScale.absoluteParams(70, 35, 0, curTop+1));
            tipoCombo.setLayoutParams(ScreenScale.absoluteParams(250, 40, 70, curTop+1));
            curTop=curTop+40;
        } else {
            tipoLabel.setVisibility(View.INVISIBLE);
            tipoCombo.setVisibility(View.INVISIBLE);
        }

        //Endereço
        String config = "";
        // Entry 0 is the I/A/C/M letter setting and entry 1 the maximum length. The number, phone
        // and reference point settings keep their length at entry 4 instead.
        if (enderecoValues.length>1)
            config = enderecoValues[1];
        visible = updateFieldState(registrationType, enderecoBox, this.enderecoValues[0], config);
        if (visible) {
            enderecoLabel.setVisibility(View.VISIBLE);
            enderecoBox.setVisibility(View.VISIBLE);
            enderecoLabel.setLayoutParams(ScreenScale.absoluteParams(90, 35, 0, curTop+0));
            curTop+=23;
            enderecoBox.setLayoutParams(ScreenScale.absoluteParams(320, 36, 0, curTop+0));
            curTop=curTop+36;
        } else {
            enderecoLabel.setVisibility(View.INVISIBLE);
            enderecoBox.setVisibility(View.INVISIBLE);
        }

        //Número
        config = "";
        if (numeroValues.length>4)
            config = numeroValues[4];
        // Number and complement are both evaluated before any positioning, so they can share a row
        // when both are visible.
        boolean isAddressNumber = updateFieldState(registrationType, this.numeroBox, this.numeroValues[0], config);

        //Complemento
        config = "";
        if (complementoValues.length>1)
            config = complementoValues[1];
        boolean isAddressComplement = updateFieldState(registrationType, this.complementoBox, this.complementoValues[0], config);

        if (isAddressNumber) {
            numeroLabel.setVisibility(View.VISIBLE);
            numeroBox.setVisibility(View.VISIBLE);
        } else  {
            numeroLabel.setVisibility(View.INVISIBLE);
            numeroBox.setVisibility(View.INVISIBLE);
        }
        if (isAddressComplement) {
            complementoLabel.setVisibility(View.VISIBLE);
            complementoBox.setVisibility(View.VISIBLE);
        } else {
            complementoLabel.setVisibility(View.INVISIBLE);
            complementoBox.setVisibility(View.INVISIBLE);
        }

        // When both are visible, two labels go on a 23-high row, then boxes 100 and 220 wide below
        // them. When only one is visible, it gets a single 35-high row with a 70-wide label and a
        // 250-wide box.
        if (isAddressNumber && isAddressComplement) {
            //Número e Complemento da mesma linha
            numeroLabel.setLayoutParams(ScreenScale.absoluteParams(100, 23, 0, curTop+0));
            complementoLabel.setLayoutParams(ScreenScale.absoluteParams(220, 23, 100, curTop+0));
            curTop+=23;
            numeroBox.setLayoutParams(ScreenScale.absoluteParams(100, 35, 0, curTop+0));
            complementoBox.setLayoutParams(ScreenScale.absoluteParams(220, 35, 100, curTop+0));
            curTop=curTop+35;
        } else if (isAddressNumber) {
            numeroLabel.setLayoutParams(ScreenScale.absoluteParams(70, 35, 0, curTop+0));
            numeroBox.setLayoutParams(ScreenScale.absoluteParams(250, 35, 70, curTop+0));
            curTop=curTop+35;
        } else if (isAddressComplement) {
            complementoLabel.setLayoutParams(ScreenScale.absoluteParams(70, 35, 0, curTop+0));
            complementoBox.setLayoutParams(ScreenScale.absoluteParams(250, 35, 70, curTop+0));
            curTop=curTop+35;
        }

        //Configura a máscara
        if (this.numeroValues.length>1) {
            if (!this.numeroValues[1].equals("")) {
                numeroBox.setMascara(this.numeroValues[1]);
            }
            if (this.numeroValues.length>2) {
                if (this.numeroValues[2].equals("N"))
                    numeroBox.setFormato(InputType.Nro_Inteiro);
            }
        }

        //Bairro
        config = "";
        if (bairroValues.length>1)
            config = bairroValues[1];
        visible = updateFieldState(registrationType, bairroBox, bairroValues[0], config);
        if (visible) {
            bairroLabel.setVisibility(View.VISIBLE);
            bairroBox.setVisibility(View.VISIBLE);
            bairroLabel.setLayoutParams(ScreenScale.absoluteParams(70, 35, 0, curTop+0));
            bairroBox.setLayoutParams(ScreenScale.absoluteParams(250, 35, 70, curTop+0));
            curTop=curTop+35;
        } else {
            bairroLabel.setVisibility(View.INVISIBLE);
            bairroBox.setVisibility(View.INVISIBLE);
        }

        //Cep
        visible = false;
        // CEP repeats the I/A/C rule inline. cepConfig holds no length entry, so cepBox keeps the
        // 12 set in the constructor.
        config = this.cepConfig;
        if (config.indexOf("M")>=0) {
            cepBox.setFormato(InputType.Nro_Letras_Upper);
        }
        if (registrationType.equals("I")) {
            if (config.indexOf("I")>=0) {
                cepBox.setBloqueado(false);
                visible = true;
            } else {
                cepBox.setBloqueado(true);
                visible = false;
            }
        } else {
            if (config.indexOf("A")>=0) {
                if (this.cadastroValues[2].indexOf('A')>=0) {
                    cepBox.setBloqueado(false);
                    visible = true;
                } else {
                    cepBox.setBloqueado(true);
                    visible = true;
                }
            } else if (config.indexOf("C")>=0) {
                cepBox.setBloqueado(true);
                visible = true;
            } else {
                visible = false;
            }
        }
        if (visible) {
            cepLabel.setVisibility(View.VISIBLE);
            cepBox.setVisibility(View.VISIBLE);
            cepLabel.setLayoutParams(ScreenScale.absoluteParams(70, 35, 0, curTop+0));
            cepBox.setLayoutParams(ScreenScale.absoluteParams(250, 35, 70, curTop+0));
            curTop=curTop+35;
        } else {
            cepLabel.setVisibility(View.INVISIBLE);
            cepBox.setVisibility(View.INVISIBLE);
        }

        //Fone
        config = "";
        // Phone uses entry 4 for its length, like the number setting.
        if (foneValues.length>4)
            config = foneValues[4];
        visible = updateFieldState(registrationType, foneBox, foneValues[0], config);
        if (visible) {
            foneButton.setVisibility(View.VISIBLE);
            foneBox.setVisibility(View.VISIBLE);

            foneButton.setLayoutParams(ScreenScale.absoluteParams(70, 35, 0, curTop+0));
            foneBox.setLayoutParams(ScreenScale.absoluteParams(250, 36, 70, curTop+0));

            //Configura a máscara
            if (this.foneValues.length>1) {
                // Unlike the number box, the phone mask and "N" format are applied only when the
                // phone row is visible.
                if (!this.foneValues[1].equals("")) {
                    foneBox.setMascara(this.foneValues[1]);
                }
                if (this.foneValues.length>2) {
                    if (this.foneValues[2].equals("N"))
                        foneBox.setFormato(InputType.Nro_Inteiro);
                }
            }
            curTop=curTop+35;
        } else {
            foneButton.setVisibility(View.INVISIBLE);
            foneBox.setVisibility(View.INVISIBLE);
        }


        // UF (x 0, 90 wide) and city (x 90, 230 wide) share one row, with labels above the combos
        // at +23. Each visible combo records 61 here, and curTop advances once by the larger
        // value, so the shared row is counted only once.
        int aux1 = 0;
        int aux2 = 0;

        //UF
        visible = updateComboEnabled(registrationType, this.ufCombo, this.ufConfig);
        if (visible) {
            ufLabel.setVisibility(View.VISIBLE);
            ufCombo.setVisibility(View.VISIBLE);
            ufLabel.setLayoutParams(ScreenScale.absoluteParams(90, 35, 0, curTop+0));
            ufCombo.setLayoutParams(ScreenScale.absoluteParams(90, 40, 0, curTop+23));
            aux1 = 61;
        } else {
            ufLabel.setVisibility(View.INVISIBLE);
            ufCombo.setVisibility(View.INVISIBLE);
        }

        //Cidade
        visible = updateComboEnabled(registrationType, this.cidadeCombo, this.cidadeConfig);
        if (visible) {
            cidadeLabel.setVisibility(View.VISIBLE);
            cidadeCombo.setVisibility(View.VISIBLE);
            cidadeLabel.setLayoutParams(ScreenScale.absoluteParams(90, 35, 90, curTop+0));
            cidadeCombo.setLayoutParams(ScreenScale.absoluteParams(230, 40, 90, curTop+23));
            aux2 = 61;
        } else {
            cidadeLabel.setVisibility(View.INVISIBLE);
            cidadeCombo.setVisibility(View.INVISIBLE);
        }
        // With both visible, aux1 equals aux2, so the else branch adds 61 just as the other branch
        // would.
        if (aux1 > 0 || aux2 > 0) {
            if (aux1 > aux2) {
                curTop=curTop+aux1;
            } else {
                curTop=curTop+aux2;
            }
        }

        //Ponto de Referência
        config = "";
        if (pontoRefValues.length>4)
            config = pontoRefValues[4];
        visible = updateFieldState(registrationType, pontoRefBox, pontoRefValues[0], config);
        if (visible) {
            pontoRefLabel.setVisibility(View.VISIBLE);
            pontoRefBox.setVisibility(View.VISIBLE);

            pontoRefLabel.setLayoutParams(ScreenScale.absoluteParams(70, 35, 0, curTop+0));
            pontoRefBox.setLayoutParams(ScreenScale.absoluteParams(250, 36, 70, curTop+0));
            curTop=curTop+35;
        } else {
            pontoRefLabel.setVisibility(View.INVISIBLE);
            pontoRefBox.setVisibility(View.INVISIBLE);
        }

        // The panel fills the space from the last row down to 414, so its height shrinks as more
        // fields are shown.
        if (this.extPanel.getVisibility()==VISIBLE) {
            extPanel.setLayoutParams(ScreenScale.absoluteParams(320, 414-curTop, 0, curTop));
        }

    }

    /**
     * Built by FormFactory when the form is created, as a field initializer.
     */
    EnderecoTable appSettings = FormFactory.getEnderecoTable();
	
	/**
	 * Split from Ende_Cadastro: entry 1 is the minimum address count for an inclusion, and entry 2
	 * holds the letters I (New allowed) and A (editable on edit). loadAddresses, layoutFields and
	 * advance index it without a length check.
	 */
	public String[] cadastroValues;
	public String tipoEndValue;
	
	public String[] enderecoValues;
	
	public String[] numeroValues;
	public String[] complementoValues;
	
	public String[] bairroValues;
	public String cepConfig;
	public String ufConfig;
	
	public String[] foneValues;
	public String cidadeConfig;
    public String[] pontoRefValues;
    
    /**
     * Hosted inside detailLayout, so it is shown only while the detail layout is visible.
     */
    public pnl_ExtCliEnderecosLib extPanel;
    
    public AbsoluteLayout headerLayout;
    public FLabel titleLabel;
    public FListViewIconColor addressList;
    public FButton newButton;
    public FButton nextButton;
    
    public AbsoluteLayout detailLayout;
    
    public FLabel tipoLabel;
    public FComboBox tipoCombo;
    
    public FLabel enderecoLabel;
    public FTextBox enderecoBox;
    
    public FLabel numeroLabel;
    public FTextBox numeroBox;
    
    public FLabel complementoLabel;
    public FTextBox complementoBox;
    
    public FLabel bairroLabel;
    public FTextBox bairroBox;
    
    public FLabel cepLabel;
    public FTextBox cepBox;
    
    public FButton foneButton;
    public FTextBox foneBox;
    
    public FLabel ufLabel;
    public FComboBox ufCombo;
    
    public FLabel cidadeLabel;
    public FComboBox cidadeCombo;
    
    public FLabel pontoRefLabel;
    public FTextBox pontoRefBox;
    
    public FButton deleteButton;
    public FButton saveButton;

}
