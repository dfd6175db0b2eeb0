/*
 * Maps the apl_produtos table onto record fields and gathers static queries that compute a
 * product's free stock and fill pickers and lists with active products. The lists can be limited
 * to one price list, a text search, or group, subgroup and supplier ids. Each list method builds
 * SQL with ? placeholders whose order must match the argument list it builds. When
 * AplConfig.filterByCompany is set, queryArgs appends the company code last, which fits because
 * every query puts the company clause after all other placeholders. Rows whose ativo is 'N' never
 * appear; null or any other value counts as active.
 */
package dranoNia.FullSFA.data;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dranoNia.FullSFA.FullSFA.Forms.ProductListAdapter;
import dranoNia.FullSFA.FullSFA.Forms.TextRecord;
import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.CheckRow;
import dranoNia.FullSFA.GerSFA.FListViewIconColor;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.ListboxAdapter;
import dranoNia.FullSFA.GerSFA.NamedValue;
import dranoNia.FullSFA.GerSFA.RecordField;
import dranoNia.FullSFA.GerSFA.ScreenScale;

/**
 * Each RecordField below binds one apl_produtos column, with its FieldType, to this table
 * instance; the static methods never use these fields and read the database directly.
 */
public class ProductTable extends DropdownTable {
	public ProductTable() {

		tableName = "apl_produtos";

		offer = new RecordField(this, FieldType.Texto, "oferta", this, (byte) 0);
		unit = new RecordField(this, FieldType.Texto, "um", this, (byte) 0);
		packQuantity = new RecordField(this, FieldType.Double, "qtdemb", this, (byte) 0);
		maxDiscount = new RecordField(this, FieldType.Double, "perdescmax", this, (byte) 0);
		maxSurcharge = new RecordField(this, FieldType.Double, "peracremax", this, (byte) 0);
		ipiPercent = new RecordField(this, FieldType.Double, "percipi", this, (byte) 0);
		ipiValue = new RecordField(this, FieldType.Double, "vlripi", this, (byte) 0);
		groupId = new RecordField(this, FieldType.Texto, "grupo_id", this, (byte) 0);
		subgroupId = new RecordField(this, FieldType.Texto, "subgru_id", this, (byte) 0);
		supplierId = new RecordField(this, FieldType.Texto, "forn_id", this, (byte) 0);
		stock = new RecordField(this, FieldType.Double, "estoque", this, (byte) 0);
		weight = new RecordField(this, FieldType.Double, "peso", this, (byte) 0);
		classification = new RecordField(this, FieldType.Texto, "classifi", this, (byte) 0);
		reference = new RecordField(this, FieldType.Texto, "referencia", this, (byte) 0);
		multiple = new RecordField(this, FieldType.Double, "multiplo", this, (byte) 0);
		active = new RecordField(this, FieldType.Texto, "ativo", this, (byte) 0);
		order = new RecordField(this, FieldType.Texto, "ordem", this, (byte) 0);
		// precisaodecimal is the only Numerico column; the other numeric columns are Double and
		// the rest are Texto.
		decimalPlaces = new RecordField(this, FieldType.Numerico, "precisaodecimal", this, (byte) 0);
		showCommercialQty = new RecordField(this, FieldType.Texto, "exibirqtdecomercial", this, (byte) 0);
	}

	public RecordField offer, unit, packQuantity, maxDiscount, maxSurcharge;
	public RecordField ipiPercent, ipiValue, groupId, subgroupId;
	public RecordField supplierId, stock, weight, classification, reference, multiple, active, order, decimalPlaces;
	public RecordField showCommercialQty;

