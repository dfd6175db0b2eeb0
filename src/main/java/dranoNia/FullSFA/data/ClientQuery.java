/*
 * Reads clients from the local database to fill a check-list adapter with one row per client, and
 * builds the SQL that inserts a newly registered client into the APL_CLIENTESNOVOS table. Each
 * list loader follows the same path: it builds a select over apl_clientes aliased c, with
 * correlated count subqueries, appends the optional columns from recentInvoiceClause and
 * pendingOrdersClause, runs it on the shared database, turns each cursor row into a CheckRow, and
 * notifies the adapter. Settings in AplConfig and AppConfig decide which subqueries, filters and
 * columns appear. The instance side binds RecordField members to client columns, and
 * buildInsertSql reads their current values.
 */
package dranoNia.FullSFA.data;

import android.database.Cursor;

import dranoNia.FullSFA.DrawableResIds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Each public RecordField mirrors one apl_clientes column; the static helpers below never touch
 * them, only buildInsertSql reads them.
 */
public final class ClientQuery extends DropdownTable {
	public dranoNia.FullSFA.GerSFA.RecordField fantasyName;

	public dranoNia.FullSFA.GerSFA.RecordField cnpj;

	public dranoNia.FullSFA.GerSFA.RecordField stateRegistration;

	public dranoNia.FullSFA.GerSFA.RecordField phone1;

	public dranoNia.FullSFA.GerSFA.RecordField phone2;

	public dranoNia.FullSFA.GerSFA.RecordField fax;

	public dranoNia.FullSFA.GerSFA.RecordField extension1;

	public dranoNia.FullSFA.GerSFA.RecordField extension2;

	public dranoNia.FullSFA.GerSFA.RecordField faxExtension;

	public dranoNia.FullSFA.GerSFA.RecordField email;

	public dranoNia.FullSFA.GerSFA.RecordField representativeId;

	public dranoNia.FullSFA.GerSFA.RecordField paymentConditionId;

	public dranoNia.FullSFA.GerSFA.RecordField notes;

	public dranoNia.FullSFA.GerSFA.RecordField status;

	public dranoNia.FullSFA.GerSFA.RecordField creditLimit;

	public dranoNia.FullSFA.GerSFA.RecordField lastPurchaseDate;

	public dranoNia.FullSFA.GerSFA.RecordField priceListId;

	public dranoNia.FullSFA.GerSFA.RecordField paymentMethodId;

	public dranoNia.FullSFA.GerSFA.RecordField carrierId;

	public dranoNia.FullSFA.GerSFA.RecordField type;

	public dranoNia.FullSFA.GerSFA.RecordField mobile;

	public dranoNia.FullSFA.GerSFA.RecordField segmentId;

	public dranoNia.FullSFA.GerSFA.RecordField portId;

	public dranoNia.FullSFA.GerSFA.RecordField registrationDate;

	public dranoNia.FullSFA.GerSFA.RecordField salesChannelId;

	public dranoNia.FullSFA.GerSFA.RecordField activityBranchId;

	public dranoNia.FullSFA.GerSFA.RecordField registrationType;

	public dranoNia.FullSFA.GerSFA.RecordField calculateSubstitution;

	public dranoNia.FullSFA.GerSFA.RecordField icmsTaxpayer;

	public dranoNia.FullSFA.GerSFA.RecordField valueAddedMargin;

	public dranoNia.FullSFA.GerSFA.RecordField addIpiToBase;

	public dranoNia.FullSFA.GerSFA.RecordField simpleTaxOption;

	public dranoNia.FullSFA.GerSFA.RecordField stateId;

	public dranoNia.FullSFA.GerSFA.RecordField latitude;

	public dranoNia.FullSFA.GerSFA.RecordField longitude;

	public dranoNia.FullSFA.GerSFA.RecordField companyClientCode;

	public dranoNia.FullSFA.GerSFA.RecordField lapCheck;

	public dranoNia.FullSFA.GerSFA.RecordField lapDistance;

	public dranoNia.FullSFA.GerSFA.RecordField lbpCheck;

	public dranoNia.FullSFA.GerSFA.RecordField lbpDistance;

	public dranoNia.FullSFA.GerSFA.RecordField cbCheck;

	public dranoNia.FullSFA.GerSFA.RecordField hourValidationCheck;

	public dranoNia.FullSFA.GerSFA.RecordField digitalSignatureCollection;


