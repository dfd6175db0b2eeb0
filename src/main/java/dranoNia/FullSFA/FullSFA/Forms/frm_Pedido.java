/*
 * Shows the clients to take orders for and the selected client's orders on one absolute-layout
 * screen. A filter combo chooses how the client list is loaded: today's schedule, a route and
 * weekday, a city, all clients, inactive since a date, a rep, flagged clients, or a distance from
 * the device. The listener objects built in the constructor call back into the loaders here, and
 * `applyFilter` sends each filter code to its loader. Static fields (`context`, `clientList`,
 * `orderList`, the `initial*` values and the two pending flags) are shared with those listeners
 * and other forms. The `initial*` values are copied into `pending*` fields when the form is
 * created, and each is used once. `checkClientVerification` decides whether an action on the
 * selected client may go ahead: it accepts a recent verification record or a fresh location fix
 * near the client, and otherwise offers location or barcode checks.
 */
package dranoNia.FullSFA.FullSFA.Forms;


import dranoNia.FullSFA.ControlResIds;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import dranoNia.FullSFA.DrawableResIds;
import dranoNia.FullSFA.EspSFA.FormFactory;
import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtPedidoLib;
import dranoNia.FullSFA.EspSFA.data.PedidoTable;
import dranoNia.FullSFA.FullSFA.Forms.dialogs.OptionPickerDialog;
import dranoNia.FullSFA.FullSFA.core.OrderSync;
import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.BitmapScaler;
import dranoNia.FullSFA.GerSFA.CheckListAdapter;
import dranoNia.FullSFA.GerSFA.CheckRow;
import dranoNia.FullSFA.GerSFA.ColumnSpec;
import dranoNia.FullSFA.GerSFA.ErrorDialogs;
import dranoNia.FullSFA.GerSFA.FActivity;
import dranoNia.FullSFA.GerSFA.FButton;
import dranoNia.FullSFA.GerSFA.FColor;
import dranoNia.FullSFA.GerSFA.FComboBox;
import dranoNia.FullSFA.GerSFA.FImageButton;
import dranoNia.FullSFA.GerSFA.FLabel;
import dranoNia.FullSFA.GerSFA.FListBoxIcon;
import dranoNia.FullSFA.GerSFA.FListViewIconColor;
import dranoNia.FullSFA.GerSFA.FPanel;
import dranoNia.FullSFA.GerSFA.FTextBox;
import dranoNia.FullSFA.GerSFA.IconListboxAdapter;
import dranoNia.FullSFA.GerSFA.ListIconMark;
import dranoNia.FullSFA.GerSFA.ModalDialogHelper;
import dranoNia.FullSFA.GerSFA.NamedIndexValue;
import dranoNia.FullSFA.GerSFA.NamedValue;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.GerSFA.TextSpinnerAdapter;
import dranoNia.FullSFA.GerSFA.c.LocationFinder;
import dranoNia.FullSFA.GerSFA.scan.ScanResult;
import dranoNia.FullSFA.GerSFA.scan.ScanResultParser;
import dranoNia.FullSFA.data.AgendaTable;
import dranoNia.FullSFA.data.AplConfig;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.CityTable;
import dranoNia.FullSFA.data.ClientQuery;
import dranoNia.FullSFA.data.ClientVerification;
import dranoNia.FullSFA.data.ClientVisit;
import dranoNia.FullSFA.data.ClockGuard;
import dranoNia.FullSFA.data.MenuBuilder;
import dranoNia.FullSFA.data.Pedido;
import dranoNia.FullSFA.data.RepTable;
import dranoNia.FullSFA.data.RouteClientTable;
import dranoNia.FullSFA.data.RouteTable;
import dranoNia.FullSFA.report.OrderPdfWriter;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class frm_Pedido extends FActivity
{
	/**
	 * clientList and orderList are static, so static helpers such as refreshSelection act on the last
	 * created form's lists.
	 */
	public static FListViewIconColor clientList;
	public FButton newButton;
	public FButton changeButton;
	public FButton deleteButton;
	public FButton queryButton;

	/**
	 * When set, the next `onRestart` reruns the current filter and then clears this flag. Because
	 * it is static, it can be set from other screens before they return here.
	 */
	public static boolean reloadPending = false;
	/**
	 * When set, `onRestart` reloads the orders and the first status icon of the selected client
	 * row only. `reloadPending` is checked first, so this flag stays set across a restart that
	 * does the full reload.
	 */
	public static boolean detailsPending = false;

	/**
	 * Set in `onCreate` and used by the static helpers and the listeners to show dialogs and
	 * toasts. It stays null until the first `onCreate` runs.
	 */
	public static Context context;
	public static frm_Pedido instance;
	public static FListBoxIcon orderList;
	/**
	 * Filter state carried into the next creation of this form when there are no intent extras. A
	 * value of "PESQ" in `initialFilter` reruns a text search instead of choosing a filter code.
	 * The loaders clear or overwrite the other three values.
	 */
	public static String initialFilter = "";
	public static String initialSearch = "";
	public static String initialRoute = "";
	public static String initialRep = "";
	public static Menu optionsMenu;

	public MenuItem sortRazaoItem;
	public MenuItem sortFantasiaItem;

	/**
	 * Compared with "N" to get the boolean sort flag that is passed to every client loader. It
	 * starts from `AplConfig.campoExibidoList[0]`, and options menu items 601 and 602 set it to
	 * "R" and "N".
	 */
	public String sortMode;
	public pnl_ExtPedidoLib extPanel;
	/**
	 * Latest fix used by `checkClientVerification`. While it is null, no location-based
	 * verification can succeed.
	 */
	public Location lastLocation;

	public View rootLayout;
	LocationFinder locator;
	/**
	 * Chooses what `onActivityResult` does with a scanned code. Value 1 looks up and selects a
	 * client by the code. Value 2 checks the code against the current client before starting a new
	 * order. Other values ignore the scan.
	 */
	int pendingAction;

	public FComboBox filterCombo;
	public FLabel filterLabel;
	public ImageView menuIcon;

	public FPanel cityPanel;
	public FLabel cityLabel;
	public FComboBox cityCombo;
	public FLabel neighborhoodLabel;
	public FComboBox neighborhoodCombo;

	public FPanel inactivePanel;
	public FLabel inactiveLabel;
	public FButton inactiveDateButton;

	public FPanel routePanel;
	public FLabel routeLabel;
	public FComboBox routeCombo;
	public FLabel dayLabel;
	public FComboBox dayCombo;

	public FPanel repPanel;
	public FLabel repLabel;
	public FComboBox repCombo;

	public FPanel distancePanel;
	public FComboBox distanceCombo;
	public ImageButton locationButton;
	public FTextBox searchBox;
	public FImageButton searchButton;
	public FImageButton qrButton;

	/**
	 * Filled from the matching `initial*` fields in `onCreate`, and each is reset to empty once a
	 * loader uses it. A non-empty `pendingFilter` suppresses the client-count toast once.
	 * `pendingSearch` holds the combo value or inactive date to restore, and `pendingRep` holds
	 * the client key to select again after loading.
	 */
	public String pendingFilter = "";
	public String pendingSearch = "";
	public String pendingRoute = "";
	public String pendingRep = "";
	public String pendingDay = "";
	public String lastPendingClient = "";

	/**
	 * True when "CB" is among the configured selection codes. It adds the QR button and makes
	 * `layoutControls` shrink the search box by 50 units to fit that button.
	 */
	private boolean hasBarcode = false;
	/**
	 * Cleared only while `onActivityResult` fires the new-order listener after a successful
	 * barcode check, so that listener can tell a scan-triggered call from a tap.
	 */
	boolean showDialogs = true;
	int unusedCounter = 0;

	public View.OnClickListener dateButtonListener;
	public DatePickerDialog.OnDateSetListener dateSetListener;
	public View.OnClickListener newOrderListener;
	public AdapterView.OnItemSelectedListener filterListener;
	public AdapterView.OnItemSelectedListener cityListener;
	public AdapterView.OnItemSelectedListener neighborhoodListener;
	public View.OnClickListener changeListener;
	public View.OnClickListener queryListener;
	public View.OnClickListener deleteListener;
	public DialogInterface.OnClickListener permissionDialogListener;
	public AdapterView.OnItemClickListener clientClickListener;
	public AdapterView.OnItemClickListener orderClickListener;
	public View.OnClickListener searchListener;
	TextWatcher searchWatcher;
	public AdapterView.OnItemSelectedListener routeListener;
	public AdapterView.OnItemSelectedListener dayListener;
	public AdapterView.OnItemSelectedListener repListener;
	public View.OnClickListener locationListener;
	DialogInterface.OnClickListener gpsDialogListener;

	/**
	 * Builds every listener before `onCreate` runs, each holding this form. At this point only the
	 * form reference is usable: `context`, the controls and the lists do not exist yet. `onCreate`
	 * attaches these listeners to the controls.
	 */
	public frm_Pedido()
	{
		dateButtonListener = new DatePickerClick(this);
		dateSetListener = new PedidoDateSetListener(this);
		newOrderListener = new StartOrderClickListener(this);
		filterListener = new PedidoStatusSelectedListener(this);
		cityListener = new CidadeSelectedListener(this);
		neighborhoodListener = new BairroSelectedListener(this);
		changeListener = new PedidoEditClickListener(this);
		queryListener = new PedidoConsultaClickListener(this);
		deleteListener = new PedidoDeleteClickListener(this);
		permissionDialogListener = new ConfirmDeleteListener(this);
		clientClickListener = new ClientItemClick(this);
		orderClickListener = new SelectedPositionClick(this);
		searchListener = new SearchClick(this);
		searchWatcher = new SearchTextWatcher(this);
		routeListener = new RouteSpinnerListener(this);
		dayListener = new ReloadSelectionListener(this);
		repListener = new RepClienteSelectListener(this);
		locationListener = new PedidoActionClickListener(this);
		gpsDialogListener = new LocationSettingsClickListener(this);
	}

	// checks whether the selected client was verified recently; otherwise tries the current location
	// and, failing that, offers the available verification options
	static boolean checkClientVerification(frm_Pedido pedido)
	{
		boolean verified;
		boolean locationValid;

		// The validity window goes back `hourValidationCheck` hours from now, cast to whole
		// seconds, so 2.5 hours gives 9000 seconds. The limit is formatted as fixed-width
		// "yyyy-MM-dd HH:mm:ss" text, so the string comparison in SQL follows time order.
		Calendar limit = Calendar.getInstance();
		limit.setTime(new Date());
		limit.add(Calendar.SECOND, -(int) (AppConfig.currentClient.hourValidationCheck.getDouble() * 60.0 * 60.0));
		String limitText = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(limit.getTime());

		// Any stored verification for this client newer than the window skips all location and
		// barcode checks and returns true.
		if (AppDatabase.queryString("select 1 from apl_clienteverificacao where clie_id = '"
				+ AppConfig.currentClient.idField.getValue().replace("'", "''") + "' and datahora > '" + limitText + "'").equals("1"))
		{
			verified = true;
		}
		else
		{
			if (pedido.lastLocation != null)
			{
				// The arguments go latitude, latitude, longitude, longitude, in that order. The
				// distance is in metres because it is compared with the configured radius values.
				double distance = LocationFinder.distanceMeters(pedido.lastLocation.getLatitude(), AppConfig.currentClient.latitude.getDouble(),
						pedido.lastLocation.getLongitude(), AppConfig.currentClient.longitude.getDouble());
				double allowedRadius = -1.0;
				boolean withinRadius;

				// A network fix is checked against the lbp settings and a GPS fix against the lap
				// settings. A fix from any other provider never counts. For example, a GPS fix 80
				// m away with `lapCheck` "S" and `lapDistance` 100 sets `withinRadius` and records
				// 100 as the allowed radius.
				if (pedido.lastLocation.getProvider().equals(LocationManager.NETWORK_PROVIDER) && AppConfig.currentClient.lbpCheck.getValue().equals("S")
						&& distance <= AppConfig.currentClient.lbpDistance.getDouble())
				{
					withinRadius = true;
					allowedRadius = AppConfig.currentClient.lbpDistance.getDouble();
				}
				else
					withinRadius = false;

				if (pedido.lastLocation.getProvider().equals(LocationManager.GPS_PROVIDER) && AppConfig.currentClient.lapCheck.getValue().equals("S")
						&& distance <= AppConfig.currentClient.lapDistance.getDouble())
				{
					allowedRadius = AppConfig.currentClient.lapDistance.getDouble();
					withinRadius = true;
				}

				if (withinRadius)
				{
					Date fixTime;

					// From API 17 the wall-clock time of the fix is now minus the time since boot
					// plus the fix's time since boot, all in milliseconds. If the device booted
					// 1,000,000 ms ago and the fix was taken at 940,000 ms, the fix is 60 s old.
					// Older APIs treat the fix as taken now.
					if (Build.VERSION.SDK_INT >= 17)
						fixTime = new Date(System.currentTimeMillis() - SystemClock.elapsedRealtimeNanos() / 1000000L
								+ pedido.lastLocation.getElapsedRealtimeNanos() / 1000000L);
					else
						fixTime = new Date();

					Calendar oldestFix = Calendar.getInstance();
					oldestFix.setTime(new Date());
					oldestFix.add(Calendar.SECOND, -(int) (AppConfig.currentClient.hourValidationCheck.getDouble() * 60.0 * 60.0));

					// The fix must be no older than the same window used for stored verifications.
					// Only then is a type "1" record written with the fix's coordinates, provider,
					// time and both distances, marked as not sent ("N").
					if (fixTime.compareTo(oldestFix.getTime()) >= 0)
					{
						ClientVerification clientVerification = new ClientVerification();
						clientVerification.recordId.setValue(clientVerification.nextId());
						clientVerification.clientId.setValue(AppConfig.currentClient.idField.getValue());
						clientVerification.verificationType.setValue("1");
						clientVerification.verificationTime.setValue(new Date());
						clientVerification.latitude.setValue(pedido.lastLocation.getLatitude());
						clientVerification.longitude.setValue(pedido.lastLocation.getLongitude());
						clientVerification.locationTime.setValue(fixTime);
						clientVerification.locationType.setValue(pedido.lastLocation.getProvider());
						clientVerification.allowedDistance.setValue(allowedRadius);
						clientVerification.verifiedDistance.setValue(distance);
						clientVerification.sent.setValue("N");
						clientVerification.insertCurrent();
						locationValid = true;
					}
					else
						locationValid = false;
				}
				else
					locationValid = false;
			}
			else
				locationValid = false;

			if (locationValid)
				verified = true;
			else
			{
				// No usable fix, so the user is offered checks. Location is offered only when the
				// client has non-zero coordinates and at least one of lap or lbp is enabled with a
				// non-zero distance.
				boolean locationRequired = false;
				ArrayList<NamedIndexValue> options = new ArrayList<>();

				if (AppConfig.currentClient.latitude.getDouble() != 0.0 && AppConfig.currentClient.longitude.getDouble() != 0.0)
				{
					if (AppConfig.currentClient.lapCheck.getValue().equals("S") && AppConfig.currentClient.lapDistance.getDouble() != 0.0)
						locationRequired = true;

					if (AppConfig.currentClient.lbpCheck.getValue().equals("S") && AppConfig.currentClient.lbpDistance.getDouble() != 0.0)
						locationRequired = true;
				}

				if (locationRequired)
				{
					// A missing permission returns false. On API 23 and up a permission request is
					// also raised; the user has to try again after granting it.
					if (!pedido.hasLocationPermission())
					{
						if (needsRuntimePermission())
							pedido.requestLocationPermission();

						return false;
					}

					// When location is required, a disabled GPS provider returns false before the
					// barcode option is considered. The alert's listener is `gpsDialogListener`.
					if (!((LocationManager) pedido.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER))
					{
						AppUtils.showAlertWithListener("Libere o Servi\u00e7o de Localiza\u00e7\u00e3o GPS!", "Aten\u00e7\u00e3o", DrawableResIds.alert, pedido.gpsDialogListener, context);
						return false;
					}

					options.add(new NamedIndexValue("1", " Localiza\u00e7\u00e3o", DrawableResIds.location_pin));
				}

				// The barcode option is independent of location, so a client can be offered both
				// options, either one, or none.
				if (AppConfig.currentClient.cbCheck.getValue().equals("S"))
					options.add(new NamedIndexValue("2", " Codigo de Barra", DrawableResIds.qrcode));

				// With nothing to check, the client counts as verified. Otherwise the method
				// returns false and `PedidoOptionCallback` carries the flow on from the user's
				// choice.
				if (options.size() == 0)
					verified = true;
				else
				{
					OptionPickerDialog optionDialog = new OptionPickerDialog(context);
					optionDialog.listener = new PedidoOptionCallback(pedido);
					optionDialog.show(options);
					verified = false;
				}
			}
		}

		return verified;
	}

	static void showLocationFilter(frm_Pedido pedido)
	{
		// Clears both lists and leaves the client list empty. Only the distance panel stays
		// visible, so the search row moves to 80: the 40-unit filter row plus the 42-unit panel.
		clientList.items.clear();
		clientList.adapter.notifyDataSetChanged();
		orderList.clearItems();

		pedido.cityPanel.setVisibility(View.INVISIBLE);
		pedido.inactivePanel.setVisibility(View.INVISIBLE);
		pedido.routePanel.setVisibility(View.INVISIBLE);
		pedido.repPanel.setVisibility(View.INVISIBLE);
		pedido.distancePanel.setVisibility(View.VISIBLE);
		pedido.layoutControls(80);
	}

	public static void refreshSelection()
	{
		// Reloads the visit-status icons of the selected row in place and redraws it. It does
		// nothing without a selection. Because it uses the static `clientList`, it acts on the
		// most recently created form.
		if (clientList.hasSelection())
		{
			new ClientVisit();
			ClientVisit.loadVisitStatus(clientList.getSelectedItem().images, clientList.getSelectedKey(), false);
			clientList.adapter.notifyDataSetChanged();
		}
	}

	protected static boolean needsRuntimePermission()
	{
		// Runtime permission checks apply from API 23, which is SDK_INT above 22.
		return Build.VERSION.SDK_INT > 22;
	}

	private void applyFilter()
	{
		// Sends the selected filter code to its loader. Any code not listed, including "A", falls
		// through to `loadAgenda`. For "R" the list is first filled for the route and day already
		// chosen, and then the route panel is shown. Without a selection nothing is loaded.
		if (filterCombo.hasSelection())
		{
			if (filterCombo.getSelectedValue().equals("T"))
			{
				loadAllClients();
			}
			else if (filterCombo.getSelectedValue().equals("C"))
				showCityFilter();
			else if (filterCombo.getSelectedValue().equals("R"))
			{
				applyRouteDay();
				showRouteFilter();
			}
			else if (filterCombo.getSelectedValue().equals("I"))
				showInactiveFilter();
			else if (filterCombo.getSelectedValue().equals("RE"))
				showRepFilter();
			else if (filterCombo.getSelectedValue().equals("CN"))
				loadClientsFlagged();
			else if (filterCombo.getSelectedValue().equals("L"))
				showLocationFilter(this);
			else
				loadAgenda();
		}
	}

	private static void recordBarcodeVisit()
	{
		ClientVerification clientVerification;

		// A barcode verification (type "2") has no coordinates or distances. It is written for
		// `AppConfig.currentClient`, so that client must already be loaded.
		clientVerification = new ClientVerification();

		clientVerification.recordId.setValue(clientVerification.nextId());
		clientVerification.clientId.setValue(AppConfig.currentClient.idField.getValue());
		clientVerification.verificationType.setValue("2");
		clientVerification.verificationTime.setValue(new Date());
		clientVerification.sent.setValue("N");

		clientVerification.insertCurrent();
	}

	// load clients and visits according to schedule
	public final void loadAgenda()
	{
		CheckRow filteredCliente;
		String dataAtual;
		String hora;
		String atraso;
		String nfreshour;
		String nome;
		boolean hasData;
		CheckListAdapter clientListAdapter;
		Cursor rs;

		// The schedule view hides every filter panel, so the search row sits right under the
		// filter combo.
		cityPanel.setVisibility(View.INVISIBLE);
		inactivePanel.setVisibility(View.INVISIBLE);
		routePanel.setVisibility(View.INVISIBLE);
		repPanel.setVisibility(View.INVISIBLE);
		distancePanel.setVisibility(View.INVISIBLE);

		new AgendaTable();
		clientListAdapter = clientList.adapter;
		sortMode.equals("N");

		int idCli;
		int idHour;
		int Idatraso;
		int idFresh;
		int idName;

		// When this clause is not empty it adds a column to the select list, and `nfrescount` is
		// read from it below. When it is empty, `getColumnIndex("nfrescount")` is not used.
		String minDtPed = ClientQuery.recentInvoiceClause();

		dataAtual = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// Lists clients scheduled for today in time order. `atraso` counts each client's titles
		// whose due date is before today. With `filterByCompany`, clients with no company or with
		// the current company code pass.
		String SQLCmd
		= "select c.descricao, c.nomfant, c.id, a.hora hora,"
		+ "(select count(*) from apl_titulos t "
		+ " where t.clie_id = c.id "
		+ "   and t.dtvcto < '" + dataAtual + "') atraso" + minDtPed
		+ "  from apl_clientes c, apl_agenda a "
		+ "where c.id = a.clie_id"
		+ (AplConfig.filterByCompany ? "   and (ifnull(c.empresa,'') = '' or c.empresa = '" + AppConfig.companyCode + "')" : "")
		+ "   and a.data = '" + (new SimpleDateFormat("yyyy-MM-dd")).format(new Date()) + "' "
		+ "order by a.hora";

		rs = AppDatabase.database.rawQuery(SQLCmd, null);

		idCli = rs.getColumnIndex("id");
		idHour = rs.getColumnIndex("hora");
		Idatraso = rs.getColumnIndex("atraso");
		idFresh = rs.getColumnIndex("nfrescount");
		idName = rs.getColumnIndex("descricao");

		new ClientVisit();

		hasData = rs.moveToFirst();

		clientListAdapter.clear();

		while (hasData)
		{
			filteredCliente = new CheckRow();
			filteredCliente.tag = rs.getString(idCli);

			hora = rs.getString(idHour);
			nome = rs.getString(idName);
			filteredCliente.texts.add(hora + " - " + nome);

			// The icon order matters: the visit-status icons come first, and `onRestart` later
			// replaces index 0. Then comes the overdue alert or a -1 placeholder, then the
			// bought/not-bought hand when the recent-invoice clause is present.
			ClientVisit.loadVisitStatus(filteredCliente.images, rs.getString(idCli), true);

			atraso = rs.getString(Idatraso);

			// One or more overdue titles, for example an `atraso` of "2", adds the alert icon.
			// Zero adds the -1 placeholder so the later icons keep their slots.
			if (AppUtils.parseDouble(atraso) > 0)
				filteredCliente.images.add(DrawableResIds.alert);
			else
				filteredCliente.images.add(-1);

			if (!minDtPed.equals(""))
			{
				nfreshour = rs.getString(idFresh);

				if (AppUtils.parseDouble(nfreshour) > 0)
					filteredCliente.images.add(DrawableResIds.hand_pos);
				else
					filteredCliente.images.add(DrawableResIds.hand_neg);
			}

			clientListAdapter.rows.add(filteredCliente);

			hasData = rs.moveToNext();
		}

		rs.close();

		clientListAdapter.notifyDataSetChanged();

		orderList.clearItems();
		layoutControls(40);

		// `pendingRep` holds a client key from a previous form instance. The row is selected again
		// once and the key is then cleared.
		if (!pendingRep.equals(""))
		{
			clientList.selectByKey(pendingRep);
			pendingRep = "";
		}

		// A restored filter shows no count toast and consumes `pendingFilter`, while a filter
		// chosen by hand shows the number of clients loaded.
		if (!pendingFilter.equals(""))
			pendingFilter = "";
		else
			Toast.makeText(context, AppUtils.intToString(clientList.getAdapter().getCount()) + " Cliente (s)", Toast.LENGTH_SHORT).show();

		// Clears the carried-over search, route and rep, so a later form creation does not restore
		// values that belong to another filter. `initialFilter` itself is left alone.
		initialSearch = "";
		initialRoute = "";
		initialRep = "";
		extPanel.applyColor(clientList);
		clientList.setSelectionFromTop(0, 0);
	}

	public final void layoutControls(int searchTop)
	{
		int objTop;

		objTop = searchTop;

		// Positions are in 320-unit-wide logical coordinates scaled by `ScreenScale`. With the
		// barcode button the search box is 220 wide and the search button sits at x=220; without
		// it the box is 270 wide and the button sits at x=270.
		searchBox.setLayoutParams
		(
				ScreenScale.absoluteParams
				(
						hasBarcode ? 220 : 270,
						39,
						0,
						objTop
				)
		);

		searchButton.setLayoutParams
		(
				ScreenScale.absoluteParams
				(
						50,
						39,
						hasBarcode ? 220 : 270,
						objTop
				)
		);

		if (hasBarcode)
			qrButton.setLayoutParams
			(
					ScreenScale.absoluteParams
					(
							50,
							39,
							270,
							objTop
					)
			);

		// The client list starts 40 below the search row and is 320 minus `searchTop` high, so its
		// bottom stays at 360, just above the buttons at 365. For example, `searchTop` 80 puts the
		// list at 120 with a height of 240.
		clientList.setLayoutParams(ScreenScale.absoluteParams(320, 320 - searchTop, 0, objTop + 40));
	}

	public final void loadOrders(String clientCode)
	{
		Cursor rs;
		IconListboxAdapter orderListAdapter;
		boolean canFilter;

		// Loads the client into the shared `currentClient` first, and later verification and menu
		// actions read it from there. If the load fails, the order list is left showing its
		// previous contents.
		AppConfig.currentClient.idField.setValue(clientCode);
		AppConfig.currentClient.idField.getValue();

		if (AppConfig.currentClient.loadByKeyValues())
		{
			new Pedido();
			String clientId = AppConfig.currentClient.idField.getValue();

			orderListAdapter = new IconListboxAdapter(context);
			orderListAdapter.setNotifyOnChange(true);

			String SQLCmd
					=
					"select t.id id, t.numero numero, t.vlrsaldo, t.vlrsalprev from apl_pedidos t where t.clie_id = '" + clientId.replace("'", "''") + "'";

			rs = AppDatabase.database.rawQuery(SQLCmd, null);

			int idIdentity = rs.getColumnIndex("id");
			int idNumber = rs.getColumnIndex("numero");
			int idVlrSaldo = rs.getColumnIndex("vlrsaldo");
			int idVlrSalPrev = rs.getColumnIndex("vlrsalprev");

			boolean hasRows = rs.moveToFirst();

			int color;
			// balanceFlags needs at least three ';'-separated fields. The third field equal to
			// "S" turns on balance colouring.
			canFilter = AplConfig.balanceFlags.split(";", -1)[2].equals("S");

			while (hasRows)
			{
				color = -1;

				// Balance colouring: a negative balance gives `saldo_neg`. A positive balance or a
				// positive expected balance gives `saldo_pos`, so a balance of 0 with 15 expected
				// is `saldo_pos`. Otherwise `nulo`. With colouring off every entry gets -1.
				if (canFilter)
				{
					if (AppUtils.parseDouble(rs.getString(idVlrSaldo)) < 0)
						color = DrawableResIds.saldo_neg;
					else if ((AppUtils.parseDouble(rs.getString(idVlrSaldo)) > 0) || (AppUtils.parseDouble(rs.getString(idVlrSalPrev)) > 0))
						color = DrawableResIds.saldo_pos;
					else
						color = DrawableResIds.nulo;
				}

				orderListAdapter.add(new NamedIndexValue(rs.getString(idIdentity), rs.getString(idNumber), color));
				hasRows = rs.moveToNext();
			}

			rs.close();
			// Sorting with a null comparator uses the entries' natural order. A new adapter
			// replaces the previous one on each call.
			orderListAdapter.sort(null);
			orderList.setAdapter(orderListAdapter);
		}
	}

	public final void showRouteFilter()
	{
		RouteTable routeTable;

		routePanel.setVisibility(View.VISIBLE);
		cityPanel.setVisibility(View.INVISIBLE);
		inactivePanel.setVisibility(View.INVISIBLE);
		repPanel.setVisibility(View.INVISIBLE);
		distancePanel.setVisibility(View.INVISIBLE);

		// The route list is built only the first time, from distinct route codes with the
		// description falling back to the code when empty. Routes of other companies are excluded
		// when `filterByCompany` is set.
		if (routeCombo.getAdapter() == null)
		{
			routeTable = new RouteTable();

			routeCombo.setAdapter
			(
					AppUtils.createSpinnerAdapter
					(
							"select distinct t.codigo id, CASE ifnull(t.descricao,'') WHEN '' THEN t.codigo ELSE t.descricao END descricao " +
								" from apl_roteiros t" +
								(AplConfig.filterByCompany ? " where (ifnull(t.empresa,'') = '' or t.empresa = '" + AppConfig.companyCode + "')" : ""),

								context
					)
			);

			// When the adapter holds exactly two entries, the second is preselected so the user
			// does not have to pick.
			if (((TextSpinnerAdapter)routeCombo.getAdapter()).getCount() == 2)
				routeCombo.setSelection(1);
		}

		// An existing selection reloads the clients by calling the route listener directly with
		// null views, so that listener must not use its view arguments.
		if (routeCombo.hasSelection())
			routeListener.onItemSelected(null, null, 0, 0);
		else
		{
			clientList.items.clear();

			// Without a selection the list is emptied, and a carried-over route value is selected
			// once to restore the earlier screen.
			if (!pendingSearch.equals(""))
			{
				routeCombo.selectByValue(pendingSearch);
				pendingSearch = "";
			}
		}

		layoutControls(120);
	}

	@Override
	public final void openMenu()
	{
		// Posts the menu opening to this thread's message queue 10 ms later instead of running it
		// inside the current call.
		new Handler().postDelayed(new PedidoMenuRunnable(this), 10L);
	}

	public final void showCityFilter()
	{
		Cursor rs;
		TextSpinnerAdapter adapter;
		boolean hasData;

		cityPanel.setVisibility(View.VISIBLE);
		inactivePanel.setVisibility(View.INVISIBLE);
		routePanel.setVisibility(View.INVISIBLE);
		repPanel.setVisibility(View.INVISIBLE);
		distancePanel.setVisibility(View.INVISIBLE);
		layoutControls(120);

		// Cities are read only the first time and only those linked to at least one address. The
		// index names are swapped: `idDescription` points at the id column and `idCity` at the
		// description, so each entry is built as (id, description).
		if (cityCombo.getAdapter() == null)
		{
			int idCity;
			int idDescription;

			new CityTable();

			adapter = new TextSpinnerAdapter(context);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			String SQLCmd = "select distinct t.descricao descricao, t.id id "
				+ " from apl_cidades t, apl_enderecos e"
				+ " where t.id = e.cidade_id"
				+ (AplConfig.filterByCompany ? "   and (ifnull(t.empresa,'') = '' or t.empresa = '" + AppConfig.companyCode + "')" : "");

			rs = AppDatabase.database.rawQuery(SQLCmd, null);

			idCity = rs.getColumnIndex("descricao");
			idDescription = rs.getColumnIndex("id");

			hasData = rs.moveToFirst();

			// An entry with a null key and empty text is added before the cities, and the sort
			// then orders it among them by natural order.
			adapter.add(new NamedValue(null, ""));

			while (hasData)
			{
				adapter.add(new NamedValue(rs.getString(idDescription), rs.getString(idCity)));
				hasData = rs.moveToNext();
			}

			rs.close();
			adapter.sort(null);
			cityCombo.setAdapter(adapter);
		}

		if (cityCombo.hasSelection())
			cityListener.onItemSelected(null, null, 0, 0);
		else
		{
			clientList.items.clear();

			if (!pendingSearch.equals(""))
			{
				cityCombo.selectByValue(pendingSearch);
				pendingSearch = "";
			}
		}
	}

	public final void showRepFilter()
	{
		cityPanel.setVisibility(View.INVISIBLE);
		inactivePanel.setVisibility(View.INVISIBLE);
		routePanel.setVisibility(View.INVISIBLE);
		repPanel.setVisibility(View.VISIBLE);
		distancePanel.setVisibility(View.INVISIBLE);

		layoutControls(80);

		if (repCombo.getAdapter() == null)
		{
			// The rep list is built once, and the `true` argument is passed through to
			// `RepTable.buildSpinner`. Selection and restore then work as for the route and city
			// filters.
			repCombo.setAdapter(new RepTable().buildSpinner(context, true));
		}

		if (repCombo.hasSelection())
			repListener.onItemSelected(null, null, 0, 0);
		else
		{
			clientList.items.clear();

			if (!pendingSearch.equals(""))
			{
				repCombo.selectByValue(pendingSearch);
				pendingSearch = "";
			}
		}
	}

	public final void loadAllClients()
	{
		cityPanel.setVisibility(View.INVISIBLE);
		inactivePanel.setVisibility(View.INVISIBLE);
		routePanel.setVisibility(View.INVISIBLE);
		repPanel.setVisibility(View.INVISIBLE);
		distancePanel.setVisibility(View.INVISIBLE);
		new ClientQuery();
		// The last argument is false here and true in `loadClientsFlagged`; apart from that the
		// two loaders do the same steps.
		ClientQuery.loadClientList(clientList.adapter, sortMode.equals("N"), false);
		orderList.clearItems();
		layoutControls(40);

		if (!pendingRep.equals(""))
		{
			clientList.selectByKey(pendingRep);
			pendingRep = "";
		}

		if (!pendingFilter.equals(""))
			pendingFilter = "";
		else
			Toast.makeText(context, AppUtils.intToString(clientList.items.size()) + " Cliente (s)", Toast.LENGTH_SHORT).show();

		initialSearch = "";
		initialRoute = "";
		initialRep = "";
		extPanel.applyColor(clientList);
		clientList.setSelectionFromTop(0, 0);
	}

	public final void loadClientsFlagged()
	{
		cityPanel.setVisibility(View.INVISIBLE);
		inactivePanel.setVisibility(View.INVISIBLE);
		routePanel.setVisibility(View.INVISIBLE);
		repPanel.setVisibility(View.INVISIBLE);
		distancePanel.setVisibility(View.INVISIBLE);
		new ClientQuery();
		ClientQuery.loadClientList(clientList.adapter, sortMode.equals("N"), true);
		orderList.clearItems();
		layoutControls(40);

		if (!pendingRep.equals(""))
		{
			clientList.selectByKey(pendingRep);
			pendingRep = "";
		}

		if (!pendingFilter.equals(""))
			pendingFilter = "";
		else
			Toast.makeText(context, AppUtils.intToString(clientList.items.size()) + " Cliente (s)", Toast.LENGTH_SHORT).show();

		initialSearch = "";
		initialRoute = "";
		initialRep = "";
		extPanel.applyColor(clientList);
		clientList.setSelectionFromTop(0, 0);
	}

	public final void showInactiveFilter()
	{
		String dateFilter;

		cityPanel.setVisibility(View.INVISIBLE);
		inactivePanel.setVisibility(View.VISIBLE);
		routePanel.setVisibility(View.INVISIBLE);
		repPanel.setVisibility(View.INVISIBLE);
		distancePanel.setVisibility(View.INVISIBLE);

		layoutControls(80);

		// A carried-over date is restored and loaded without a toast. Only this branch selects
		// `pendingRep` again.
		if (!pendingSearch.equals(""))
		{
			inactiveDateButton.setText(pendingSearch);
			pendingSearch = "";

			// The button text must be exactly "dd/MM/yyyy". Characters 6–9 give the year, 3–4 the
			// month and 0–1 the day, and they are joined as "yyyy-MM-dd" for the query. Any other
			// text misreads or throws.
			dateFilter = inactiveDateButton.getText().toString().substring(6, 10) + "-" +
						 inactiveDateButton.getText().toString().substring(3, 5) + "-" +
							inactiveDateButton.getText().toString().substring(0, 2);

			new ClientQuery();
			ClientQuery.loadInactiveClients(clientList.adapter, sortMode.equals("N"), dateFilter);

			if (!pendingRep.equals(""))
			{
				clientList.selectByKey(pendingRep);
				pendingRep = "";
			}
		}
		else
		{
			dateFilter = inactiveDateButton.getText().toString().substring(6, 10) + "-" +
					 inactiveDateButton.getText().toString().substring(3, 5) + "-" +
						inactiveDateButton.getText().toString().substring(0, 2);

			new ClientQuery();
			ClientQuery.loadInactiveClients(clientList.adapter, sortMode.equals("N"), dateFilter);
			Toast.makeText(context, AppUtils.intToString(clientList.getAdapter().getCount()) + " Cliente (s)", Toast.LENGTH_SHORT).show();
		}

		// Stores the shown date so that a later form creation can restore it through
		// `pendingSearch`. The route and rep are cleared.
		initialSearch = inactiveDateButton.getText().toString();
		initialRoute = "";
		initialRep = "";

		orderList.clearItems();
		extPanel.applyColor(clientList);
		clientList.setSelectionFromTop(0, 0);
	}

	public final boolean checkSyncValidity()
	{
		boolean canProceed;
		boolean requiresPassword;
		long daysWithoutSync;
		long maxDaysWithoutSync;

		canProceed = true;

		// `syncLimits` must hold at least one element. The first element is the most days allowed
		// since the last sync, and the check is skipped when either it or `lastSyncDate` is empty.
		if (!(AplConfig.syncLimits[0].equals("") || (AppConfig.lastSyncDate.equals(""))))
		{
			maxDaysWithoutSync = AppUtils.parseLong(AplConfig.syncLimits[0]);
			daysWithoutSync = 0;

			try
			{
				// Whole days between now and midnight of the stored date, found by integer
				// division by 86,400,000 ms. Two and a half days gives 2. A parse failure leaves
				// 0, so the check passes.
				daysWithoutSync = (new Date().getTime() - new SimpleDateFormat("yyyy-MM-dd").parse(AppConfig.lastSyncDate.substring(0, 10)).getTime()) / (1000 * 60 * 60 * 24);
			}
			catch (ParseException e1)
			{
				e1.printStackTrace();
			}

			// The comparison is strictly greater, so with a limit of 5, five days since sync still
			// passes and six fails.
			if (daysWithoutSync > maxDaysWithoutSync)
				canProceed = false;
		}

		// The second element limits days since the last full send (`DtUltRemeTot`). It is checked
		// only if the first limit passed and the stored value is not empty.
		if (canProceed && (AplConfig.syncLimits.length > 1 && !AplConfig.syncLimits[1].equals("")))
		{
			String lastCompleteSync = AppConfig.parametros.getValor("DtUltRemeTot");

			if (!lastCompleteSync.equals(""))
			{
				maxDaysWithoutSync = AppUtils.parseLong(AplConfig.syncLimits[1]);
				daysWithoutSync = 0;

				try
				{
					daysWithoutSync = (new Date().getTime() - new SimpleDateFormat("yyyy-MM-dd").parse(lastCompleteSync.substring(0, 10)).getTime()) / (1000 * 60 * 60 * 24);
				}
				catch (ParseException e1)
				{
					e1.printStackTrace();
				}

				if (daysWithoutSync > maxDaysWithoutSync)
					canProceed = false;
			}
		}

		if (!canProceed)
		{
			// A third element of "S" allows a release password instead of forcing a sync right
			// away.
			requiresPassword = AplConfig.syncLimits.length > 2 && AplConfig.syncLimits[2].equals("S");

			if (requiresPassword)
			{
				// A release already stored for today skips the prompt, so one correct password
				// covers the rest of that day.
				if (!AppConfig.parametros.getValor("MaxDiSeCoRe_Lib").equals((new SimpleDateFormat("yyyy-MM-dd")).format(new Date())))
				{
					final ModalDialogHelper dialog = new ModalDialogHelper();

					if (dialog.showConfirm
					(
						"M\u00E1ximo de dias sem comunicar excedido. Para continuar solicite a senha ao administrador do sistema. Deseja continuar?",
						"Aten\u00E7\u00E3o", "Sim", "N\u00E3o", context
					))
					{
						String senhaInformada = dialog.askText("Senha", "Informe a senha de libera\u00E7\u00E3o:", context);
						new ClockGuard();

						// The helper's confirm and text prompts return the answer in line. A wrong
						// password shows a warning and returns false straight away, without
						// opening the sync screen.
						if (!senhaInformada.equals(ClockGuard.buildChecksum("0", AppConfig.repCode, "")))
						{
							AppUtils.showWarning("Senha Inv\u00E1lida!", "Aten\u00E7\u00E3o", context);
							return false;
						}
						else
						{
							// Records today's date as the release day, which the check above
							// compares against.
							AppConfig.parametros.setValor("MaxDiSeCoRe_Lib", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
							canProceed = true;
						}
					}
					else
						canProceed = false;
				}
				else
					canProceed = true;
			}
			else
			{
				final ModalDialogHelper dialog = new ModalDialogHelper();
				dialog.showMessage("Efetue um processo de comunica\u00E7\u00E3o.", "Aten\u00E7\u00E3o", context);
			}
		}

		// Any remaining failure, including declining the prompt or the no-password message, opens
		// the sync screen and closes this one.
		if (!canProceed)
		{
			startActivity(new Intent(context, frm_Comunica.class));
			finish();
		}

		return canProceed;
	}

	public final void applyRouteDay()
	{
		String routeCode;
		String day;

		// Both the route and the day must be chosen. The route id is looked up by code and
		// weekday, and the clients of that route are loaded.
		if (routeCombo.hasSelection() && dayCombo.hasSelection())
		{
			routeCode = ((String) routeCombo.getSelectedValue());

			day = ((String) dayCombo.getSelectedValue());

			new RouteClientTable();
			new RouteTable();

			RouteClientTable.fillRouteClients
					(
							clientList.adapter,
							sortMode.equals("N"),
							AppDatabase.queryString("select id from apl_roteiros where codigo = '" + routeCode.replace("'", "''") + "'  " +
													" and diasemana = '" + day.replace("'", "''") + "'")
					);

			// `initialRoute` is given the day value, not the route code.
			initialRoute = day;
			initialRep = "";

			if (!pendingRep.equals(""))
			{
				clientList.selectByKey(pendingRep);
				pendingRep = "";
			}

			if (!pendingFilter.equals(""))
				pendingFilter = "";
			else
				Toast.makeText(context, AppUtils.intToString(clientList.getAdapter().getCount()) + " Cliente (s)", Toast.LENGTH_SHORT).show();

			extPanel.applyColor(clientList);
			clientList.setSelectionFromTop(0, 0);
		}
	}

	public final void requestLocation()
	{
		// On API 22 and below, `hasLocationPermission` is true, so the locator starts right away.
		// On newer APIs a missing permission only raises the request, and the user has to trigger
		// the search again.
		if (!hasLocationPermission())
		{
			if (needsRuntimePermission())
				requestLocationPermission();
		}
		else
		{
			locator = new LocationFinder();
			locator.setCallback(new ClienteLocationListener(this));
			locator.startLocating(this, context, "Buscando localiza\u00E7\u00E3o.....");
		}
	}

	public final boolean hasLocationPermission()
	{
		// Both fine and coarse location must be granted. Either one alone is not enough.
		return (!needsRuntimePermission()) || (checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) == android.content.pm.PackageManager.PERMISSION_GRANTED &&
												checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) == android.content.pm.PackageManager.PERMISSION_GRANTED);
	}

	protected final void requestLocationPermission()
	{
		String[] permissions = new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION};
		// Permission results for this request come back with request code 200.
		int REQUEST_CODE = 200;
		requestPermissions(permissions, REQUEST_CODE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		ScanResult scanResult;
		String serviceCode;

		// A null content means no code was read, for example a cancelled scan, and then nothing
		// happens.
		scanResult = ScanResultParser.parse(resultCode, intent);

		if (scanResult.getContents() != null)
		{
			// Only the first ';'-separated field is used, so "123;ABC" gives "123". The appended
			// ";;;" ensures the split always yields several fields.
			serviceCode = (scanResult.getContents() + ";;;").split("\\;", -1)[0];

			// Action 1 replaces the list with the scanned client alone, selects it by simulating a
			// tap on row 0, and records a barcode visit if the client requires one. It then resets
			// the filter combo and hides all panels.
			if (pendingAction == 1)
			{
				if (new ClientQuery().loadByKey(serviceCode))
				{
					new ClientQuery();
					ClientQuery.loadClientById(clientList.adapter, sortMode.equals("N"), serviceCode);

					if (clientList.getAdapter().getCount() > 0)
					{
						clientList.setSelection(0);

						clientClickListener.onItemClick(null, null, 0, 0);

						if (AppConfig.currentClient.cbCheck.getValue().equals("S"))
							recordBarcodeVisit();
					}

					filterCombo.setSelection(0);

					cityPanel.setVisibility(View.INVISIBLE);
					inactivePanel.setVisibility(View.INVISIBLE);
					routePanel.setVisibility(View.INVISIBLE);
					repPanel.setVisibility(View.INVISIBLE);
					distancePanel.setVisibility(View.INVISIBLE);
					layoutControls(40);

					extPanel.applyColor(clientList);
					clientList.setSelectionFromTop(0, 0);
				}
				else
					ErrorDialogs.showError("Cliente inv\u00E1lido: " + serviceCode, "Aten\u00E7\u00E3o", context);
			}
			else if (pendingAction == 2)
			{
				// Action 2 accepts only the code of the client already selected. A match records
				// the barcode visit and starts the new order with dialogs suppressed, and the flag
				// is restored afterwards.
				if (AppConfig.currentClient.idField.getValue().equals(serviceCode))
				{
					recordBarcodeVisit();
					showDialogs = false;
					newOrderListener.onClick(null);
					showDialogs = true;
				}
				else
					ErrorDialogs.showError("Codigo de barra inv\u00E1lido para o cliente selecionado.", "Aten\u00E7\u00E3o", context);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Without an open database the screen closes at once, before any static field is set.
		if (AppDatabase.database == null)
		{
			this.finish();
			return;
		}

		sortMode = AplConfig.campoExibidoList[0];
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		AbsoluteLayout mainLayout = new AbsoluteLayout(this);
		mainLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		context = this;
		instance = this;

		filterLabel = new FLabel(this);

		filterLabel.setTextSize(18f);
		filterLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		filterLabel.setFPadding(0, 0, 5, 0);
		mainLayout.addView(filterLabel, ScreenScale.absoluteParams(70, 40, 0, 0));
		filterLabel.setText("Filtro");

		filterCombo = new FComboBox(this);
		mainLayout.addView(filterCombo, ScreenScale.absoluteParams(200, 40, 70, 0));
		TextSpinnerAdapter filtersAdapter = new TextSpinnerAdapter(context);
		filtersAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		menuIcon = new ImageView(this);
		menuIcon.setImageDrawable(getResources().getDrawable(DrawableResIds.menu));
		mainLayout.addView(menuIcon, ScreenScale.absoluteParams(50, 40, 270, 0));
		menuIcon.setOnClickListener(new PedidoRefreshClickListener(this));

		cityPanel = new FPanel(context);
		// The city, inactive, route, rep and distance panels are all placed at y=40 under the
		// filter row and overlap. The loaders keep at most one of them visible, and
		// `layoutControls` moves the search row below it.
		mainLayout.addView(cityPanel, ScreenScale.absoluteParams(320, 80, 0, 40));

		cityLabel = new FLabel(context);
		cityLabel.setText("Cidade");
		cityLabel.setTextSize(15f);
		cityLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		cityPanel.addView(cityLabel, ScreenScale.absoluteParams(50, 36, 0, 2));

		cityCombo = new FComboBox(context);
		cityPanel.addView(cityCombo, ScreenScale.absoluteParams(270, 40, 50, 0));
		cityCombo.setOnItemSelectedListener(cityListener);

		neighborhoodLabel = new FLabel(context);
		neighborhoodLabel.setText("Bairro");
		neighborhoodLabel.setTextSize(15f);
		neighborhoodLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		cityPanel.addView(neighborhoodLabel, ScreenScale.absoluteParams(50, 36, 0, 42));

		neighborhoodCombo = new FComboBox(context);
		cityPanel.addView(neighborhoodCombo, ScreenScale.absoluteParams(270, 40, 50, 40));
		neighborhoodCombo.setOnItemSelectedListener(neighborhoodListener);

		inactivePanel = new FPanel(context);
		mainLayout.addView(inactivePanel, ScreenScale.absoluteParams(320, 40, 0, 40));

		inactiveLabel = new FLabel(context);
		inactiveLabel.setText("Inat. desde");
		inactiveLabel.setGravity(Gravity.RIGHT);
		inactiveLabel.setTextSize(18f);
		inactivePanel.addView(inactiveLabel, ScreenScale.absoluteParams(100, 40, 0, 0));

		inactiveDateButton = new FButton(context);
		inactiveDateButton.setTextSize(20f);
		inactiveDateButton.setOnClickListener(dateButtonListener);

		inactivePanel.addView(inactiveDateButton, ScreenScale.absoluteParams(200, 40, 100, 0));

		// The inactive date starts one month before today, shown as "dd/MM/yyyy", which is the
		// format the inactive filter parses.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MONTH, -1);

		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		inactiveDateButton.setText(sdf.format(cal.getTime()));

		routePanel = new FPanel(context);
		mainLayout.addView(routePanel, ScreenScale.absoluteParams(320, 85, 0, 40));

		routeLabel = new FLabel(context);
		routeLabel.setText("Roteiro");
		routeLabel.setTextSize(15f);
		routeLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		routePanel.addView(routeLabel, ScreenScale.absoluteParams(50, 36, 0, 2));

		routeCombo = new FComboBox(context);
		routePanel.addView(routeCombo, ScreenScale.absoluteParams(270, 40, 50, 0));
		routeCombo.setOnItemSelectedListener(routeListener);

		dayLabel = new FLabel(context);
		dayLabel.setText("Dia");
		dayLabel.setTextSize(15f);
		dayLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		routePanel.addView(dayLabel, ScreenScale.absoluteParams(50, 36, 0, 42));

		dayCombo = new FComboBox(context);
		routePanel.addView(dayCombo, ScreenScale.absoluteParams(270, 40, 50, 40));
		dayCombo.setOnItemSelectedListener(dayListener);

		repPanel = new FPanel(context);
		mainLayout.addView(repPanel, ScreenScale.absoluteParams(320, 42, 0, 40));

		repLabel = new FLabel(context);
		repLabel.setText("Rep");
		repLabel.setTextSize(15f);
		repLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		repPanel.addView(repLabel, ScreenScale.absoluteParams(50, 40, 0, 0));

		repCombo = new FComboBox(context);
		repPanel.addView(repCombo, ScreenScale.absoluteParams(270, 40, 50, 0));
		repCombo.setOnItemSelectedListener(repListener);

		distancePanel = new FPanel(context);
		mainLayout.addView(distancePanel, ScreenScale.absoluteParams(320, 42, 0, 40));

		distanceCombo = new FComboBox(context);
		distancePanel.addView(distanceCombo, ScreenScale.absoluteParams(270, 40, 0, 0));

		// Values are distances in metres, shown as labels. The first entry has a null value and
		// empty text.
		TextSpinnerAdapter distanceAdapter = new TextSpinnerAdapter(context);
		distanceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		distanceAdapter.add(new NamedValue(null, ""));
		distanceAdapter.add(new NamedValue("100", "100 M"));
		distanceAdapter.add(new NamedValue("200", "200 M"));
		distanceAdapter.add(new NamedValue("500", "500 M"));
		distanceAdapter.add(new NamedValue("1000", "1 Km"));
		distanceAdapter.add(new NamedValue("2000", "2 Km"));
		distanceAdapter.add(new NamedValue("5000", "5 Km"));
		distanceAdapter.add(new NamedValue("10000", "10 Km"));
		distanceAdapter.add(new NamedValue("20000", "20 Km"));
		distanceAdapter.add(new NamedValue("50000", "50 Km"));

		distanceCombo.setAdapter(distanceAdapter);

		distanceCombo.setOnItemSelectedListener(new PedidoSpinnerSelectListener(this));

		locationButton = new ImageButton(context);

		distancePanel.addView(locationButton, ScreenScale.absoluteParams(50, 40, 270, 0));

		locationButton.setImageDrawable(BitmapScaler.loadScaledDrawable(context, DrawableResIds.location_pin, 36));
		locationButton.setOnClickListener(locationListener);

		// All panels start hidden, and the first filter selection decides which one appears.
		cityPanel.setVisibility(View.INVISIBLE);
		inactivePanel.setVisibility(View.INVISIBLE);
		routePanel.setVisibility(View.INVISIBLE);
		repPanel.setVisibility(View.INVISIBLE);
		distancePanel.setVisibility(View.INVISIBLE);

		searchBox = new FTextBox(context);
		searchBox.setSingleLine();
		searchBox.setTextSize(18f);
		searchBox.addTextChangedListener(searchWatcher);
		mainLayout.addView(searchBox, ScreenScale.absoluteParams(220, 39, 0, 110));

		searchButton = new FImageButton(context);
		searchButton.setScaleType(ImageView.ScaleType.CENTER);
		searchButton.setImageDrawable(FColor.tintDrawable(BitmapScaler.loadScaledDrawable(context, DrawableResIds.search, 36),
				getResources().getColor(ControlResIds.co_icon)));
		searchButton.setFPadding(1, 1, 1, 1);
		mainLayout.addView(searchButton, ScreenScale.absoluteParams(50, 40, 220, 110));
		searchButton.setOnClickListener(searchListener);

		// `clientList` is rebuilt on each creation, so the static reference follows the newest
		// form.
		clientList = new FListViewIconColor((this));
		clientList.adapter.useAbsolutePositions = true;
		clientList.entries.add(new ColumnSpec(304, 41, 16, 0, 17, false, 19, getResources().getColor(ControlResIds.co_listtext), (byte)0));

		// Six 16×16 icon slots per row hold the icons that the loaders add to each row's image
		// list.
		clientList.labels.add(new ListIconMark(16, 16, 0, 0));
		clientList.labels.add(new ListIconMark(16, 16, 0, 18));
		clientList.labels.add(new ListIconMark(16, 16, 0, 36));
		clientList.labels.add(new ListIconMark(16, 16, 0, 54));
		clientList.labels.add(new ListIconMark(16, 16, 18, 54));
		clientList.labels.add(new ListIconMark(16, 16, 36, 54));

		clientList.adapter.highlightSelected = true;
		clientList.setOnItemClickListener(clientClickListener);
		mainLayout.addView(clientList, ScreenScale.absoluteParams(320, 150, 0, 150));

		orderList = new FListBoxIcon((this));
		orderList.setPadding(1, 1, 1, 1);
		orderList.setOnItemClickListener(orderClickListener);
		mainLayout.addView(orderList, ScreenScale.absoluteParams(90, 88, 225, 365));

		// `SelsCliPed` is a comma-separated list of filter codes. The combo options are added in
		// this fixed order whatever the order of the codes in the config, after an entry with a
		// null value and empty text.
		String[] camposSelecao = AppConfig.configTable.getValor("SelsCliPed").split(",");

		filtersAdapter.add(new NamedValue(null, ""));

		if (AppUtils.indexOfString(camposSelecao, "A")  >= 0)
			filtersAdapter.add(new NamedValue("A", "Agendados"));

		if (AppUtils.indexOfString(camposSelecao, "R")  >= 0)
			filtersAdapter.add(new NamedValue("R", "Roteiro"));

		if (AppUtils.indexOfString(camposSelecao, "C")  >= 0)
			filtersAdapter.add(new NamedValue("C", "Cidade"));

		if (AppUtils.indexOfString(camposSelecao, "T")  >= 0)
			filtersAdapter.add(new NamedValue("T", "Todos"));

		if (AppUtils.indexOfString(camposSelecao, "I")  >= 0)
			filtersAdapter.add(new NamedValue("I", "Inativos"));

		// "RE" is offered only when flagEnabled is set.
		if (AppConfig.flagEnabled && (AppUtils.indexOfString(camposSelecao, "RE")  >= 0))
			filtersAdapter.add(new NamedValue("RE", "Representante"));

		if (AppUtils.indexOfString(camposSelecao, "CN")  >= 0)
			filtersAdapter.add(new NamedValue("CN", "Clientes Novos"));

		if (AppUtils.indexOfString(camposSelecao, "L")  >= 0)
			filtersAdapter.add(new NamedValue("L", "Localiza\u00E7\u00E3o"));

		// "CB" is not a filter. It adds the QR scan button next to the search box and turns on
		// `hasBarcode`.
		if (AppUtils.indexOfString(camposSelecao, "CB")  >= 0)
		{
			hasBarcode = true;
			qrButton = new FImageButton(context);
			qrButton.setImageDrawable(BitmapScaler.loadScaledDrawable(context, DrawableResIds.qrcode, 40));

			mainLayout.addView(qrButton, ScreenScale.absoluteParams(50, 40, 270, 110));
			qrButton.setOnClickListener(new BarcodeScanClickListener(this));
		}

		// The filter listener is attached after the adapter is set, and before the startup
		// selection below.
		filterCombo.setAdapter(filtersAdapter);
		filterCombo.setOnItemSelectedListener(filterListener);

		newButton = new FButton(this);
		newButton.setText("Novo");
		newButton.setTextSize(18f);
		newButton.setCompoundDrawablesWithIntrinsicBounds
		(
			null,
			null,
			BitmapScaler.loadScaledDrawable(context, DrawableResIds.mais, 24),
			null
		);

		mainLayout.addView(newButton, ScreenScale.absoluteParams(110, 45, 0, 365));
		newButton.setOnClickListener(newOrderListener);

		changeButton = new FButton(this);
		changeButton.setText("Alterar");
		changeButton.setTextSize(18f);
		changeButton.setOnClickListener(changeListener);
		changeButton.setCompoundDrawablesWithIntrinsicBounds
		(
			null,
			null,
			BitmapScaler.loadScaledDrawable(context, DrawableResIds.edit, 24),
			null
		);

		mainLayout.addView(changeButton, ScreenScale.absoluteParams(110, 45, 110, 365));

		deleteButton = new FButton(this);
		deleteButton.setText("Excluir");
		deleteButton.setTextSize(18f);

		deleteButton.setCompoundDrawablesWithIntrinsicBounds
		(
			null,
			null,
			BitmapScaler.loadScaledDrawable(context, DrawableResIds.delete, 20),
			null
		);

		deleteButton.setOnClickListener(deleteListener);
		mainLayout.addView(deleteButton, ScreenScale.absoluteParams(110, 45, 0, 410));

		queryButton = new FButton(this);
		queryButton.setText("Consulta");
		queryButton.setTextSize(17f);
		queryButton.setPadding(0, 0, 5, 0);
		queryButton.setCompoundDrawablesWithIntrinsicBounds
		(
			null,
			null,
			BitmapScaler.loadScaledDrawable(context, DrawableResIds.view, 32),
			null
		);

		queryButton.setOnClickListener(queryListener);
		mainLayout.addView(queryButton, ScreenScale.absoluteParams(110, 45, 110, 410));

		// The extension panel gets a back reference to this form and is colour-applied to the
		// client list by every loader. It is placed 5 units high and hidden.
		extPanel = FormFactory.getPedidoPanel(context);
		extPanel.pedidoForm = this;
		mainLayout.addView(extPanel, ScreenScale.absoluteParams(320, 5, 0, 420));
		extPanel.setBackgroundColor(Color.GREEN);

		extPanel.isReadOnly();
		extPanel.setVisibility(View.INVISIBLE);

		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		rootLayout = mainLayout;
		setContentView(rootLayout);

		Bundle extras = getIntent().getExtras();

		// Without extras the form restores the default filter from `SelCliDefault`, or the
		// carried-over `initial*` values. "PESQ" puts the saved text in the search box and runs
		// the search listener.
		if (extras == null)
		{
			if (initialFilter.equals(""))
			{
				AppUtils.selectComboItem(filterCombo, AppConfig.configTable.getValor("SelCliDefault"));
			}
			else
			{
				pendingFilter = initialFilter;
				pendingSearch = initialSearch;
				pendingRoute = initialRoute;
				pendingRep = initialRep;

				if (initialFilter.equals("PESQ"))
				{
					searchBox.setText(initialSearch);
					searchListener.onClick(null);
				}
				else
					AppUtils.selectComboItem(filterCombo, initialFilter);
			}
		}
		else
		{
			// Extras from a caller open the screen on one client and order. The list holds only
			// that client, row 0 is tapped through the click listener, and the order is then
			// selected by its id.
			String clienteId = extras.getString("clie_id_sel");
			String pedidoId = extras.getString("ped_id_sel");

			new ClientQuery();
			ClientQuery.loadClientById(clientList.adapter, sortMode.equals("N"), clienteId);

			if (clientList.getAdapter().getCount() > 0)
			{
				clientList.setSelection(0);

				clientClickListener.onItemClick(null, null, 0, 0);
				orderList.selectByValue(pedidoId);
			}

			filterCombo.setSelection(0);

			cityPanel.setVisibility(View.INVISIBLE);
			inactivePanel.setVisibility(View.INVISIBLE);
			routePanel.setVisibility(View.INVISIBLE);
			repPanel.setVisibility(View.INVISIBLE);
			distancePanel.setVisibility(View.INVISIBLE);
			layoutControls(40);

			extPanel.applyColor(clientList);
			clientList.setSelectionFromTop(0, 0);
		}

		mainLayout.setOnLongClickListener(new PedidoLongClickListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		SubMenu sm;

		super.onCreateOptionsMenu(menu);
		// Kept in a static field so it can be reached outside this callback.
		optionsMenu = menu;

		new MenuBuilder();
		MenuBuilder.buildSecondaryMenu(menu);

		sm = menu.addSubMenu("EXIBIR");

		sortRazaoItem = sm.add(1, 601, 1, "Raz\u00E3o Social");
		sortFantasiaItem = sm.add(1, 602, 1, "Nome Fantasia");
		sortRazaoItem.setCheckable(true);
		sortFantasiaItem.setCheckable(true);

		// The check marks follow `sortMode`: "N" checks the second item, and any other value
		// checks the first.
		if (!sortMode.equals("N"))
		{
			sortRazaoItem.setChecked(true);
			sortFantasiaItem.setChecked(false);
		}
		else
		{
			sortRazaoItem.setChecked(false);
			sortFantasiaItem.setChecked(true);
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		File file;
		Uri uri;
		Intent intent;

		// Opening a submenu only expands it, so nothing is done for its parent item.
		if (item.hasSubMenu())
		{
		}
		else if ((item.getItemId() == 601) || (item.getItemId() == 602))
		{
			// Item 601 sets "R" and 602 sets "N". The choice is saved through
			// `AplConfig.setCampoExibido` and the current filter is reloaded so the new display
			// takes effect.
			if (item.getItemId() == 601)
			{
				sortMode = "R";
				sortRazaoItem.setChecked(true);
				sortFantasiaItem.setChecked(false);

				AplConfig.setCampoExibido(sortMode);
			}
			else
			{
				sortMode = "N";
				sortRazaoItem.setChecked(false);
				sortFantasiaItem.setChecked(true);
				AplConfig.setCampoExibido(sortMode);
			}

			applyFilter();
		}
		else if ((item.getItemId() == 408) || (clientList.hasSelection()))
		{
			String selectedClientId = "";
			String selectedOrderId = "";

			if (clientList.hasSelection())
				selectedClientId = clientList.getSelectedKey();

			if (orderList.hasSelection())
				selectedOrderId = orderList.getSelectedValue();

			new MenuBuilder();
			int itemId = item.getItemId();

			switch (itemId)
			{
			case 401: // frm_NotFis
			{
				intent = new Intent(this, frm_NotFisForms.class);
				intent.putExtra("form_call", "frm_Pedido.NotFis");
				intent.putExtra("clie_id", selectedClientId);
				intent.putExtra("cliecampoexib", sortMode);
				startActivity(intent);
				break;
			}
			case 402: // frm_PedPend
			{
				intent = new Intent(this, frm_PedPendForms.class);
				intent.putExtra("form_call", "frm_Pedido.PedPend");
				intent.putExtra("clie_id", selectedClientId);
				intent.putExtra("cliecampoexib", sortMode);
				startActivity(intent);
				break;
			}
			case 403: // frm_Titulos
			{
				intent = new Intent(this, frm_TitForms.class);
				intent.putExtra("form_call", "frm_Pedido.Titulos");
				intent.putExtra("clie_id", selectedClientId);
				intent.putExtra("cliecampoexib", sortMode);
				startActivity(intent);
				break;
			}
			case 404: // frm_PedEnv
			{
				intent = new Intent(this, frm_PedEnvForms.class);
				intent.putExtra("form_call", "frm_Pedido.PedEnv");
				intent.putExtra("clie_id", selectedClientId);
				intent.putExtra("cliecampoexib", sortMode);
				startActivity(intent);
				break;
			}
			case 405: // frm_CliDados
				// This form gets the client through a static field instead of an intent extra.
				frm_CliDados.clientCode = selectedClientId;
				intent = new Intent(this, frm_CliForms.class);
				intent.putExtra("form_call", "frm_Pedido.Dados");
				startActivity(intent);
				break;
			case 406: // frm_TotaisVda
				intent = new Intent(this, frm_TotaisVda.class);
				intent.putExtra("form_call", "frm_Pedido.TotaisVda");
				intent.putExtra("clie_id", selectedClientId);
				intent.putExtra("cliecampoexib", sortMode);
				startActivity(intent);
				break;
			case 407: // addresses
				new AddressDialog().showAddresses(selectedClientId, this);
				break;
			case 408: // legend
			{
				final ListDialogHolder holder = new ListDialogHolder();
				holder.dialog = new Dialog(this);
				holder.dialog.setTitle(" Legendas");
				TextView title = ((TextView)holder.dialog.findViewById(android.R.id.title));
				title.setBackgroundColor(Color.rgb(89, 127, 25));
				title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (17f *  ScreenScale.textScale));
				title.setGravity(Gravity.CENTER_VERTICAL);

				holder.listBox = new FListBoxIcon(this);
				IconListboxAdapter adapter = new IconListboxAdapter(this);
				adapter.setNotifyOnChange(true);

				adapter.add(new NamedIndexValue("", " Pedidos enviados no dia", DrawableResIds.mais_yello));
				adapter.add(new NamedIndexValue("", " Pedidos n\u00E3o enviados", DrawableResIds.mais));
				adapter.add(new NamedIndexValue("", " Motivo de n\u00E3o atendimento", DrawableResIds.menos));
				adapter.add(new NamedIndexValue("", " T\u00EDtulos atrasados", DrawableResIds.alert));

				// The last-sales legend rows appear only when `ultVendasOptions` has more than
				// four entries and the fourth is "1" or "2". A fifth entry of "M" names the
				// current month; any other value is shown as a day count.
				if ((AplConfig.ultVendasOptions.length > 4) && (AplConfig.ultVendasOptions[3].equals("1") || AplConfig.ultVendasOptions[3].equals("2")))
				{
					String periodoCalculo;

					if (AplConfig.ultVendasOptions[4].equals("M"))
						periodoCalculo = "m\u00EAs Vigente";
					else
						periodoCalculo = "\u00FAltimo periodo - " + AplConfig.ultVendasOptions[4] + " dia(s)";

					adapter.add(new NamedIndexValue("", " Comprou no " + periodoCalculo, DrawableResIds.hand_pos));
					adapter.add(new NamedIndexValue("", " N\u00E3o comprou no " + periodoCalculo, DrawableResIds.hand_neg));
				}

				// The pending-orders legend row follows the first `pendingRules` entry being "S".
				if (AplConfig.pendingRules[0].equals("S"))
					adapter.add(new NamedIndexValue("", " Pedidos Pendentes", DrawableResIds.excla_yello));

				FormFactory.getMenuLoader();
				holder.listBox.setAdapter(adapter);
				holder.dialog.setContentView(holder.listBox);
				holder.dialog.show();
				break;
			}
			case 501: // frm_NaoAtend
			{
				ClientQuery clientTable = new ClientQuery();

				// If the client cannot be loaded, nothing happens. Clients with registration type
				// "I" are refused. Otherwise the `NaoAtend` setting "S" picks `frm_NaoAtendN`, and
				// any other value picks `frm_NaoAtend`.
				if (clientTable.loadByKey(selectedClientId))
				{
					if (clientTable.registrationType.getValue().equals("I"))
					{
						AppUtils.showWarning("A\u00E7\u00E3o n\u00E3o permitida para cliente novo.", "Aten\u00E7\u00E3o", this);
					}
					else
					{
						if (AppConfig.configTable.getValor("NaoAtend").equals("S"))
							intent = new Intent(this, frm_NaoAtendN.class);
						else
							intent = new Intent(this, frm_NaoAtend.class);

						intent.putExtra("clie_id", selectedClientId);
						intent.putExtra("cliecampoexib", sortMode);
						startActivity(intent);
					}
				}

				break;
			}
			case 502: // frm_Email
			{
				// These actions need an order selected in the order list next to the client list.
				if (selectedOrderId.equals(""))
					AppUtils.showWarning("Selecione o pedido do cliente na caixa ao lado.", "Aten\u00E7\u00E3o", this);
				else
				{
					intent = new Intent(this, frm_Email.class);
					intent.putExtra("ped_id", selectedOrderId);
					intent.putExtra("cliecampoexib", sortMode);
					startActivity(intent);
				}
				break;
			}
			case 503: // frm_PesqConc
			{
				ClientQuery clientTable = new ClientQuery();

				if (clientTable.loadByKey(selectedClientId))
				{
					if (clientTable.registrationType.getValue().equals("I"))
						AppUtils.showWarning("A\u00E7\u00E3o n\u00E3o permitida para cliente novo.", "Aten\u00E7\u00E3o", this);
					else
					{
						intent = new Intent(this, frm_PesqConc.class);
						intent.putExtra("clie_id", selectedClientId);
						intent.putExtra("cliecampoexib", sortMode);
						startActivity(intent);
					}
				}
				break;
			}
			case 504: // share a copy of the order
			{
				if (selectedOrderId.equals(""))
					AppUtils.showWarning("Selecione o pedido do cliente na caixa ao lado.", "Aten\u00E7\u00E3o", this);
				else
				{
					Pedido orderTable;
					orderTable = new Pedido();
					orderTable.loadByKey(selectedOrderId);

					// The copy is written under external storage as `<rep>_<order number>` in the
					// locale's mail folder. It is HTML unless `ExtensaoCopiaPedido` is "pdf".
					String nomArq = Environment.getExternalStorageDirectory() + "/fullsoft/" + ScreenScale.localeTag + "/mail/" + AppConfig.repCode.trim() + "_" + orderTable.orderNumber.getValue() + ".html";
					boolean geraPdf = false;

					if (AppConfig.configTable.getValor("ExtensaoCopiaPedido").equals("pdf"))
					{
						nomArq = Environment.getExternalStorageDirectory() + "/fullsoft/" + ScreenScale.localeTag + "/mail/" + AppConfig.repCode.trim() + "_" + orderTable.orderNumber.getValue() + ".pdf";

						// For PDF, the table's `validate` goes first and sets `handled[0]` if it
						// dealt with the file. Otherwise `OrderPdfWriter` builds it. If no PDF
						// results, the path goes back to `.html` and the HTML report is written
						// instead.
						final PedidoTable pedidoTable = FormFactory.getPedidoTable();
						final boolean[] handled = {false};
						geraPdf = pedidoTable.validate(handled, selectedOrderId, nomArq);

						if (!handled[0])
							geraPdf = OrderPdfWriter.generatePdf(selectedOrderId, nomArq);

						if (!geraPdf)
							nomArq = Environment.getExternalStorageDirectory() + "/fullsoft/" + ScreenScale.localeTag + "/mail/" + AppConfig.repCode.trim() + "_" + orderTable.orderNumber.getValue() + ".html";
					}

					if (!geraPdf)
						OrderSync.writeOrderReport(this, selectedOrderId, nomArq);

					file = new File(nomArq);

					if (file.exists())
					{
						intent = new Intent(Intent.ACTION_SEND);
						intent.setType("vnd.android.cursor.dir/email");

						// From API 29 the file is shared through a FileProvider content URI with
						// the "<package>.fileprovider" authority and a read grant. Earlier
						// versions pass a plain file URI. Nothing is shared if the file does not
						// exist.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
						{
							uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(nomArq));
							intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							intent.putExtra(Intent.EXTRA_STREAM, uri);
						}
						else
							intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));

						startActivity(Intent.createChooser(intent, "Compartilhar..."));
					}
				}
				break;
			}
			default:
				FormFactory.getMenuLoader().onMenuSelectedWithTag(this, this, itemId, selectedClientId);
				break;
			}
		}
		else
		{
			AppUtils.showWarning("Selecione o cliente!", "Aten\u00E7\u00E3o", context);
		}

		return true;
	}

	@Override
	protected void onRestart()
	{
		CheckRow filteredCliente;
		String clienteSel;

		super.onRestart();

		// A full reload takes precedence. When it runs, `detailsPending` is left set and is
		// handled on a later restart.
		if (reloadPending)
		{
			applyFilter();
			reloadPending = false;
		}
		else if (detailsPending)
		{
			// Reloads the orders of the selected row and recomputes its first icon from today's
			// visit result. No visit gives `nulo`. "P" gives `mais_yello` with zero orders and
			// `mais` otherwise. Any other result gives `menos`.
			if ((clientList != null) && (clientList.adapter.selectedPosition != -1))
			{
				clienteSel = ((CheckRow) clientList.items.get(clientList.adapter.selectedPosition)).tag.toString();
				loadOrders(clienteSel);

				// Counts every order of the client, not only today's, to choose between the two
				// "P" icons.
				String nroPed = AppDatabase.queryString("select count(*) ped from apl_pedidos p where p.clie_id = '" + clienteSel.replace("'", "''") + "'");

				String resVis = AppDatabase.queryString
				(
						"select cv.resultado from apl_cli_visitas cv where cv.clie_id = '" + clienteSel.replace("'", "''") + "' and "
						+ "substr(cv.data,1,10) = '" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "'"
				);

				filteredCliente = (CheckRow) clientList.adapter.rows.get(clientList.adapter.selectedPosition);

				// Index 0 is the visit-status slot that `loadVisitStatus` fills first, so the row
				// must already have at least one icon.
				if (resVis.equals(""))
					filteredCliente.images.set(0, DrawableResIds.nulo);
				else if (resVis.equals("P"))
				{
					if (nroPed.equals("0"))
						filteredCliente.images.set(0, DrawableResIds.mais_yello);
					else
						filteredCliente.images.set(0, DrawableResIds.mais);
				}
				else
					filteredCliente.images.set(0, DrawableResIds.menos);

				clientList.adapter.notifyDataSetChanged();
			}

			detailsPending = false;
		}
	}

	@Override
	protected void onResume()
	{
		// Resuming refreshes nothing; list refreshes after returning from other screens happen in
		// `onRestart`.
		super.onResume();
	}
}