	/**
	 * Returns the stock of productId still free for the given order: stored stock, minus the
	 * qtdedebest of this product on every other saved order, minus the taxValue of each matching
	 * item held in order.items. Lines of the current order are left out of the SQL sum by ped_id
	 * and counted from order.items instead, so unsaved edits take effect and saved lines are not
	 * subtracted twice.
	 */
	public static double getAvailableStock(Pedido order, String productId) {

		// Stock columns are text that may use a comma as decimal mark, so each is rewritten with
		// '.' before the cast, and the result's '.' is turned into ScreenScale.decimalSeparator
		// for AppUtils.parseDouble. Ids are inlined through sqlLiteral because queryString takes
		// finished SQL. A first stockOptions flag other than "S" uses product-wide stock; "S" uses
		// the apl_estoque row of the order's branch, subtracting only orders with the same
		// filial_id. Example: estoque "10,5" and 3 debited elsewhere give "7.5", read as 7.5.
		double r;
		// calcula o estoque
		if (!AplConfig.stockOptions[0].equals("S")) {
			// estoque geral
			r = AppUtils.parseDouble(AppDatabase.queryString(
				"select (cast(replace(ifnull(p.estoque, '0'), ',', '.') as number) -"
					+ "\t       ifnull((select sum(cast(replace(ifnull(pi.qtdedebest, '0'), ',', '.') as"
					+ "\t                               number))"
					+ "\t                 from apl_ped_ite pi"
					+ "\t                where p.id = pi.prod_id"
					+ "\t                  and pi.ped_id != " + sqlLiteral(order.pedidoId.getValue()) + "),"
					+ "\t               0)) estoque"
					+ "\t  from apl_produtos p"
					+ "\t where p.id = " + sqlLiteral(productId)).replace('.', ScreenScale.decimalSeparator));
			// Example: r = 7.5 with two items of this product whose taxValue is 1 and 2 leaves
			// 4.5; items of other products are skipped.
			for (int i = 0; i < order.items.size(); i++)
				if (order.items.get(i).productId.equals(productId))
					r -= order.items.get(i).taxValue;
		} else {
			// estoque por filial
			r = AppUtils.parseDouble(AppDatabase.queryString(
				"select (cast(replace(ifnull(e.estoque, '0'), ',', '.') as number) -"
					+ "\t       ifnull((select sum(cast(replace(ifnull(pi.qtdedebest, '0'), ',', '.') as"
					+ "\t                               number))"
					+ "\t                 from apl_ped_ite pi, apl_pedidos p"
					+ "\t                where p.id = pi.ped_id"
					+ "\t                  and e.prod_id = pi.prod_id"
					+ "\t                  and e.filial_id = p.filial_id"
					+ "\t                  and pi.ped_id != " + sqlLiteral(order.pedidoId.getValue()) + "),"
					+ "\t               0)) estoque"
					+ "\t  from apl_estoque e"
					+ "\t where e.prod_id = " + sqlLiteral(productId)
					+ "\t   and e.filial_id = " + sqlLiteral(order.branchId.getValue())).replace('.', ScreenScale.decimalSeparator));
			// Same in-memory subtraction as the product-wide branch, applied to the branch stock.
			for (int i = 0; i < order.items.size(); i++)
				if (order.items.get(i).productId.equals(productId))
					r -= order.items.get(i).taxValue;
		}
		// Nothing clamps the result, so it is negative when orders debit more than is stocked.
		return r;
	}

	/**
	 * Builds an adapter with every active product as a NamedValue of id and description, ordered
	 * by description.
	 */
	public static ListboxAdapter loadProducts(Context ctx) {

		ListboxAdapter a = new ListboxAdapter(ctx);
		a.setNotifyOnChange(true);

		// The empty list receives only the company code from queryArgs, and only when the company
		// filter is on, matching the single optional placeholder.
		Cursor c = AppDatabase.database.rawQuery(
			"select t.descricao, t.id "
				+ " from apl_produtos t "
				+ "  where (t.ativo is null or t.ativo <> 'N')"
				+ (AplConfig.filterByCompany ? " and (ifnull(t.empresa,'') = '' or t.empresa = ?)" : "")
				+ " order by t.descricao", queryArgs(new ArrayList<String>()));

		int id = c.getColumnIndex("id");
		int description = c.getColumnIndex("descricao");
		// moveToFirst returns false on an empty result, so the body never runs and an empty
		// adapter is returned.
		for (boolean b = c.moveToFirst(); b; b = c.moveToNext()) {
			a.add(new NamedValue(c.getString(id), c.getString(description)));
		}
		c.close();

		return a;
	}

