package dranoNia.FullSFA.FullSFA.Forms;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import dranoNia.FullSFA.EspSFA.FormFactory;
import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtConfigPedLib;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.BitmapScaler;
import dranoNia.FullSFA.GerSFA.FButton;
import dranoNia.FullSFA.GerSFA.FComboBox;
import dranoNia.FullSFA.GerSFA.FLabel;
import dranoNia.FullSFA.GerSFA.FPanel;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.GerSFA.TextSpinnerAdapter;
import dranoNia.FullSFA.data.AplConfig;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.BranchTable;
import dranoNia.FullSFA.data.OrderTypeTable;
import dranoNia.FullSFA.data.PaymentCondition;
import dranoNia.FullSFA.data.PedidoPendenteTable;
import dranoNia.FullSFA.data.PriceListTable;
import dranoNia.FullSFA.data.RepTable;
import dranoNia.FullSFA.data.TitleTable;
import dranoNia.FullSFA.DrawableResIds;

/**
 * Painel de configuracao inicial do pedido. Exibe combos para selecao de representante, filial,
 * tipo de pedido, lista de precos e condicao de pagamento, alem de labels de limite ou saldo
 * de credito do cliente atual. Inclui um painel de extensao em {@link #extPanel}.
 */
public class frm_ConfigPed extends FPanel {

	/** Label de cabecalho exibido no topo do painel com o nome do cliente. */
	public FLabel headerLabel;

	/** Label "Rep" exibido ao lado do combo de representante. */
	public FLabel repLabel;

	/** Combo de representante; visivel somente quando {@link AppConfig#flagEnabled} e verdadeiro. */
	public FComboBox repCombo;

	/** Label "Filial" exibido ao lado do combo de filial. */
	public FLabel filialLabel;

	/** Combo de filial; visivel quando a primeira flag de {@link AplConfig#filialFlags} e S. */
	public FComboBox filialCombo;

	/** Label "Tipo Ped" exibido ao lado do combo de tipo de pedido. */
	public FLabel tipoPedLabel;

	/** Combo de tipo de pedido; visivel quando {@link AplConfig#showOrderType} e S. */
	public FComboBox tipoPedCombo;

	/** Label "Lista de Preco" acima do combo de lista de precos. */
	public FLabel listaPrecoLabel;

	/** Combo de lista de precos; visivel quando a primeira flag de {@link AplConfig#configFlags} e S. */
	public FComboBox listaPrecoCombo;

	/** Label "Condicao de Pagamento" acima do combo de condicao. */
	public FLabel condicaoLabel;

	/** Combo de condicao de pagamento; habilitacao controlada por {@link AplConfig#paymentCondFlags}. */
	public FComboBox condicaoCombo;

	/** Label dinamico que exibe "Limite de Credito" ou "Saldo de Credito" conforme as flags ativas. */
	public FLabel creditoLabel;

	/** Label estatico "Limite de Credito" abaixo dos combos, oculto por padrao (INVISIBLE). */
	public FLabel limiteLabel;

	/** Label de valor ao lado de {@link #limiteLabel}; oculto por padrao. */
	public FLabel limiteValueLabel;

	/** Label que exibe o saldo ou limite de credito do cliente formatado. */
	public FLabel creditoValue;

	/** Botao Voltar. */
	public FButton voltarButton;

	/** Botao Avancar. */
	public FButton avancarButton;

	public Dialog dialog;

	public LinearLayout dialogLayout;

	public ListView dialogList;

	/** Contexto desta view, usado para carregar recursos e criar widgets dinamicamente. */
	public Context context;

	/** Painel de extensao posicionado abaixo dos combos. */
	public pnl_ExtConfigPedLib extPanel;