	/**
	 * Every field is registered against this instance with its column name and a FieldType, and
	 * the type decides how the value is handled.
	 */
	public ClientQuery() {
		this.tableName = "apl_clientes";
		this.fantasyName = new dranoNia.FullSFA.GerSFA.RecordField(this, dranoNia.FullSFA.GerSFA.FieldType.Texto, "nomfant", this, (byte) 0);
		this.cnpj = new dranoNia.FullSFA.GerSFA.RecordField(this, dranoNia.FullSFA.GerSFA.FieldType.Texto, "cnpj", this, (byte) 0);
		this.stateRegistration = new dranoNia.FullSFA.GerSFA.RecordField(this, dranoNia.FullSFA.GerSFA.FieldType.Texto, "ie", this, (byte) 0);
		this.phone1 = new dranoNia.FullSFA.GerSFA.RecordField(this, dranoNia.FullSFA.GerSFA.FieldType.Texto, "fone1", this, (byte) 0);
		this.phone2 = new dranoNia.FullSFA.GerSFA.RecordField(this, dranoNia.FullSFA.GerSFA.FieldType.Texto, "fone2", this, (byte) 0);
		this.fax = new dranoNia.FullSFA.GerSFA.RecordField(this, dranoNia.FullSFA.GerSFA.FieldType.Texto, "fax", this, (byte) 0);
		this.extension1 = new dranoNia.FullSFA.GerSFA.RecordField(this, dranoNia.FullSFA.GerSFA.FieldType.Texto, "ramal1", this, (byte) 0);
		this.extension2 = new dranoNia.FullSFA.GerSFA.RecordField(this, dranoNia.FullSFA.GerSFA.FieldType.Texto, "ramal2", this, (byte) 0);
		this.faxExtension = new dranoNia.FullSFA.GerSFA.RecordField(this, dranoNia.FullSFA.GerSFA.FieldType.Texto, "ramalfax", this, (byte) 0);
		this.email = new dranoNia.FullSFA.GerSFA.RecordField(this, dranoNia.FullSFA.GerSFA.FieldType.Texto, "email", this, (byte) 0);
		this.representativeId = new dranoNia.FullSFA.GerSFA.RecordField(this, dranoNia.FullSFA.GerSFA.FieldType.Texto, "repr_id", this, (byte) 0);
		this.paymentConditionId = new dranoNia.FullSFA.GerSFA.RecordField(this, dranoNia.FullSFA.GerSFA.FieldType.Texto, "cond_id", this, (byte) 0);
		this.notes = new dranoNia.FullSFA.GerSFA.RecordField(this, dranoNia.FullSFA.GerSFA.FieldType.Texto, "obs", this, (byte) 0);
		this.status = new dranoNia.FullSFA.GerSFA.RecordField(this, dranoNia.FullSFA.GerSFA.FieldType.Texto, "situacao", this, (byte) 0);
		// Of the fields built here, creditLimit, latitude, longitude, lapDistance, lbpDistance and
		// hourValidationCheck are Double, lastPurchaseDate and registrationDate are Data, and all
		// others are Texto.
		this.creditLimit = new dranoNia.FullSFA.GerSFA.RecordField(this, dranoNia.FullSFA.GerSFA.FieldType.Double, "limcred", this, (byte) 0);
		this.lastPurchaseDate = new dranoNia.FullSFA.GerSFA.RecordField(this, dranoNia.FullSFA.GerSFA.FieldType.Data, "dtultcomp", this, (byte) 0);
		this.priceListId = new dranoNia.FullSFA.GerSFA.RecordField(this, dranoNia.FullSFA.GerSFA.FieldType.Texto, "lispre_id", this, (byte) 0);
		this.paymentMethodId = new dranoNia.FullSFA.GerSFA.RecordField(this, dranoNia.FullSFA.GerSFA.FieldType.Texto, "formpag_id", this, (byte) 0);
		this.carrierId = new dranoNia.FullSFA.GerSFA.RecordField(this, dranoNia.FullSFA.GerSFA.FieldType.Texto, "transp_id", this, (byte) 0);
		this.type = new dranoNia.FullSFA.GerSFA.RecordField(this, dranoNia.FullSFA.GerSFA.FieldType.Texto, "tipo", this, (byte) 0);
		this.mobile = new dranoNia.FullSFA.GerSFA.RecordField(this, dranoNia.FullSFA.GerSFA.FieldType.Texto, "celular", this, (byte) 0);
		this.segmentId = new dranoNia.FullSFA.GerSFA.RecordField(this, dranoNia.FullSFA.GerSFA.FieldType.Texto, "segmer_id", this, (byte) 0);
		this.portId = new dranoNia.FullSFA.GerSFA.RecordField(this, dranoNia.FullSFA.GerSFA.FieldType.Texto, "port_id", this, (byte) 0);
		this.registrationDate = new dranoNia.FullSFA.GerSFA.RecordField(this, dranoNia.FullSFA.GerSFA.FieldType.Data, "dtcad", this, (byte) 0);
		this.salesChannelId = new dranoNia.FullSFA.GerSFA.RecordField(this, dranoNia.FullSFA.GerSFA.FieldType.Texto, "canavda_id", this, (byte) 0);
		this.activityBranchId = new dranoNia.FullSFA.GerSFA.RecordField(this, dranoNia.FullSFA.GerSFA.FieldType.Texto, "ramati_id", this, (byte) 0);
		this.registrationType = new dranoNia.FullSFA.GerSFA.RecordField(this, dranoNia.FullSFA.GerSFA.FieldType.Texto, "tp_cad", this, (byte) 0);
		this.calculateSubstitution = new dranoNia.FullSFA.GerSFA.RecordField(this, dranoNia.FullSFA.GerSFA.FieldType.Texto, "calculast", this, (byte) 0);
		this.icmsTaxpayer = new dranoNia.FullSFA.GerSFA.RecordField(this, dranoNia.FullSFA.GerSFA.FieldType.Texto, "contr_icms", this, (byte) 0);
		this.valueAddedMargin = new dranoNia.FullSFA.GerSFA.RecordField(this, dranoNia.FullSFA.GerSFA.FieldType.Texto, "mva", this, (byte) 0);
		this.addIpiToBase = new dranoNia.FullSFA.GerSFA.RecordField(this, dranoNia.FullSFA.GerSFA.FieldType.Texto, "somaipibc", this, (byte) 0);
		this.simpleTaxOption = new dranoNia.FullSFA.GerSFA.RecordField(this, dranoNia.FullSFA.GerSFA.FieldType.Texto, "optsimples", this, (byte) 0);
		this.stateId = new dranoNia.FullSFA.GerSFA.RecordField(this, dranoNia.FullSFA.GerSFA.FieldType.Texto, "uf_id", this, (byte) 0);
		this.latitude = new dranoNia.FullSFA.GerSFA.RecordField(this, dranoNia.FullSFA.GerSFA.FieldType.Double, "latitude", this, (byte) 0);
		this.longitude = new dranoNia.FullSFA.GerSFA.RecordField(this, dranoNia.FullSFA.GerSFA.FieldType.Double, "longitude", this, (byte) 0);
		this.companyClientCode = new dranoNia.FullSFA.GerSFA.RecordField(this, dranoNia.FullSFA.GerSFA.FieldType.Texto, "codclienteempresa", this, (byte) 0);
		this.lapCheck = new dranoNia.FullSFA.GerSFA.RecordField(this, dranoNia.FullSFA.GerSFA.FieldType.Texto, "verificacaolap", this, (byte) 0);
		this.lapDistance = new dranoNia.FullSFA.GerSFA.RecordField(this, dranoNia.FullSFA.GerSFA.FieldType.Double, "distancialap", this, (byte) 0);
		this.lbpCheck = new dranoNia.FullSFA.GerSFA.RecordField(this, dranoNia.FullSFA.GerSFA.FieldType.Texto, "verificacaolbp", this, (byte) 0);
		this.lbpDistance = new dranoNia.FullSFA.GerSFA.RecordField(this, dranoNia.FullSFA.GerSFA.FieldType.Double, "distancialbp", this, (byte) 0);
		this.cbCheck = new dranoNia.FullSFA.GerSFA.RecordField(this, dranoNia.FullSFA.GerSFA.FieldType.Texto, "verificacaocb", this, (byte) 0);
		this.hourValidationCheck = new dranoNia.FullSFA.GerSFA.RecordField(this, dranoNia.FullSFA.GerSFA.FieldType.Double, "verificacaovalidadehoras", this, (byte) 0);
		this.digitalSignatureCollection = new dranoNia.FullSFA.GerSFA.RecordField(this, dranoNia.FullSFA.GerSFA.FieldType.Texto, "coletaassinaturadigital", this, (byte) 0);
	}