	/**
	 * Finds active products whose description, code or reference contains the text, labels each
	 * one with the code and reference lines that matched, and sorts the adapter afterwards.
	 */
	public static ListboxAdapter searchProducts(String description, Context ctx) {

		ListboxAdapter a = new ListboxAdapter(ctx);
		a.searchText = description;
		a.setNotifyOnChange(true);

		// The same pattern fills all three LIKE placeholders; a % or _ typed in description also
		// acts as a wildcard.
		String like = "%" + description + "%";
		Cursor c = AppDatabase.database.rawQuery(
			"select t.descricao descricao, t.id id, t.codigo codigo, t.referencia referencia "
				+ " from apl_produtos t"
				+ " where (t.descricao like ?"
				+ "    or t.codigo like ?"
				+ "    or t.referencia like ?)"
				+ "   and (t.ativo is null or t.ativo <> 'N')" + (AplConfig.filterByCompany ? "   and (ifnull(t.empresa,'') = '' or t.empresa = ?)" : "")
				+ " order by t.descricao", queryArgs(new ArrayList<String>(Arrays.asList(like, like, like))));

		int id = c.getColumnIndex("id");
		int descripton = c.getColumnIndex("descricao");
		int r = c.getColumnIndex("referencia");
		int cod = c.getColumnIndex("codigo");
		for (boolean b = c.moveToFirst(); b; b = c.moveToNext()) {
			String aux = c.getString(descripton);
			// A label line is added only when the upper-cased field contains description exactly
			// as passed. Example: search "AB" with code "xab12" tests "XAB12" and adds
			// "Código=xab12". Reference is checked for null before the same test.
			if (c.getString(cod).toUpperCase().indexOf(description) >= 0)
				aux += "\n" + "Código" + "=" + c.getString(cod);
			if (c.getString(r) != null && c.getString(r).toUpperCase().indexOf(description) >= 0)
				aux += "\n" + "Referencia" + "=" + c.getString(r);
			a.add(new NamedValue(c.getString(id), aux));
		}
		c.close();
		a.sort(null);
		return a;
	}

	/**
	 * Same search and labels as searchProducts, limited to products with an apl_precos row for
	 * priceListId; no sort is applied, so the SQL order by description stands.
	 */
	public static ListboxAdapter searchProductsByPriceList(String description, String priceListId, Context ctx) {

		ListboxAdapter a = new ListboxAdapter(ctx);
		a.searchText = description;
		a.setNotifyOnChange(true);

		String like = "%" + description + "%";
		String query =
			"select t.descricao descricao, t.id id, t.codigo codigo, t.referencia referencia " +
				" from apl_precos pre  " +
				" inner join apl_produtos t on (t.id = pre.prod_id)" +
				" where pre.lispre_id = ?" +
				"   and (t.descricao like ?" +
				"    or t.codigo like ?" +
				"    or t.referencia like ?)" +
				"   and (t.ativo is null or t.ativo <> 'N')" + (AplConfig.filterByCompany ? " and (ifnull(t.empresa,'') = '' or t.empresa = ?)" : "")
				+ " order by t.descricao";
		// priceListId comes first because lispre_id is the first placeholder; String.valueOf turns
		// a null id into the text "null".
		Cursor c = AppDatabase.database.rawQuery(query, queryArgs(new ArrayList<String>(Arrays.asList(String.valueOf(priceListId), like, like, like))));

		int id = c.getColumnIndex("id");
		int descripton = c.getColumnIndex("descricao");
		int r = c.getColumnIndex("referencia");
		int cod = c.getColumnIndex("codigo");
		for (boolean b = c.moveToFirst(); b; b = c.moveToNext()) {
			String aux = c.getString(descripton);
			if (c.getString(cod).toUpperCase().indexOf(description) >= 0)
				aux += "\n" + "Código" + "=" + c.getString(cod);
			if (c.getString(r) != null && c.getString(r).toUpperCase().indexOf(description) >= 0)
				aux += "\n" + "Referencia" + "=" + c.getString(r);
			a.add(new NamedValue(c.getString(id), aux));
		}
		c.close();

		return a;
	}