	/**
	 * Constroi o painel de configuracao e todos os widgets filhos. A posicao vertical inicia
	 * em 42 px e avanca conforme os combos configurados como visiveis sao inseridos,
	 * de forma que o layout se ajusta ao que esta habilitado. O label de credito e seu valor
	 * ficam na posicao fixa 380 px e os botoes em 415 px. O {@link #extPanel} e obtido via
	 * {@link FormFactory#getConfigPedPanel} e alinhado abaixo dos demais controles.
	 *
	 * @param con contexto Android
	 */
	public frm_ConfigPed(Context con) {
		super(con);
		context = con;
		frm_PedForms.configForm = this;

		headerLabel = new FLabel(context);
		headerLabel.setGravity(Gravity.CENTER_VERTICAL);
		headerLabel.setBackgroundColor(Color.rgb(255, 255, 255));
		headerLabel.setTextSize(16);
		headerLabel.setTextColor(Color.rgb(0, 0, 0));
		this.addView(headerLabel, ScreenScale.absoluteParams(320, 41, 0, 0));

    	// The header takes 0-41, so the first row starts at 42. Single-line rows add 41 and
    	// label-above rows add 23 + 41 = 64. With all five rows enabled, top goes 42, 83, 124,
    	// 165, 229, 293.
    	int top = 42;
    	repLabel = new FLabel(context);
    	// Labels and combos are created even when their row is hidden, so these fields are never
    	// null. refresh and loadCondicoes check the same flags before touching their contents.
    	repCombo = new FComboBox(context);
    	if (AppConfig.flagEnabled) {
	        repLabel.setText("Rep");
	        repLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
	        repLabel.setTextSize(18);    		
	        this.addView(repLabel, ScreenScale.absoluteParams(50, 42, 0, top));
	        this.addView(repCombo, ScreenScale.absoluteParams(270, 42, 50, top));
	        new RepTable();
	        String clientId = AppConfig.currentOrder.clientId.getValue();
	        // The client and company IDs enter the SQL only through sqlEscapeString, which quotes
	        // them and doubles inner quotes. With filterByCompany set, reps with a null or empty
	        // company are kept along with those of the current company.
	        repCombo.setAdapter(AppUtils.createSpinnerAdapter("select distinct t.id id, t.descricao descricao  from apl_rep t, apl_repcli rc where t.id = rc.rep_id   and rc.clie_id = "
	        		+ DatabaseUtils.sqlEscapeString(String.valueOf(clientId))
	        		+ (AplConfig.filterByCompany
	        		? " and (ifnull(t.empresa,'') = '' or t.empresa = " + DatabaseUtils.sqlEscapeString(String.valueOf(AppConfig.companyCode)) + ")" : ""), context));
    		top += 41;
    	}
    	filialLabel = new FLabel(context);
  	    filialCombo = new FComboBox(context);
  	    if (AplConfig.filialFlags[0].equals("S")){
	        filialLabel.setText("Filial");
	        filialLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
	        filialLabel.setTextSize(18);    		
	        this.addView(filialLabel, ScreenScale.absoluteParams(50, 42, 0, top));
			this.addView(filialCombo, ScreenScale.absoluteParams(270, 42, 50, top));
			filialCombo.setAdapter(new BranchTable().buildSpinnerWithEmpty(context));
			// The second flag only locks the combo: with any value other than "S", the row stays
			// visible but can't be changed.
			filialCombo.setEnabled(AplConfig.filialFlags[1].equals("S"));
			top += 41;
    	}

  	    tipoPedLabel = new FLabel(context);
  	    tipoPedCombo = new FComboBox(context);
    	if (AplConfig.showOrderType.equals("S")){
	        tipoPedLabel.setText("Tipo Ped");
	        tipoPedLabel.setTextSize(18);
	        tipoPedLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
	        this.addView(tipoPedLabel, ScreenScale.absoluteParams(80, 42, 0, top));
	        // Field initializers run before the constructor body even though these listener fields
	        // are declared after it, so tipoPedSelected is already set here.
	        tipoPedCombo.setOnItemSelectedListener(tipoPedSelected);
	        this.addView(tipoPedCombo, ScreenScale.absoluteParams(240, 42, 80, top));
	        OrderTypeTable orderType = new OrderTypeTable();
	        tipoPedCombo.setAdapter(orderType.buildSpinnerWithEmpty(context));
	        top += 41;
    	}

    	listaPrecoLabel = new FLabel(context);
  	    listaPrecoCombo = new FComboBox(context);
  	    // This listener is attached even when the price list row is not added.
  	    listaPrecoCombo.setOnItemSelectedListener(listaPrecoSelected);
    	if (AplConfig.configFlags[0].equals("S")){
    		listaPrecoLabel.setText("Lista de Pre\u00e7o");
    		listaPrecoLabel.setTextSize(18);
    		this.addView(listaPrecoLabel, ScreenScale.absoluteParams(120, 36, 0, top));
    		// In label-above rows, the combo starts 23 below the label, so the whole row costs 64.
    		top += 23;
    		this.addView(listaPrecoCombo, ScreenScale.absoluteParams(320, 42, 0, top));
    		new PriceListTable();
    		listaPrecoCombo.setAdapter(PriceListTable.loadPriceListSpinner(AppConfig.currentOrder.clientId.getValue(), context));
    		top += 41;
    	}

    	condicaoLabel = new FLabel(context);
  	    condicaoCombo = new FComboBox(context);
    	if (AplConfig.paymentCondFlags[0].equals("S")){
    		condicaoCombo.setOnItemSelectedListener(condicaoSelected);
    		condicaoLabel.setText("Condi\u00e7\u00e3o de Pagamento");
	        condicaoLabel.setTextSize(18);
    		this.addView(condicaoLabel, ScreenScale.absoluteParams(300, 36, 0, top));
    		top += 23;
    		this.addView(condicaoCombo, ScreenScale.absoluteParams(320, 42, 0, top));
    		PaymentCondition paymentCondTable = new PaymentCondition();
    		condicaoCombo.setAdapter(paymentCondTable.buildSpinnerWithEmpty(context));
    		top += 41;
    	}

    	limiteLabel = new FLabel(context);
    	limiteLabel.setText("Limite de Cr\u00e9dito");
    	limiteLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    	limiteLabel.setTextSize(16);    	
    	// Both limit labels start invisible, and nothing in this class shows them. They are placed
    	// at the current top.
    	limiteLabel.setVisibility(View.INVISIBLE);
    	this.addView(limiteLabel, ScreenScale.absoluteParams(150, 21, 0, top));
    	limiteValueLabel = new FLabel(context);
    	limiteValueLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    	limiteValueLabel.setTextSize(16);
    	limiteValueLabel.setBackgroundColor(Color.WHITE);
    	limiteValueLabel.setTextColor(Color.BLACK);
    	limiteValueLabel.setVisibility(View.INVISIBLE);
    	limiteValueLabel.setPadding(0, 0, 5, 0);
    	this.addView(limiteValueLabel, ScreenScale.absoluteParams(155, 21, 160, top));

    	creditoLabel = new FLabel(context);
    	creditoLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    	creditoLabel.setTextSize(18);
    	// The credit caption and value use a fixed y of 380 and the buttons a fixed 415, however
    	// many rows were added above.
    	this.addView(creditoLabel, ScreenScale.absoluteParams(160, 25, 0, 380));
    	creditoValue = new FLabel(context);
    	creditoValue.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    	creditoValue.setTextSize(18);
    	creditoValue.setPadding(0, 0, 5, 0);
    	creditoValue.setBackgroundColor(Color.WHITE);
    	creditoValue.setTextColor(Color.BLACK);
    	this.addView(creditoValue, ScreenScale.absoluteParams(150, 25, 165, 380));
    	voltarButton = new FButton(context);
    	voltarButton.setText("Voltar");
    	voltarButton.setOnClickListener(voltarClick);
    	voltarButton.setTextSize(16);    	
        voltarButton.setCompoundDrawablesWithIntrinsicBounds(BitmapScaler.loadScaledDrawable(context, DrawableResIds.back, 36), null, null, null);
    	this.addView(voltarButton, ScreenScale.absoluteParams(160, 42, 0, 415));
    	avancarButton = new FButton(context);
    	avancarButton.setText("Avan\u00e7ar");
    	avancarButton.setTextSize(16);
        avancarButton.setCompoundDrawablesWithIntrinsicBounds(null, null, BitmapScaler.loadScaledDrawable(context, DrawableResIds.next, 36), null);
    	this.addView(avancarButton, ScreenScale.absoluteParams(160, 42, 160, 415));
    	avancarButton.setOnClickListener(avancarClick);
    	// extPanel gets its back-reference before it is added. It is placed at top - 1, just under
    	// the last row added.
    	extPanel = FormFactory.getConfigPedPanel(context);
		extPanel.configPedForm = this;
		this.addView(extPanel, ScreenScale.absoluteParams(320, 10, 0, top - 1));
		extPanel.setVisibility(View.VISIBLE);
	}