	// Extra "nfrescount" column for recent invoices; the period and mode come from the settings.
	public static String recentInvoiceClause() {
		// An empty string means the recent-invoice column is off. Callers compare against "" to
		// decide whether to read nfrescount and add the hand icon, so any other default would make
		// them read a column that does not exist.
		String result = "";

		// Index 4 holds the period and index 3 the mode. With five or fewer options the clause
		// stays empty, and index 3 is never read.
		if (AplConfig.ultVendasOptions.length > 4) {
			String date;

			// Mode "M" starts the period on the first day of the current month: the month is
			// formatted as yyyy-MM and "-01" is appended.
			if (AplConfig.ultVendasOptions[4].equals("M")) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
				date = new StringBuilder(String.valueOf(sdf.format(new Date()))).append("-01").toString();
			}
			else {
				// Any other value is taken as a day count. With "30", the calendar moves back 30
				// days from now, and that day is formatted as yyyy-MM-dd.
				int days = dranoNia.FullSFA.GerSFA.AppUtils.parseIntSafe(AplConfig.ultVendasOptions[4]);
				Calendar cal = Calendar.getInstance();
				cal.add(Calendar.DATE, -days);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				date = sdf.format(cal.getTime());
			}

			// The leading comma lets the clause follow other select columns, and "c.id" /
			// "c.dtultcomp" assume the outer query aliases apl_clientes as c. The date is compared
			// as text, which orders yyyy-MM-dd values by date. A mode other than "1" or "2" leaves
			// the result empty.
			if (AplConfig.ultVendasOptions[3].equals("1")) {
				result = ",(select count(*) nfrescount from apl_notfis nf where nf.clie_id = c.id and nf.dtemis >= '" + date + "') nfrescount";
			}
			else if (AplConfig.ultVendasOptions[3].equals("2")) {
				// Mode "2" does not count invoices; it yields 1 when the client's dtultcomp is on
				// or after the date and 0 otherwise, so the hand icon logic works the same for
				// both modes.
				result = ",case when c.dtultcomp >= '" + date + "' then 1 else 0 end nfrescount";
			}
		}