	/**
	 * Lists active products of the given group, subgroup and supplier, where an empty id means no
	 * filter on that column. An empty priceListId lists all such products; otherwise only those
	 * priced in that list are listed.
	 */
	public static ListboxAdapter filterProducts(String priceListId, String gruId, String subId, String forId, Context ctx) {

		ListboxAdapter a = new ListboxAdapter(ctx);
		a.setNotifyOnChange(true);
		String query;
		List<String> args = new ArrayList<String>();
		// priceListId must be non-null, since equals is called on it; the same holds for the three
		// ids here and in addIds.
		if (priceListId.equals(""))
			query = "select t.descricao, t.id "
				+ " from apl_produtos t"
				+ " where (t.ativo is null or t.ativo <> 'N')"
				+ (gruId.equals("") ? "" : " and t.grupo_id = ?")
				+ (subId.equals("") ? "" : " and t.subgru_id = ?")
				+ (forId.equals("") ? "" : " and t.forn_id = ?")
				+ (AplConfig.filterByCompany ? " and (ifnull(t.empresa,'') = '' or t.empresa = ?)" : "")
				+ " order by t.descricao";
		else {
			query = "select t.descricao, t.id "
				+ " from apl_precos pre  "
				+ " inner join apl_produtos t on (pre.lispre_id = ?"
				+ " and t.id = pre.prod_id)"
				+ " where (t.ativo is null or t.ativo <> 'N')"
				+ (gruId.equals("") ? "" : " and t.grupo_id = ?")
				+ (subId.equals("") ? "" : " and t.subgru_id = ?")
				+ (forId.equals("") ? "" : " and t.forn_id = ?")
				+ (AplConfig.filterByCompany ? " and (ifnull(t.empresa,'') = '' or t.empresa = ?)" : "")
				+ " order by t.descricao";
			// Added before addIds because its placeholder sits in the join condition, ahead of the
			// id filters.
			args.add(priceListId);
		}
		// addIds skips the same empty ids whose clauses were left out, so placeholders and
		// arguments stay in step. Example: gruId "7", subId "", forId "3" yield grupo_id = ? and
		// forn_id = ? with args "7", "3".
		addIds(args, gruId, subId, forId);

		Cursor c = AppDatabase.database.rawQuery(query, queryArgs(args));

		int id = c.getColumnIndex("id");
		int description = c.getColumnIndex("descricao");
		for (boolean b = c.moveToFirst(); b; b = c.moveToNext()) {
			a.add(new NamedValue(c.getString(id), c.getString(description)));
		}
		c.close();

		return a;
	}

	/**
	 * Refills a ProductListAdapter with TextRecord rows for active products whose description,
	 * code or reference matches, ordered by ordem and then description. The rows are optionally
	 * limited to priceListId, and the adapter is notified of the change at the end.
	 */
	public static void fillProductList(ProductListAdapter a, String priceListId, String description) {

		a.clearSelection();
		a.searchText = description;
		Cursor c;
		String query;
		String like = "%" + description + "%";
		// The three LIKE arguments go first and priceListId is appended after them, because in the
		// price-list query lispre_id = ? follows the LIKE tests.
		List<String> args = new ArrayList<String>(Arrays.asList(like, like, like));
		if (priceListId.equals(""))
			query = "select t.descricao descricao, t.id id, t.codigo codigo, t.referencia referencia, t.um, t.qtdemb "
				+ " from apl_produtos t"
				+ " where (t.descricao like ?"
				+ "    or t.codigo like ?"
				+ "    or t.referencia like ?)"
				+ "   and (t.ativo is null or t.ativo <> 'N')"
				+ (AplConfig.filterByCompany ? " and (ifnull(t.empresa,'') = '' or t.empresa = ?)" : "")
				+ "order by t.ordem, t.descricao";
		else {
			query = "select t.descricao descricao, t.id id, t.codigo codigo, t.referencia referencia, t.um, t.qtdemb "
				+ " from apl_produtos t, apl_precos p"
				+ " where (t.descricao like ?"
				+ "    or t.codigo like ?"
				+ "    or t.referencia like ?)"
				+ "    and p.lispre_id = ?"
				+ "    and p.prod_id = t.id"
				+ "   and (t.ativo is null or t.ativo <> 'N')"
				+ (AplConfig.filterByCompany ? " and (ifnull(t.empresa,'') = '' or t.empresa = ?)" : "")
				+ " order by t.ordem, t.descricao";
			args.add(priceListId);
		}

		c = AppDatabase.database.rawQuery(query, queryArgs(args));
		int id = c.getColumnIndex("id");
		int descripton = c.getColumnIndex("descricao");
		int unit = c.getColumnIndex("um");
		int pack = c.getColumnIndex("qtdemb");

		int r = c.getColumnIndex("referencia");
		int cod = c.getColumnIndex("codigo");
		for (boolean b = c.moveToFirst(); b; b = c.moveToNext()) {
			String aux = c.getString(descripton);
			if (c.getString(cod).toUpperCase().indexOf(description) >= 0)
				aux += "\n" + "Código" + "=" + c.getString(cod);
			if (c.getString(r) != null && c.getString(r).toUpperCase().indexOf(description) >= 0)
				aux += "\n" + "Referencia" + "=" + c.getString(r);
			TextRecord p = new TextRecord();
			p.code = c.getString(id);
			p.description = aux;
			p.unit = c.getString(unit);
			// value carries the pack quantity (qtdemb) as raw text, and unit holds the um column.
			p.value = c.getString(pack);
			p.note = "";
			a.items.add(p);
		}
		c.close();

		a.notifyDataSetChanged();
	}

