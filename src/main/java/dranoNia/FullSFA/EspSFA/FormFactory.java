/*
 * Hands out the app's panels, tables and helper objects through one static entry point per type,
 * each backed by a numbered lookup on a shared CacheLookup. Every getter asks instance.lookup for
 * its fixed key, then either casts what comes back or, on null, builds a new default object
 * itself. Panel getters use keys from 101 upward and pass the caller's Context, while data and
 * helper getters use keys below 100 and the one-argument lookup. With FormFactory itself as the
 * instance, both lookup methods return null, so every call constructs a fresh object and nothing
 * is shared between callers.
 */
package dranoNia.FullSFA.EspSFA;

import android.content.Context;

import dranoNia.FullSFA.EspSFA.Forms.Obr.ObrUtils;
import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtCliContatosLib;
import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtCliDados1Lib;
import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtCliEnderecosLib;
import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtComunicaLib;
import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtConfigPedLib;
import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtEmailLib;
import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtFimPedidoLib;
import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtNotFisLib;
import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtPedEnvCliLib;
import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtPedNaoEnvLib;
import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtPedPendLib;
import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtPedidoLib;
import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtPesqMercadoLib;
import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtPrecosLib;
import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtProdPedConsLib;
import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtProdPedIteLib;
import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtShopPrecoLib;
import dranoNia.FullSFA.EspSFA.data.SyncManager;
import dranoNia.FullSFA.EspSFA.data.MenuLoader;
import dranoNia.FullSFA.EspSFA.data.AppGlobals;
import dranoNia.FullSFA.EspSFA.data.ClienteTable;
import dranoNia.FullSFA.EspSFA.data.ContatoTable;
import dranoNia.FullSFA.EspSFA.data.EnderecoTable;
import dranoNia.FullSFA.EspSFA.data.HistPedIteTable;
import dranoNia.FullSFA.EspSFA.data.HistPedidoTable;
import dranoNia.FullSFA.EspSFA.data.FilterCriteria;
import dranoNia.FullSFA.EspSFA.data.PedItemTable;
import dranoNia.FullSFA.EspSFA.data.PedidoTable;
import dranoNia.FullSFA.EspSFA.data.MercadoPesqTable;
import dranoNia.FullSFA.EspSFA.data.ShopPrecoTable;
import dranoNia.FullSFA.EspSFA.data.ConnectionHelper;

/**
 * Acts as both the static factory and its own default CacheLookup, whose lookups always miss.
 */
public final class FormFactory implements CacheLookup {
	/**
	 * Public and non-final, so another CacheLookup can be assigned here; every getter below reads
	 * this field on each call, and any object it returns for a key must be of that getter's type
	 * or the cast throws ClassCastException.
	 */
	public static CacheLookup instance = new FormFactory();