    /** Listener do botao Voltar. */
    public View.OnClickListener voltarClick = new ConfigPedRefreshListener(this);

    /** Listener de dialog usado por este painel. */
    public DialogInterface.OnClickListener dialogClick = new ConfigPedExitListener(this);

	/**
	 * Atualiza os combos e labels com os dados atuais do cliente e do pedido em memoria.
	 * Calcula e exibe o credito do cliente subtraindo do limite os titulos abertos,
	 * os pedidos pendentes e o desconto, conforme as flags de configuracao. Seleciona
	 * automaticamente o tipo de pedido quando ha apenas uma opcao e nenhum esta definido;
	 * sem tipo de pedido, aplica os valores padrao de configuracao do pedido.
	 * Atualiza tambem os combos de representante, lista de precos e filial, e invoca
	 * {@link #loadCondicoes()} para montar a condicao de pagamento.
	 */
	public final void refresh() {
		// A sortMode of "N" shows the fantasy name; any other value shows the description.
		if (frm_Pedido.instance.sortMode.equals("N")){
			headerLabel.setText(AppConfig.currentClient.fantasyName.getValue());
		}else{
			headerLabel.setText(AppConfig.currentClient.descriptionField.getValue());
		}
		// creditFlags[1] is scanned for substrings: "T" subtracts open titles, "PP" pending orders
		// and "PD" the discount. Any match switches the caption to "Saldo". Example: limit 1000,
		// titles 300, pending 150 and discount 50 show 500.
		double totalOpenTitles = 0;
		boolean withCredit = false;
		if (AplConfig.creditFlags[1].indexOf("T") >= 0){
			totalOpenTitles = new TitleTable().totalOpen(AppConfig.currentOrder.clientId.getValue());
			withCredit = true;
		}
		double balancePendentOrders = 0;
		if (AplConfig.creditFlags[1].indexOf("PP") >= 0){
			balancePendentOrders = new PedidoPendenteTable().pendingBalance(AppConfig.currentOrder.clientId.getValue());
			withCredit = true;
		}
		double discount = 0;
		if (AplConfig.creditFlags[1].indexOf("PD") >= 0){
			discount = AppConfig.currentOrder.sumClientTotals(AppConfig.currentOrder.clientId.getValue(), AppConfig.currentOrder.pedidoId.getValue());
			withCredit = true;
		}
		creditoLabel.setText(withCredit?"Saldo de Cr\u00e9dito":"Limite de Cr\u00e9dito");		

		// An empty limit leaves the value blank, though the caption above is still set.
		if (!AppConfig.currentClient.creditLimit.getValue().equals("")){
			creditoValue.setText(AppUtils.formatDouble(AppConfig.currentClient.creditLimit.getDouble() - totalOpenTitles
					- balancePendentOrders - discount, "C"));
		} else {
			creditoValue.setText("");
		}
    	if (AplConfig.showOrderType.equals("S")){
    		AppUtils.selectComboItem(tipoPedCombo, AppConfig.currentOrder.orderTypeId.getValue());
    		// When the stored type matches nothing, a count of 2 (the empty entry from
    		// buildSpinnerWithEmpty plus one type) means a single choice. That choice is picked
    		// and its rules loaded; otherwise the order falls back to the defaults.
    		if (tipoPedCombo.getSelectedItemPosition() == -1){
    			TextSpinnerAdapter tipoPedAdapter = (TextSpinnerAdapter) tipoPedCombo.getAdapter();
    			if (tipoPedAdapter.getCount() == 2){
    				tipoPedCombo.setSelection(1);
    				onTipoPedidoChanged();
    			}else{
    				// These are the same defaults as the no-type branch. Clearing condPayId
    				// matters because loadCondicoes locks the payment combo whenever it is
    				// non-empty.
    				AppConfig.currentOrder.priceChange = "S";
	    			AppConfig.currentOrder.creditLimit.setValue("S");
	    			AppConfig.currentOrder.condPayId = "";
	    			AppConfig.currentOrder.formPayId = "";
	    			AppConfig.currentOrder.balanceOp.setValue("");
	    			AppConfig.currentOrder.multiplierEnabled = true;
    			}
    		}		
    	}else{
			AppConfig.currentOrder.priceChange = "S";
			AppConfig.currentOrder.creditLimit.setValue("S");
			AppConfig.currentOrder.condPayId = "";
			AppConfig.currentOrder.formPayId = "";
			AppConfig.currentOrder.balanceOp.setValue("");
			AppConfig.currentOrder.multiplierEnabled = true;
    	}
    	
    	if (AplConfig.configFlags[0].equals("S")){
    		AppUtils.selectComboItem(listaPrecoCombo, AppConfig.currentOrder.priceListId.getValue());
    		TextSpinnerAdapter priceListAdapter = (TextSpinnerAdapter) listaPrecoCombo.getAdapter();
    		// With exactly two entries and no match, the second entry is selected automatically.
    		// The branch combo below follows the same rule.
    		if (priceListAdapter.getCount() == 2){
    			if (listaPrecoCombo.getSelectedItemPosition() == -1){
    				listaPrecoCombo.setSelection(1);
    			}
    		}
    	}
    	if (AppConfig.flagEnabled){
    		AppUtils.selectComboItem(repCombo, AppConfig.currentOrder.repId.getValue());
    	}
    	// Runs after the order-type handling because it reads condPayId, which the steps above may
    	// have set or cleared.
    	this.loadCondicoes();
    	if (AplConfig.filialFlags[0].equals("S")){
    		AppUtils.selectComboItem(filialCombo, AppConfig.currentOrder.branchId.getValue());
    		TextSpinnerAdapter filialAdapter = (TextSpinnerAdapter) filialCombo.getAdapter();
    		if (filialAdapter.getCount() == 2){
    			if (filialCombo.getSelectedItemPosition() == -1){
    				filialCombo.setSelection(1);
    			}
    		}
    	}
    }

