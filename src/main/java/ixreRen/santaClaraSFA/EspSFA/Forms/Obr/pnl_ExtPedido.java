/*
 * Decides whether an order can be started from the frm_Pedido client list. isVisible and accepts
 * both refuse when VacationTable reports a block, and both run checkCommunication. That method
 * compares the days since the last communication and since the last full send against
 * AplConfig.syncLimits; when a limit is exceeded it either accepts a once-a-day unlock password or
 * opens frm_Comunica and closes frm_Pedido. accepts then applies the client's shoppingPrice rule
 * and may redirect to frm_EspSPPesquisa. isReadOnly installs a ClientListAdapter with an extra
 * column, which applyColor fills with each client's address.
 */
package ixreRen.santaClaraSFA.EspSFA.Forms.Obr;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;

import ixreRen.santaClaraSFA.EspSFA.Forms.Esp.ClientListAdapter;
import ixreRen.santaClaraSFA.EspSFA.Forms.Esp.frm_EspSPPesquisa;
import ixreRen.santaClaraSFA.EspSFA.data.tables.SpSurveyTable;
import ixreRen.santaClaraSFA.EspSFA.data.tables.VacationTable;
import ixreRen.santaClaraSFA.EspSFA.orders.ShoppingPriceEntity;
import ixreRen.santaClaraSFA.R;