	/**
	 * Example of the shared pattern: lookup(101, ctx) returns null by default, so a new
	 * pnl_ExtCliContatosLib is built on ctx and returned.
	 */
	public static pnl_ExtCliContatosLib getCliContatosPanel(Context ctx){
		Object obj = instance.lookup(101, ctx);
		if (obj == null) {
			return new pnl_ExtCliContatosLib(ctx);
		} else {
			return (pnl_ExtCliContatosLib) obj;
		}
	}
	/**
	 * Non-panel getters call the one-argument lookup, so no Context reaches the CacheLookup and
	 * the fallback uses a no-argument constructor.
	 */
	public static SyncManager getSyncManager(){
		Object obj = instance.lookup(1);
		if (obj == null) {
			return new SyncManager();
		} else {
			return (SyncManager) obj;
		}
	}
	public static pnl_ExtCliDados1Lib getCliDados1Panel(Context ctx){
		Object obj = instance.lookup(102, ctx);
		if (obj == null) {
			return new pnl_ExtCliDados1Lib(ctx);
		} else {
			return (pnl_ExtCliDados1Lib) obj;
		}
	}
	public static ConnectionHelper getConnectionHelper(){
		Object obj = instance.lookup(2);
		if (obj == null) {
			return new ConnectionHelper();
		} else {
			return (ConnectionHelper) obj;
		}
	}
	public static pnl_ExtCliEnderecosLib getCliEnderecosPanel(Context ctx){
		Object obj = instance.lookup(103, ctx);
		if (obj == null) {
			return new pnl_ExtCliEnderecosLib(ctx);
		} else {
			return (pnl_ExtCliEnderecosLib) obj;
		}
	}
	public static MenuLoader getMenuLoader(){
		Object obj = instance.lookup(4);
		if (obj == null) {
			return new MenuLoader();
		} else {
			return (MenuLoader) obj;
		}
	}
	public static pnl_ExtComunicaLib getComunicaPanel(Context ctx){
		Object obj = instance.lookup(104, ctx);
		if (obj == null) {
			return new pnl_ExtComunicaLib(ctx);
		} else {
			return (pnl_ExtComunicaLib) obj;
		}
	}
	public static AppGlobals getAppGlobals(){
		Object obj = instance.lookup(5);
		if (obj == null) {
			return new AppGlobals();
		} else {
			return (AppGlobals) obj;
		}
	}
	public static pnl_ExtConfigPedLib getConfigPedPanel(Context ctx){
		Object obj = instance.lookup(105, ctx);
		if (obj == null) {
			return new pnl_ExtConfigPedLib(ctx);
		} else {
			return (pnl_ExtConfigPedLib) obj;
		}
	}
	public static ClienteTable getClienteTable(){
		Object obj = instance.lookup(6);
		if (obj == null) {
			return new ClienteTable();
		} else {
			return (ClienteTable) obj;
		}
	}
	public static pnl_ExtEmailLib getEmailPanel(Context ctx){
		Object obj = instance.lookup(107, ctx);
		if (obj == null) {
			return new pnl_ExtEmailLib(ctx);
		} else {
			return (pnl_ExtEmailLib) obj;
		}
	}
	public static ContatoTable getContatoTable(){
		Object obj = instance.lookup(7);
		if (obj == null) {
			return new ContatoTable();
		} else {
			return (ContatoTable) obj;
		}
	}
	public static pnl_ExtFimPedidoLib getFimPedidoPanel(Context ctx){
		Object obj = instance.lookup(108, ctx);
		if (obj == null) {
			return new pnl_ExtFimPedidoLib(ctx);
		} else {
			return (pnl_ExtFimPedidoLib) obj;
		}
	}
	public static EnderecoTable getEnderecoTable(){
		Object obj = instance.lookup(8);
		if (obj == null) {
			return new EnderecoTable();
		} else {
			return (EnderecoTable) obj;
		}
	}
	public static pnl_ExtNotFisLib getNotFisPanel(Context ctx){
		Object obj = instance.lookup(109, ctx);
		if (obj == null) {
			return new pnl_ExtNotFisLib(ctx);
		} else {
			return (pnl_ExtNotFisLib) obj;
		}
	}
	public static HistPedIteTable getHistPedIteTable(){
		Object obj = instance.lookup(9);
		if (obj == null) {
			return new HistPedIteTable();
		} else {
			return (HistPedIteTable) obj;
		}
	}
	public static pnl_ExtPedEnvCliLib getPedEnvCliPanel(Context ctx){
		Object obj = instance.lookup(110, ctx);
		if (obj == null) {
			return new pnl_ExtPedEnvCliLib(ctx);
		} else {
			return (pnl_ExtPedEnvCliLib) obj;
		}
	}
	public static HistPedidoTable getHistPedidoTable(){
		Object obj = instance.lookup(10);
		if (obj == null) {
			return new HistPedidoTable();
		} else {
			return (HistPedidoTable) obj;
		}
	}
	/**
	 * Traced with the default instance, getPedidoPanel(ctx) calls lookup(111, ctx), gets null and
	 * returns new pnl_ExtPedidoLib(ctx), a different object on every call.
	 */
	public static pnl_ExtPedidoLib getPedidoPanel(Context ctx){
		Object obj = instance.lookup(111, ctx);
		if (obj == null) {
			return new pnl_ExtPedidoLib(ctx);
		} else {
			return (pnl_ExtPedidoLib) obj;
		}
	}
	public static FilterCriteria getFilterCriteria(){
		Object obj = instance.lookup(11);
		if (obj == null) {
			return new FilterCriteria();
		} else {
			return (FilterCriteria) obj;
		}
	}
	public static pnl_ExtPedNaoEnvLib getPedNaoEnvPanel(Context ctx){
		Object obj = instance.lookup(112, ctx);
		if (obj == null) {
			return new pnl_ExtPedNaoEnvLib(ctx);
		} else {
			return (pnl_ExtPedNaoEnvLib) obj;
		}
	}
	public static PedItemTable getPedItemTable(){
		Object obj = instance.lookup(12);
		if (obj == null) {
			return new PedItemTable();
		} else {
			return (PedItemTable) obj;
		}
	}
	public static pnl_ExtPedPendLib getPedPendPanel(Context ctx){
		Object obj = instance.lookup(113, ctx);
		if (obj == null) {
			return new pnl_ExtPedPendLib(ctx);
		} else {
			return (pnl_ExtPedPendLib) obj;
		}
	}
	public static PedidoTable getPedidoTable(){
		Object obj = instance.lookup(13);
		if (obj == null) {
			return new PedidoTable();
		} else {
			return (PedidoTable) obj;
		}
	}
	public static pnl_ExtPesqMercadoLib getPesqMercadoPanel(Context ctx){
		Object obj = instance.lookup(114, ctx);
		if (obj == null) {
			return new pnl_ExtPesqMercadoLib(ctx);
		} else {
			return (pnl_ExtPesqMercadoLib) obj;
		}
	}
	public static MercadoPesqTable getMercadoPesqTable(){
		Object obj = instance.lookup(14);
		if (obj == null) {
			return new MercadoPesqTable();
		} else {
			return (MercadoPesqTable) obj;
		}
	}
	public static pnl_ExtPrecosLib getPrecosPanel(Context ctx){
		Object obj = instance.lookup(115, ctx);
		if (obj == null) {
			return new pnl_ExtPrecosLib(ctx);
		} else {
			return (pnl_ExtPrecosLib) obj;
		}
	}
	public static ShopPrecoTable getShopPrecoTable(){
		Object obj = instance.lookup(15);
		if (obj == null) {
			return new ShopPrecoTable();
		} else {
			return (ShopPrecoTable) obj;
		}
	}
	public static pnl_ExtProdPedConsLib getProdPedConsPanel(Context ctx){
		Object obj = instance.lookup(116, ctx);
		if (obj == null) {
			return new pnl_ExtProdPedConsLib(ctx);
		} else {
			return (pnl_ExtProdPedConsLib) obj;
		}
	}
	public static pnl_ExtProdPedIteLib getProdPedItePanel(Context ctx){
		Object obj = instance.lookup(117, ctx);
		if (obj == null) {
			return new pnl_ExtProdPedIteLib(ctx);
		} else {
			return (pnl_ExtProdPedIteLib) obj;
		}
	}
	public static pnl_ExtShopPrecoLib getShopPrecoPanel(Context ctx){
		Object obj = instance.lookup(118, ctx);
		if (obj == null) {
			return new pnl_ExtShopPrecoLib(ctx);
		} else {
			return (pnl_ExtShopPrecoLib) obj;
		}
	}
	/**
	 * The Context is passed to the lookup only; the fallback ObrUtils is built without it.
	 */
	public static ObrUtils getObrForm(Context ctx){
		Object obj = instance.lookup(119, ctx);
		if (obj == null) {
			return new ObrUtils();
		} else {
			return (ObrUtils) obj;
		}
	}
	
	/**
	 * Default for the keyed lookup without a Context: always a miss, which makes each caller
	 * construct its own object.
	 */
	@Override
	public Object lookup(int key) {
		return null;
	}

	/**
	 * Default for panel lookups: always a miss, so the Context is ignored here and only used by
	 * the caller's constructor.
	 */
	@Override
	public Object lookup(int key, Context ctx) {
		return null;
	}
}