	/**
	 * Carrega a condicao de pagamento no combo conforme o estado atual do pedido e as flags de
	 * configuracao. Se o pedido ja possui um {@code condPayId} fixado, exibe somente essa
	 * condicao, desabilita o combo e seleciona o item. Caso contrario, carrega as condicoes
	 * disponiveis para o cliente e a lista de preco atual e habilita o combo conforme
	 * {@link AplConfig#paymentCondFlags}.
	 */
	public final void loadCondicoes() {
    	if (AplConfig.paymentCondFlags[0].equals("S")){    		
    		// A condPayId fixed by the order type wins: the combo holds only that condition and is
    		// disabled.
    		if (!AppConfig.currentOrder.condPayId.equals("")){
    			PaymentCondition paymentCondition = new PaymentCondition();
    			condicaoCombo.setAdapter(paymentCondition.buildSpinnerById(AppConfig.currentOrder.condPayId, context));
    			condicaoCombo.setEnabled(false);
    			condicaoCombo.selectByValue(AppConfig.currentOrder.condPayId);
    		}else{
				PaymentCondition paymentCondition = new PaymentCondition();
				condicaoCombo.setAdapter(paymentCondition.loadPaymentConditions(AppConfig.currentClient.paymentConditionId.getValue(), AppConfig.currentOrder.priceListId.getValue(), 0, "", context));
				// The second flag decides editing: "S" keeps the combo enabled and "P" enables it
				// only while nothing is selected. Any other value disables it, and with no second
				// flag it stays enabled. hasSelection is read right after setAdapter, before the
				// stored condition is selected below.
				if (AplConfig.paymentCondFlags.length > 1 && !AplConfig.paymentCondFlags[1].equals("S")
						&& (!AplConfig.paymentCondFlags[1].equals("P") || condicaoCombo.hasSelection())){
					condicaoCombo.setEnabled(false);
				}else{
					condicaoCombo.setEnabled(true);
				}
				AppUtils.selectComboItem(condicaoCombo, AppConfig.currentOrder.paymentConditionCode.getValue());
    		}
    	}
    }    
    