		return result;
	}

	/**
	 * The date argument is bound to the single ? placeholder. When ultVendasOptions[2] is "2",
	 * clients whose dtultcomp is earlier than date are selected; any other value selects clients
	 * with no apl_notfis row issued on or after date. This index is read without a length check,
	 * unlike index 4 in recentInvoiceClause.
	 */
	public static void loadInactiveClients(dranoNia.FullSFA.GerSFA.CheckListAdapter listAdapter, boolean showFantasyName, String date) {
		Cursor cursor;
		int idColumnIndex;
		int overdueCountColumnIndex;
		int descriptionColumnIndex;
		int recentInvoiceCountColumnIndex;
		int pendingOrderCountColumnIndex;
		dranoNia.FullSFA.GerSFA.CheckRow r;
		String sql;
		String today;
		String recentInvoiceClause = recentInvoiceClause();
		// searchText is cleared here and in loadClientById, but loadClientList leaves it as it is.
		listAdapter.searchText = "";

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// today is written into the query as a literal, so the atraso count includes only titles
		// with dtvcto strictly before today; a title due today does not count.
		today = sdf.format(new Date());

		if (AplConfig.ultVendasOptions[2].equals("2")) {
			// This branch and the next differ only in the where clause. The company filter keeps
			// clients whose empresa is null or empty as well as those matching
			// AppConfig.companyCode.
			sql = new StringBuilder("select c.descricao, c.nomfant, c.id clie_id")
				.append(",(select count(*) from apl_titulos t ")
				.append(" where t.clie_id = c.id   ")
				.append(" and t.dtvcto < '" + today + "') atraso")
				.append(recentInvoiceClause)
				.append(pendingOrdersClause())
				.append("  from apl_clientes c where c.dtultcomp < ?")
				.append(AplConfig.filterByCompany ? " and (ifnull(c.empresa,'') = '' or c.empresa = '" + AppConfig.companyCode + "')" : "")
				.toString();
		}
		else
		{
			sql = new StringBuilder("select c.descricao, c.nomfant, c.id clie_id")
				.append(",(select count(*) from apl_titulos t ")
				.append(" where t.clie_id = c.id   ")
				.append(" and t.dtvcto < '" + today + "') atraso")
				.append(recentInvoiceClause)
				.append(pendingOrdersClause())
				.append("  from apl_clientes c where c.id not in (select nf.clie_id from apl_notfis nf where nf.clie_id = c.id  ")
				.append(" and nf.dtemis >= ?)")
				.append(AplConfig.filterByCompany ? " and (ifnull(c.empresa,'') = '' or c.empresa = '" + AppConfig.companyCode + "')" : "")
				.toString();
		}

		// Only date is bound as a parameter; today, the recent-invoice date and the company code
		// are already concatenated into sql.
		cursor = dranoNia.FullSFA.GerSFA.AppDatabase.database.rawQuery(sql, new String[] { String.valueOf(date) });

		// The id column is aliased clie_id here, while loadClientList and loadClientById alias it
		// id, so the lookup name must match each query.
		idColumnIndex = cursor.getColumnIndex("clie_id");
		overdueCountColumnIndex = cursor.getColumnIndex("atraso");

		if (showFantasyName) {
			descriptionColumnIndex = cursor.getColumnIndex("nomfant");
		}
		else {
			descriptionColumnIndex = cursor.getColumnIndex("descricao");
		}

		recentInvoiceCountColumnIndex = cursor.getColumnIndex("nfrescount");
		pendingOrderCountColumnIndex = cursor.getColumnIndex("pedpendcount");

		boolean next = cursor.moveToFirst();

		// A ClientVisit instance is created and discarded before the static loadVisitStatus calls;
		// loadClientById does the same.
		new ClientVisit();

		// The adapter is cleared only after the query succeeds and the cursor is positioned, so an
		// exception before this point leaves the old rows in place.
		listAdapter.clear();

		// Each row's images are added in a fixed order: the images from loadVisitStatus, then
		// overdue, then the hand icon only if the recent clause exists, then pending orders. -1 is
		// added wherever no icon applies, so the number of slots per row does not depend on the
		// data.
		while (next) {
			r = new dranoNia.FullSFA.GerSFA.CheckRow();
			r.tag = cursor.getString(idColumnIndex);
			r.texts.add(cursor.getString(descriptionColumnIndex));

			ClientVisit.loadVisitStatus(r.images, cursor.getString(idColumnIndex), true);

			// The count arrives as text and is parsed as a double: "3" gives 3.0, which shows the
			// alert, and "0" gives -1.
			if (dranoNia.FullSFA.GerSFA.AppUtils.parseDouble(cursor.getString(overdueCountColumnIndex)) > 0) {
				r.images.add(DrawableResIds.alert);
			}
			else {
				r.images.add(-1);
			}

			// When the clause is empty the query has no nfrescount column and its index is -1, so
			// the column is read only when the clause was appended, and the row then has one slot
			// fewer.
			if (!recentInvoiceClause.equals("")) {
				if (dranoNia.FullSFA.GerSFA.AppUtils.parseDouble(cursor.getString(recentInvoiceCountColumnIndex)) > 0) {
					r.images.add(DrawableResIds.hand_pos);
				}
				else {
					r.images.add(DrawableResIds.hand_neg);
				}
			}

			// pedpendcount is present in every query, because pendingOrdersClause returns either a
			// count subquery or the constant 0.
			if (dranoNia.FullSFA.GerSFA.AppUtils.parseDouble(cursor.getString(pendingOrderCountColumnIndex)) > 0) {
				r.images.add(DrawableResIds.excla_yello);
			}
			else {
				r.images.add(-1);
			}

			listAdapter.rows.add(r);
			next = cursor.moveToNext();
		}
		cursor.close();

		// Only this loader sorts the adapter. loadClientList depends on its SQL order by, and
		// loadClientById yields at most one row.
		listAdapter.sort();

		listAdapter.notifyDataSetChanged();
	}

	/**
	 * Lists every client, limited to the current company when filterByCompany is set and to rows
	 * with tp_cad 'I' when individualsOnly is set. Rows come ordered by the column that is
	 * displayed. Each row has slots for visit result, dtpesqconc, overdue, the optional hand icon
	 * and pending orders.
	 */
	public static void loadClientList(dranoNia.FullSFA.GerSFA.CheckListAdapter listAdapter, boolean showFantasyName, boolean individualsOnly) {
		Cursor cursor;
		int idColumnIndex;
		int overdueCountColumnIndex;
		int descriptionColumnIndex;
		int orderCountColumnIndex;
		int visitResultColumnIndex;
		int pesqConcColumnIndex;
		dranoNia.FullSFA.GerSFA.CheckRow r;
		String c;
		String sql;
		String today;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Today's date is also formatted again inline for the two visit subqueries, so every date
		// in the query is the current day in yyyy-MM-dd.
		today = sdf.format(new Date());

		c = recentInvoiceClause();

		// The where clause is assembled in pieces. With filterByCompany, the company test opens
		// with " where" and individualsOnly adds " and". Without it, individualsOnly itself opens
		// with " where". So filterByCompany false with individualsOnly true yields "from
		// apl_clientes c where ifnull(c.tp_cad,'') = 'I' order by c.descricao". The visit
		// subqueries match on the first 10 characters of cv.data and cv.dtpesqconc, which is the
		// date part of a yyyy-MM-dd value.
		sql = new StringBuilder("select c.descricao, c.nomfant, c.id")
			.append(",(select count(*) from apl_titulos t ")
			.append(" where t.clie_id = c.id   ")
			.append(" and t.dtvcto < '" + today + "') atraso")
			.append(", (select count(*) ped from apl_pedidos p where p.clie_id = c.id) ped")
			.append(", (select cv.resultado from apl_cli_visitas cv where cv.clie_id = c.id and substr(cv.data,1,10) = '" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "') resultado")
			.append(", (select cv.dtpesqconc from apl_cli_visitas cv where cv.clie_id = c.id and substr(cv.dtpesqconc,1,10) = '" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "') dtpesqconc")
			.append(c)
			.append(pendingOrdersClause())
			.append("  from apl_clientes c")
			.append(AplConfig.filterByCompany ? " where (ifnull(c.empresa,'') = '' or c.empresa = '" + AppConfig.companyCode + "')" : "")
			.append(individualsOnly ? AplConfig.filterByCompany ? " and" : " where" : "")
			.append(individualsOnly ? " ifnull(c.tp_cad,'') = 'I'" : "")
			.append(" order by ").append(showFantasyName ? "c.nomfant" : "c.descricao").toString();

		// No arguments are bound, because every value is already concatenated into sql.
		cursor = dranoNia.FullSFA.GerSFA.AppDatabase.database.rawQuery(sql, null);

		idColumnIndex = cursor.getColumnIndex("id");

		if (showFantasyName) {
			descriptionColumnIndex = cursor.getColumnIndex("nomfant");
		}
		else {
			descriptionColumnIndex = cursor.getColumnIndex("descricao");
		}
		
		overdueCountColumnIndex = cursor.getColumnIndex("atraso");
		orderCountColumnIndex = cursor.getColumnIndex("ped");
		visitResultColumnIndex = cursor.getColumnIndex("resultado");
		pesqConcColumnIndex = cursor.getColumnIndex("dtpesqconc");
		int recentInvoiceCountColumnIndex = cursor.getColumnIndex("nfrescount");
		int pendingOrderCountColumnIndex = cursor.getColumnIndex("pedpendcount");

		boolean next = cursor.moveToFirst();

		listAdapter.clear();

		while (next) {
			r = new dranoNia.FullSFA.GerSFA.CheckRow();
			r.tag = cursor.getString(idColumnIndex);
			r.texts.add(cursor.getString(descriptionColumnIndex));

			// No visit row for today gives a null resultado. "P" shows mais_yello when the client
			// has no apl_pedidos rows and mais otherwise, "M" shows menos, and any other result
			// gives -1.
			if (cursor.getString(visitResultColumnIndex) == null) {
				r.images.add(-1);
			}
			else if (cursor.getString(visitResultColumnIndex).equals("P")) {
				// ped comes from count(*), so it is never null, and the text "0" means the client
				// has no orders.
				if (cursor.getString(orderCountColumnIndex).equals("0")) {
					r.images.add(DrawableResIds.mais_yello);
				}
				else {
					r.images.add(DrawableResIds.mais);
				}
			}
			else if (cursor.getString(visitResultColumnIndex).equals("M")) {
				r.images.add(DrawableResIds.menos);
			}
			else {
				r.images.add(-1);
			}

			// A null or empty dtpesqconc both give -1; any other value shows the pesqconc icon.
			if (cursor.getString(pesqConcColumnIndex) == null) {
				r.images.add(-1);
			}
			else if (cursor.getString(pesqConcColumnIndex).equals("")) {
				r.images.add(-1);
			}
			else {
				r.images.add(DrawableResIds.pesqconc);
			}

			if (dranoNia.FullSFA.GerSFA.AppUtils.parseDouble(cursor.getString(overdueCountColumnIndex)) > 0) {
				r.images.add(DrawableResIds.alert);
			}
			else {
				r.images.add(-1);
			}

			if (!c.equals("")) {
				if (dranoNia.FullSFA.GerSFA.AppUtils.parseDouble(cursor.getString(recentInvoiceCountColumnIndex)) > 0) {
					r.images.add(DrawableResIds.hand_pos);
				}
				else {
					r.images.add(DrawableResIds.hand_neg);
				}
			}

			if (dranoNia.FullSFA.GerSFA.AppUtils.parseDouble(cursor.getString(pendingOrderCountColumnIndex)) > 0) {
				r.images.add(DrawableResIds.excla_yello);
			}
			else {
				r.images.add(-1);
			}

			listAdapter.rows.add(r);
			next = cursor.moveToNext();
		}
		cursor.close();

		// No sort call here: the order from the SQL order by is kept.
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * pendingOrdersClause returns the count subquery when pendingRules[0] is "S" and a constant 0
	 * otherwise. The alias is pedpendcount in both cases, so callers can always read that column
	 * without checking which clause was used.
	 */
	public static String pendingOrdersClause() {
		String result;

		if (AplConfig.pendingRules[0].equals("S")) {
			result = ",(select count(*) pedpendcount from apl_pedpend pp where pp.clie_id = c.id) pedpendcount";
		}
		else {
			result = ",0 pedpendcount";
		}

		return result;
	}

	/**
	 * Looks up a single client by id, which is bound to the ? placeholder, with the same company
	 * filter and the same image order as loadInactiveClients. If no row matches, the adapter is
	 * left empty but is still notified.
	 */
	public static void loadClientById(dranoNia.FullSFA.GerSFA.CheckListAdapter listAdapter, boolean showFantasyName, String clientId) {
		Cursor cursor;
		int idColumnIndex;
		int overdueCountColumnIndex;
		int nomeFantasiaColumnIndex;
		int descriptionColumnIndex;

		listAdapter.searchText = "";

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String today = sdf.format(new Date());
		String sql;
		String recentInvoiceClause = recentInvoiceClause();

		// Both nomfant and descricao are selected, and the choice between them is made after
		// reading the row rather than by looking up only one column index.
		sql = new StringBuilder("select c.nomfant, c.descricao, c.id id")
			.append(",(select count(*) from apl_titulos t ")
			.append(" where t.clie_id = c.id   ")
			.append(" and t.dtvcto < '" + today + "') atraso")
			.append(recentInvoiceClause)
			.append(pendingOrdersClause())
			.append("  from apl_clientes c where c.id = ?")
			.append(AplConfig.filterByCompany ? " and (ifnull(c.empresa,'') = '' or c.empresa = '" + AppConfig.companyCode + "')" : "")
			.toString();

		cursor = dranoNia.FullSFA.GerSFA.AppDatabase.database.rawQuery(sql, new String[] { String.valueOf(clientId) });

		idColumnIndex = cursor.getColumnIndex("id");
		nomeFantasiaColumnIndex = cursor.getColumnIndex("nomfant");
		descriptionColumnIndex = cursor.getColumnIndex("descricao");
		overdueCountColumnIndex = cursor.getColumnIndex("atraso");

		int recentInvoiceCountColumnIndex = cursor.getColumnIndex("nfrescount");
		int pendingOrderCountColumnIndex = cursor.getColumnIndex("pedpendcount");
		
		boolean next = cursor.moveToFirst();
		
		new ClientVisit();

		listAdapter.clear();

		// Only the first row is read, because an if is used instead of a loop; duplicate ids would
		// show once.
		if (next) {
			String text;

			if (showFantasyName) {
				text = cursor.getString(nomeFantasiaColumnIndex);
			}
			else {
				text = cursor.getString(descriptionColumnIndex);
			}

			dranoNia.FullSFA.GerSFA.CheckRow r = new dranoNia.FullSFA.GerSFA.CheckRow();
			r.tag = cursor.getString(idColumnIndex);
			r.texts.add(text);

			// loadVisitStatus adds the visit images first, so the overdue, hand and pending images
			// follow at the same positions as in loadInactiveClients.
			ClientVisit.loadVisitStatus(r.images, cursor.getString(idColumnIndex), true);

			if (dranoNia.FullSFA.GerSFA.AppUtils.parseDouble(cursor.getString(overdueCountColumnIndex)) > 0) {
				r.images.add(DrawableResIds.alert);
			}
			else {
				r.images.add(-1);
			}

			if (!recentInvoiceClause.equals("")) {
				if (dranoNia.FullSFA.GerSFA.AppUtils.parseDouble(cursor.getString(recentInvoiceCountColumnIndex)) > 0) {
					r.images.add(DrawableResIds.hand_pos);
				}
				else {
					r.images.add(DrawableResIds.hand_neg);
				}
			}

			if (dranoNia.FullSFA.GerSFA.AppUtils.parseDouble(cursor.getString(pendingOrderCountColumnIndex)) > 0) {
				r.images.add(DrawableResIds.excla_yello);
			}
			else {
				r.images.add(-1);
			}

			listAdapter.rows.add(r);
		}
		// The cursor is closed whether or not a row was found, before the adapter is notified.
		cursor.close();

		listAdapter.notifyDataSetChanged();
	}

	/**
	 * Returns individual clients (tp_cad 'I') that have fewer apl_enderecos rows than the count
	 * stored in the "Ende_Cadastro" setting, as NamedValue(id, descricao) pairs. An empty list is
	 * returned when the key does not load or the count is not above zero.
	 */
	public static ArrayList getClientsMissingAddress() {
		ArrayList result = new ArrayList();

		if (AppConfig.configTable.loadByKey("Ende_Cadastro")) {
			int addressCount;

			// The setting is split on ";" and the second part is the required count. Appending ";"
			// first makes index 1 exist even without a separator: "x;2" becomes "x;2;", which
			// gives 2, while "x" becomes "x;", whose second part is empty.
			addressCount = dranoNia.FullSFA.GerSFA.AppUtils.parseIntSafe((String.valueOf(AppConfig.configTable.valor.getValue()) + ";").split(";", -1)[1]);

			if (addressCount > 0) {
				// The threshold is a strict less-than, so with a count of 2 a client with exactly
				// 2 addresses is left out.
				String query = "select c.id id, c.descricao descricao from apl_clientes c where c.tp_cad = 'I' and (select count(*) from apl_enderecos e where c.id = e.clie_id) < " + dranoNia.FullSFA.GerSFA.AppUtils.intToString(addressCount);

				Cursor cursor = dranoNia.FullSFA.GerSFA.AppDatabase.database.rawQuery(query, null);

				int idColumnIndex = cursor.getColumnIndex("id");
				int nomeColumnIndex = cursor.getColumnIndex("descricao");

				// The loop runs while moveToFirst and then moveToNext return true, so an empty
				// result adds nothing.
				for (boolean next = cursor.moveToFirst(); next; next = cursor.moveToNext()) {
					result.add(new dranoNia.FullSFA.GerSFA.NamedValue(cursor.getString(idColumnIndex), cursor.getString(nomeColumnIndex)));
				}

				cursor.close();
			}
		}

		return result;
	}

	/**
	 * Works like getClientsMissingAddress, but uses the "Cont_Cadastro" setting and counts
	 * apl_contatos rows for each individual client.
	 */
	public static ArrayList getClientsMissingContact() {
		ArrayList result = new ArrayList();

		if (AppConfig.configTable.loadByKey("Cont_Cadastro")) {
			int contactCount;

			// As above, the second ";"-separated part of the setting is the minimum number of
			// contacts, and appending ";" keeps index 1 present.
			contactCount = dranoNia.FullSFA.GerSFA.AppUtils.parseIntSafe((String.valueOf(AppConfig.configTable.valor.getValue()) + ";").split(";", -1)[1]);

			if (contactCount > 0) {
				String query = "select c.id id, c.descricao descricao from apl_clientes c where c.tp_cad = 'I' and (select count(*) from apl_contatos co where c.id = co.clie_id) < " + dranoNia.FullSFA.GerSFA.AppUtils.intToString(contactCount);

				Cursor cursor = dranoNia.FullSFA.GerSFA.AppDatabase.database.rawQuery(query, null);

				int idColumnIndex = cursor.getColumnIndex("id");
				int nomeColumnIndex = cursor.getColumnIndex("descricao");

				for (boolean next = cursor.moveToFirst(); next; next = cursor.moveToNext()) {
					result.add(new dranoNia.FullSFA.GerSFA.NamedValue(cursor.getString(idColumnIndex), cursor.getString(nomeColumnIndex)));
				}

				cursor.close();
			}
		}

		return result;
	}

	public final String buildInsertSql(DatabaseType dbType) {
		// The column list and the values list are built in parallel. APL_COMUNICACAO_ID, LATITUDE
		// and LONGITUDE each use the same test in both lists, and changing one test without the
		// other would shift every later value into the wrong column.
		StringBuilder sql = new StringBuilder("insert into APL_CLIENTESNOVOS  (APL_CLIENTENOVO_ID,");
		// When comunicacaoFlags[0] is set, the matching value is the quoted
		// '#V[SEQ_APL_COMUNICACOES]#' token; the first column gets the
		// '#V[SEQ_APL_CLIENTESNOVOS]#' token the same way.
		sql.append(AplConfig.comunicacaoFlags[0] ? "   APL_COMUNICACAO_ID," : "");
		// Text values have single quotes removed rather than escaped, so "O'Hara" is stored as
		// "OHara". APL_CLIENTE_ID is null when registrationType is "I" and idField otherwise.
		// Empty segment, payment method, channel, branch and type values become SQL null. GERADO
		// is always 'N', DATAINCLUSAO comes from LoginSession.currentTimestampSql(dbType), the
		// only use of dbType, and the representative is AppConfig.repCode rather than the
		// representativeId field. Latitude -23.5 is appended as ",-23.5".
		sql.append("   EMPRESA,")
			.append("   APL_CLIENTE_ID,")
			.append("   RAZAOSOCIAL,")
			.append("   NOMEFANTASIA,")
			.append("   CNPJ,")
			.append("   IE,")
			.append("   TELEFONE1,")
			.append("   TELEFONE2,")
			.append("   FAX,")
			.append("   RAMAL1,")
			.append("   RAMAL2,")
			.append("   RAMALFAX,")
			.append("   EMAIL,")
			.append("   APL_REPRESENTANTE_ID,")
			.append("   OBS,")
			.append("   GERADO,")
			.append("   DATAINCLUSAO,")
			.append("   ACAO,")
			.append("   CELULAR,")
			.append("   APL_SEGMENTOMERCADO_ID,")
			.append("   APL_FORMAPAG_ID,")
			.append("   APL_CANALVENDA_ID,")
			.append("   APL_RAMOATIVIDADE_ID,")
			.append("   TIPO")
			.append(latitude.getValue().equals("") ? "" : ",LATITUDE")
			.append(longitude.getValue().equals("") ? "" : ",LONGITUDE")
			.append(")")
			.append("values  ('#V[SEQ_APL_CLIENTESNOVOS]#',")
			.append(AplConfig.comunicacaoFlags[0] ? "'#V[SEQ_APL_COMUNICACOES]#',"  : "")
			.append("'")
			.append(companyField.getValue().replace("'", ""))
			.append("',")
			.append(registrationType.getValue().equals("I") ? "null" : "'" + idField.getValue().replace("'", "") + "'")
			.append(",'").append(descriptionField.getValue().replace("'", "")).append("'")
			.append(",'").append(fantasyName.getValue().replace("'", "")).append("'")
			.append(",'").append(cnpj.getValue().replace("'", "")).append("'")
			.append(",'").append(stateRegistration.getValue().replace("'", "")).append("'")
			.append(",'").append(phone1.getValue().replace("'", "")).append("'")
			.append(",'").append(phone2.getValue().replace("'", "")).append("'")
			.append(",'").append(fax.getValue().replace("'", "")).append("'")
			.append(",'").append(extension1.getValue().replace("'", "")).append("'")
			.append(",'").append(extension2.getValue().replace("'", "")).append("'")
			.append(",'").append(faxExtension.getValue().replace("'", "")).append("'")
			.append(",'").append(email.getValue().replace("'", "")).append("'")
			.append(",'").append(AppConfig.repCode).append("'")
			.append(",'").append(notes.getValue().replace("'", "")).append("'")
			.append(",'N',")
			.append(LoginSession.currentTimestampSql(dbType))
			.append(",'").append(registrationType.getValue().replace("'", "")).append("'")
			.append(",'").append(mobile.getValue().replace("'", "")).append("'")
			.append(",")
			.append(segmentId.getValue().equals("") ? "null" : "'" + segmentId.getValue().replace("'", "") + "'")
			.append(",").append(paymentMethodId.getValue().equals("") ? "null" : "'" + paymentMethodId.getValue().replace("'", "") + "'")
			.append(",").append(salesChannelId.getValue().equals("") ? "null" : "'" + salesChannelId.getValue().replace("'", "") + "'")
			.append(",").append(activityBranchId.getValue().equals("") ? "null" : "'" + activityBranchId.getValue().replace("'", "") + "'")
			.append(",").append(type.getValue().equals("") ? "null" : "'" + type.getValue().replace("'", "") + "'")
			.append(latitude.getValue().equals("") ? "" : "," + Double.toString(latitude.getDouble()).replace(',', '.'))
			.append(longitude.getValue().equals("") ? "" : "," + Double.toString(longitude.getDouble()).replace(',', '.'))
			.append(")");

		// The statement is returned as text only; nothing here runs it.
		return sql.toString();
	}
}