	/**
	 * Like fillProductList, but filtered by group, subgroup and supplier ids instead of text;
	 * records carry the plain description with no match lines.
	 */
	public static void fillProductItems(ProductListAdapter a, String priceListId, String gruId, String subId, String forId) {

		a.clearSelection();

		String query;
		List<String> args = new ArrayList<String>();
		if (priceListId.equals(""))
			query =
				"select t.descricao, t.id, t.um, t.qtdemb "
					+ " from apl_produtos t"
					+ " where (t.ativo is null or t.ativo <> 'N')"
					+ (gruId.equals("") ? "" : " and t.grupo_id = ?")
					+ (subId.equals("") ? "" : " and t.subgru_id = ?")
					+ (forId.equals("") ? "" : " and t.forn_id = ?")
					+ (AplConfig.filterByCompany ? " and (ifnull(t.empresa,'') = '' or t.empresa = ?)" : "")
					+ "order by t.ordem, t.descricao";
		else {
			query =
				"select t.descricao, t.id, t.um, t.qtdemb "
					+ " from apl_produtos t, apl_precos pre"
					+ " where t.id = pre.prod_id "
					+ "  and pre.lispre_id = ?"
					+ (gruId.equals("") ? "" : " and t.grupo_id = ?")
					+ (subId.equals("") ? "" : " and t.subgru_id = ?")
					+ (forId.equals("") ? "" : " and t.forn_id = ?")
					+ "   and (t.ativo is null or t.ativo <> 'N')" + (AplConfig.filterByCompany ? " and (ifnull(t.empresa,'') = '' or t.empresa = ?)" : "")
					+ " order by t.ordem, t.descricao";
			// priceListId precedes the id filters, matching the placeholder order in the
			// price-list query.
			args.add(priceListId);
		}
		addIds(args, gruId, subId, forId);

		Cursor c = AppDatabase.database.rawQuery(query, queryArgs(args));
		int codId = c.getColumnIndex("id");
		int descripton = c.getColumnIndex("descricao");
		int um = c.getColumnIndex("um");
		int pack = c.getColumnIndex("qtdemb");
		for (boolean b = c.moveToFirst(); b; b = c.moveToNext()) {

			TextRecord p = new TextRecord();
			p.code = c.getString(codId);
			p.description = c.getString(descripton);
			p.unit = c.getString(um);
			p.value = c.getString(pack);
			p.note = "";
			a.items.add(p);
		}
		c.close();
	}