import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtPedidoLib;
import dranoNia.FullSFA.FullSFA.Forms.frm_Comunica;
import dranoNia.FullSFA.FullSFA.Forms.frm_Pedido;
import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.CheckRow;
import dranoNia.FullSFA.GerSFA.ColumnSpec;
import dranoNia.FullSFA.GerSFA.FListViewIconColor;
import dranoNia.FullSFA.GerSFA.ModalDialogHelper;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.AplConfig;
import dranoNia.FullSFA.data.ClockGuard;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class pnl_ExtPedido extends pnl_ExtPedidoLib {
	public Context context;
	/**
	 * Set by isVisible from the silent communication check and reset to false once accepts passes
	 * that check.
	 */
	public static boolean communicationPending = false;

	public pnl_ExtPedido(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public final boolean isVisible() {

		boolean visible = true;
		VacationTable vtb = new VacationTable();
	if (vtb.isBlocked(context))
			{
				visible = false;
			} else {
			// a pendência de comunicação não impede a exibição
			communicationPending = !checkCommunication(false);
	}

		return visible;

	}
	
	@Override
	public final boolean accepts(String recordSource) 
	{
		VacationTable vtb = new VacationTable();
		boolean _accepts = true;
	if (vtb.isBlocked(context))
			{
				_accepts = false;
			}
				else if (!checkCommunication(true))
			{
				// The check with messages enabled failed; it may already have opened frm_Comunica.
				_accepts = false;
			}
				else 
			{
				communicationPending = false;

				ShoppingPriceEntity sp = new ShoppingPriceEntity();
				// If the client has no row, or its shoppingPrice is "0", no survey rule applies
				// and _accepts stays true.
				if (sp.loadByKey(recordSource))
				{
					if (!sp.shoppingPrice.getValue().equals("0"))
					{
						SpSurveyTable pir = new SpSurveyTable();
						// A survey for this client whose data starts with today's yyyy-MM-dd date
						// satisfies both rules and lets the order proceed.
						if (pir.findFirst("codclienteempresa='" + recordSource + "' and substr(data,1,10)='" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "'"))
						{
							return true;
						} else if (sp.shoppingPrice.getValue().equals("2")) {
							// Rule "2" is mandatory: the survey screen opens with the client id
							// and the first campoExibidoList entry, and the order is refused.
							new ModalDialogHelper().showMessage("Para esse cliente é obrigatório fazer o shopping de preço antes do pedido.", "Atenção", context);
							Intent frmEspShoppingPrice = new Intent(context, frm_EspSPPesquisa.class);
							frmEspShoppingPrice.putExtra("clie_id", recordSource);
							frmEspShoppingPrice.putExtra("cliecampoexib", AplConfig.campoExibidoList[0]);
							context.startActivity(frmEspShoppingPrice);
							return false;

						} else if (sp.shoppingPrice.getValue().equals("1")) {
							// Rule "1" is optional: the survey opens and the order is refused only
							// if the user confirms; declining falls through to true.
							if (new ModalDialogHelper().showConfirm("Deseja fazer o shopping de preço?", "Atenção", "Sim", "Não", context)) {
								Intent frmEspShoppingPrice = new Intent(context, frm_EspSPPesquisa.class);
								frmEspShoppingPrice.putExtra("clie_id", recordSource);
								frmEspShoppingPrice.putExtra("cliecampoexib", AplConfig.campoExibidoList[0]);
								context.startActivity(frmEspShoppingPrice);
								return false;
							}
						}
					}
				}

			}
		return _accepts;
	}

	@Override
	public final void applyColor(FListViewIconColor listView)
    {
        for (int i = 0; i < listView.items.size(); i++)
        {
			// Each row's tag holds the client id; the first address found, with CR and LF removed,
			// is appended as an extra text for the column added in isReadOnly.
			String address = AppDatabase.queryString("select replace(replace(e.endereco, '\n', ''), '\r', '') endereco from apl_enderecos e left join apl_cidades c on e.cidade_id = c.id where e.clie_id = '"+ ((CheckRow) listView.items.get(i)).tag.toString()+"' LIMIT 1");

			((CheckRow) listView.items.get(i)).texts.add(address);

        }
    }

	@Override
	public final boolean isReadOnly() {
		// Stores today's date under "MaxDiSeCoRe_Lib", a different key from the
		// "MaxDiSeCoRe_Lib_Esp" that checkCommunication reads.
		AppConfig.parametros.setValor("MaxDiSeCoRe_Lib",(new SimpleDateFormat("yyyy-MM-dd")).format(new Date()));

		// The new adapter wraps the list's existing items, entries and labels, so the ColumnSpec
		// added to entries below is the one it renders.
		frm_Pedido.clientList.adapter = new ClientListAdapter(context, frm_Pedido.clientList.items,frm_Pedido.clientList.entries,frm_Pedido.clientList.labels);
		frm_Pedido.clientList.adapter.highlightSelected = true;
		frm_Pedido.clientList.setAdapter(frm_Pedido.clientList.adapter);
		frm_Pedido.clientList.adapter.notifyDataSetChanged();

		frm_Pedido.clientList.entries.add(new ColumnSpec(290, 18, 20, 41, 14, false, Gravity.LEFT | Gravity.CENTER_VERTICAL, getResources().getColor(R.color.co_listtextlight),(byte)0));

		return false;
	}

	private boolean checkCommunication(boolean mostraMensagens) {

		// senhaLiberada on pnl_ExtProdPedIte is reset on every check.
		pnl_ExtProdPedIte.senhaLiberada = false;

		boolean naoPermiteUso = false;
		boolean naoLimitaAcesso = false;

		// First limit: days since lastCommunicationDate against syncLimits[0], skipped if either
		// is empty. With a limit of "5", 7 days blocks; exactly 5 passes because the comparison is
		// strict.
		if (!AplConfig.syncLimits[0].equals("") && !AppConfig.lastCommunicationDate.equals(""))
		{
			long Dias = AppUtils.parseLong(AplConfig.syncLimits[0]);
			long DiasSemNegociar = 0;
			try {
				// Integer division drops partial days, and the parsed date is midnight. If parsing
				// fails, the value stays 0 and the limit is never exceeded.
				DiasSemNegociar = (new Date().getTime() - new SimpleDateFormat("yyyy-MM-dd").parse(AppConfig.lastCommunicationDate.substring(0, 10)).getTime()) / (24 * 60 * 60 * 1000);
			} catch (ParseException e1) {
				e1.printStackTrace();
			}

			if (DiasSemNegociar > Dias)
			{
				naoPermiteUso = true;
			}
		}
		
		// Second limit: days since the "DtUltRemeTot" date against syncLimits[1], checked only
		// when the first passed and the entry exists.
		if (!naoPermiteUso && AplConfig.syncLimits.length > 1 && !AplConfig.syncLimits[1].equals(""))
		{
			long DiasSemNegociar = 0;
			String ultimaremessa = AppConfig.parametros.getValor("DtUltRemeTot");
	
			if (!ultimaremessa.equals("")) {
				long Dias = AppUtils.parseLong(AplConfig.syncLimits[1]);
	
				try {
					DiasSemNegociar = (new Date().getTime() - (new SimpleDateFormat("yyyy-MM-dd")).parse(ultimaremessa.substring(0,10)).getTime()) / (24 * 60 * 60 * 1000);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
				if (DiasSemNegociar > Dias)
				{
					naoPermiteUso = true;
				}
			}
		}
		
		if (naoPermiteUso) 
		{
		// syncLimits[2] equal to "S" enables the password unlock; otherwise a message is shown and
		// the redirect below follows, even in silent mode.
		naoLimitaAcesso = AplConfig.syncLimits.length > 2 && AplConfig.syncLimits[2].equals("S");

			if (naoLimitaAcesso)
			{
			// se informou uma senha de acesso anteriormente, não verificará mais até o dia seguinte
				if (AppConfig.parametros.getValor("MaxDiSeCoRe_Lib_Esp").equals((new SimpleDateFormat("yyyy-MM-dd")).format(new Date())))
				{
					naoPermiteUso = false;
				}
				else
				{
					ModalDialogHelper modal = new ModalDialogHelper();
					// In silent mode, the method returns false without prompting or redirecting.
					if (mostraMensagens) {
						if (modal.showConfirm("Máximo de dias sem comunicar excedido. Para continuar solicite a senha ao administrador do sistema. Deseja continuar?", "Atenção", "Sim", "Não", this.context)) {
							String mypwd = modal.askText("Senha", "Informe a senha de liberação:", this.context);
							ClockGuard Timer = new ClockGuard();

							// The password must equal ClockGuard.buildChecksum("0", repCode, "");
							// on success, today's date is stored so later checks today pass.
							if (mypwd.equals(ClockGuard.buildChecksum("0", AppConfig.repCode, "")))
							{
								AppConfig.parametros.setValor("MaxDiSeCoRe_Lib_Esp", (new SimpleDateFormat("yyyy-MM-dd")).format(new Date()));
								naoPermiteUso = false;
							} else {
								AppUtils.showWarning("Senha Inválida!", "Atenção", this.context);
								// A wrong password returns false without a redirect; declining the
								// confirm leaves naoPermiteUso true and leads to the redirect
								// below.
								return false;
							}
						}
					}else {
						return false;
					}
				}
			}
			else
			{
				(new ModalDialogHelper()).showMessage("Efetue um processo de comunicação.", "Atenção", context);
			}
		}
	
		// Still blocked here means the confirm was declined or no unlock option exists, so
		// frm_Comunica is opened and frm_Pedido.instance is finished.
		if (naoPermiteUso) 
		{	
			Intent communicationIntent = new Intent(this.context, frm_Comunica.class);
			this.context.startActivity(communicationIntent);
	     	frm_Pedido.instance.finish();
		}
		
		return !naoPermiteUso;
		
	}

}