    /** Listener de selecao no combo de condicao de pagamento. */
    public AdapterView.OnItemSelectedListener condicaoSelected = new ConfigPedDiscountListener(this);

	/** Listener de selecao no combo de lista de precos. */
	public AdapterView.OnItemSelectedListener listaPrecoSelected = new ConfigPedPriceTableListener(this);

	/** Listener de selecao no combo de tipo de pedido. */
	public AdapterView.OnItemSelectedListener tipoPedSelected = new ConfigPedSelectListener(this);
	
    /**
     * Carrega os dados do tipo de pedido selecionado no {@link #tipoPedCombo} para o pedido
     * corrente, atualizando {@code priceChange}, {@code creditLimit}, {@code condPayId},
     * {@code formPayId}, {@code balanceOp} e {@code multiplierEnabled}. Ao final, recarrega o
     * combo de condicao de pagamento para refletir a regra do novo tipo de pedido.
     */
    public final void onTipoPedidoChanged() {
		String id = tipoPedCombo.getSelectedValue();
		OrderTypeTable orderType = new OrderTypeTable();
		// If the key is not found, for example for the empty entry, the order and the payment
		// combo are left unchanged.
		if (orderType.loadByKey(id)){
			AppConfig.currentOrder.priceChange = orderType.priceChange.getValue();
			AppConfig.currentOrder.creditLimit.setValue(orderType.creditLimit.getValue());
			AppConfig.currentOrder.condPayId = orderType.condPayId.getValue();
			AppConfig.currentOrder.formPayId = orderType.formPayId.getValue();
			AppConfig.currentOrder.balanceOp.setValue(orderType.balanceOp.getValue());
			// Any multiplier value other than "N", including empty, enables the multiplier.
			AppConfig.currentOrder.multiplierEnabled = !orderType.multiplier.getValue().equals("N");
			// Reloaded because the new type may have fixed or cleared condPayId.
			loadCondicoes();
		}
	}
	
	/** Listener do botao Avancar. */
	public View.OnClickListener avancarClick = new ConfigPedConfirmListener(this);
}