	/**
	 * Fills a checkable list view with one CheckRow per active product, tagged with the product
	 * id. Each row holds the description, optional unit and pack texts, and the price from
	 * priceListId formatted with AplConfig.decimalFormats[0].
	 */
	public static void fillProductListView(String priceListId, FListViewIconColor l, boolean showUnit, boolean showPack, boolean usePriceList) {

		l.adapter.clear();

		String query;
		// With usePriceList an inner join keeps only products priced in the list; otherwise a left
		// join keeps every active product and leaves preco null where the list has no price.
		if (usePriceList) {
			query = "select t.descricao, t.id, t.um, t.qtdemb, pre.preco "
				+ " from apl_precos pre  "
				+ " inner join apl_produtos t on (pre.lispre_id = ? and t.id = pre.prod_id)"
				+ "   where (t.ativo is null or t.ativo <> 'N')" + (AplConfig.filterByCompany ? " and (ifnull(t.empresa,'') = '' or t.empresa = ?)" : "")
				+ " order by t.descricao";
		} else {
			query = "select t.descricao, t.id, t.um, t.qtdemb, pre.preco "
				+ " from apl_produtos t "
				+ "  left join apl_precos pre on (pre.lispre_id = ? and pre.prod_id = t.id)"
				+ "   where (t.ativo is null or t.ativo <> 'N')" + (AplConfig.filterByCompany ? " and (ifnull(t.empresa,'') = '' or t.empresa = ?)" : "")
				+ " order by t.descricao";
		}

		// Both queries have exactly one lispre_id placeholder, so priceListId is always passed,
		// even when usePriceList is false.
		Cursor c = AppDatabase.database.rawQuery(query, queryArgs(new ArrayList<String>(Arrays.asList(String.valueOf(priceListId)))));

		int id = c.getColumnIndex("id");
		int description = c.getColumnIndex("descricao");
		int unit = c.getColumnIndex("um");
		int pack = c.getColumnIndex("qtdemb");
		int price = c.getColumnIndex("preco");
		for (boolean b = c.moveToFirst(); b; b = c.moveToNext()) {
			CheckRow r = new CheckRow();
			r.tag = c.getString(id);
			r.texts.add(c.getString(description));
			if (showUnit) r.texts.add("UM: " + c.getString(unit));
			if (showPack) r.texts.add("Emb: " + AppUtils.formatNumber(AppUtils.parseDouble(c.getString(pack))));
			// A null preco, which only the left join can produce, adds a "Sem Preço" entry ahead
			// of the price entry.
			if (c.getString(price) == null)
				r.texts.add("Sem Preço");
			r.texts.add("R$ " + AppUtils.formatDouble(AppUtils.parseDouble(c.getString(price)), AplConfig.decimalFormats[0]));
			l.items.add(r);
		}
		c.close();

		l.setAdapter(l.adapter);
	}

	/**
	 * Text-search version of fillProductListView, with the same rows and the same join choice,
	 * filtered by LIKE on description, code or reference; rows carry no match lines.
	 */
	public static void fillSearchListView(String description, String priceListId, FListViewIconColor l, boolean showUnit, boolean showPack,
		boolean usePriceList) {

		l.adapter.clear();
		l.adapter.searchText = description;

		String like = "%" + description + "%";
		String query;
		if (usePriceList) {
			query =
				"select t.descricao descricao, t.id id, t.um, t.qtdemb, pre.preco " +
					" from apl_precos pre  " +
					" inner join apl_produtos t on (t.id = pre.prod_id)" +
					" where pre.lispre_id = ? and (t.descricao like ?" +
					"    or t.codigo like ?" +
					"    or t.referencia like ?)" +
					"   and (t.ativo is null or t.ativo <> 'N')" + (AplConfig.filterByCompany ? "   and (ifnull(t.empresa,'') = '' or t.empresa = ?)" : "")
					+ " order by t.descricao";
		} else {
			query =
				"select t.descricao descricao, t.id id, t.um, t.qtdemb, pre.preco " +
					" from apl_produtos t " +
					" left join apl_precos pre on (pre.lispre_id = ? and t.id = pre.prod_id)" +
					" where (t.descricao like ?" +
					"    or t.codigo like ?" +
					"    or t.referencia like ?)" +
					"   and (t.ativo is null or t.ativo <> 'N')" + (AplConfig.filterByCompany ? "   and (ifnull(t.empresa,'') = '' or t.empresa = ?)" : "") +
					" order by t.descricao";
		}

		// This argument order fits both queries, since each puts lispre_id before the three LIKE
		// placeholders.
		Cursor c = AppDatabase.database.rawQuery(query, queryArgs(new ArrayList<String>(Arrays.asList(String.valueOf(priceListId), like, like, like))));

		int id = c.getColumnIndex("id");
		int descripton = c.getColumnIndex("descricao");
		int unit = c.getColumnIndex("um");
		int pack = c.getColumnIndex("qtdemb");
		int price = c.getColumnIndex("preco");
		for (boolean b = c.moveToFirst(); b; b = c.moveToNext()) {
			CheckRow r = new CheckRow();
			r.tag = c.getString(id);
			r.texts.add(c.getString(descripton));
			if (showUnit) r.texts.add("UM: " + c.getString(unit));
			if (showPack) r.texts.add("Emb: " + AppUtils.formatNumber(AppUtils.parseDouble(c.getString(pack))));
			if (c.getString(price) == null)
				r.texts.add("Sem Preço");
			r.texts.add("R$ " + AppUtils.formatDouble(AppUtils.parseDouble(c.getString(price)), AplConfig.decimalFormats[0]));
			l.items.add(r);
		}
		c.close();

		l.setAdapter(l.adapter);
	}

	/**
	 * Id-filtered version of fillProductListView, where an empty group, subgroup or supplier id
	 * drops that filter.
	 */
	public static void fillFilteredListView(String priceListId, String gruId, String subId, String forId, FListViewIconColor l,
		boolean showUnit, boolean showPack, boolean usePriceList) {

		l.adapter.clear();

		String query;
		if (usePriceList) {
			query =
				"select t.descricao descricao, t.id id, t.um, t.qtdemb,pre.preco " +
					" from apl_precos pre  " +
					" inner join apl_produtos t on (pre.lispre_id = ? and t.id = pre.prod_id)" +
					" where (t.ativo is null or t.ativo <> 'N')" +
					(gruId.equals("") ? "" : " and t.grupo_id = ?") +
					(subId.equals("") ? "" : " and t.subgru_id = ?") +
					(forId.equals("") ? "" : " and t.forn_id = ?")
					+ (AplConfig.filterByCompany ? "   and (ifnull(t.empresa,'') = '' or t.empresa = ?)" : "")
					+ " order by t.descricao";
		} else {
			query =
				"select t.descricao descricao, t.id id, t.um, t.qtdemb,pre.preco " +
					"  from apl_produtos t " +
					" left join apl_precos pre on (pre.lispre_id = ? and pre.prod_id = t.id)" +
					" where (t.ativo is null or t.ativo <> 'N')" +
					(gruId.equals("") ? "" : " and t.grupo_id = ?") +
					(subId.equals("") ? "" : " and t.subgru_id = ?") +
					(forId.equals("") ? "" : " and t.forn_id = ?")
					+ (AplConfig.filterByCompany ? "   and (ifnull(t.empresa,'') = '' or t.empresa = ?)" : "")
					+ " order by t.descricao";
		}

		// The list starts with priceListId for the join placeholder, then gets the non-empty ids
		// and, through queryArgs, the company code.
		List<String> args = new ArrayList<String>(Arrays.asList(String.valueOf(priceListId)));
		addIds(args, gruId, subId, forId);
		Cursor c = AppDatabase.database.rawQuery(query, queryArgs(args));

		int id = c.getColumnIndex("id");
		int descripton = c.getColumnIndex("descricao");
		int unit = c.getColumnIndex("um");
		int pack = c.getColumnIndex("qtdemb");
		int price = c.getColumnIndex("preco");
		for (boolean b = c.moveToFirst(); b; b = c.moveToNext()) {
			CheckRow r = new CheckRow();
			r.tag = c.getString(id);
			r.texts.add(c.getString(descripton));
			if (showUnit) r.texts.add("UM: " + c.getString(unit));
			if (showPack) r.texts.add("Emb: " + AppUtils.formatNumber(AppUtils.parseDouble(c.getString(pack))));
			if (c.getString(price) == null)
				r.texts.add("Sem Preço");
			r.texts.add("R$ " + AppUtils.formatDouble(AppUtils.parseDouble(c.getString(price)), AplConfig.decimalFormats[0]));
			l.items.add(r);
		}
		c.close();

		l.setAdapter(l.adapter);
	}

	/**
	 * Quotes a value for direct inclusion in SQL with DatabaseUtils.sqlEscapeString, which wraps
	 * it in single quotes and doubles any inner quote; a null value becomes the literal 'null'.
	 */
	private static String sqlLiteral(Object value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * Appends each non-empty id in the given order, which must be group, subgroup, supplier to
	 * match the SQL clauses; a null id throws NullPointerException.
	 */
	private static void addIds(List<String> args, String... ids) {
		for (String id : ids)
			if (!id.equals(""))
				args.add(id);
	}

	/**
	 * When AplConfig.filterByCompany is set, appends the company code to args in place, then
	 * returns the list as an array; callers must add every other argument first.
	 */
	private static String[] queryArgs(List<String> args) {
		if (AplConfig.filterByCompany)
			args.add(String.valueOf(AppConfig.companyCode));
		return args.toArray(new String[0]);
	}
}
