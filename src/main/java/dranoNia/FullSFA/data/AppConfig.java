/*
 * Holds the app-wide state as public static fields: user, device, license and path strings, flags,
 * and shared table objects that any class can read and replace. initialize() resets local storage.
 * It recreates each data table in a fixed order and carries the ChaveEmpresa parameter across the
 * parameter-table reset. It then deletes the locale folder on external storage, the same folder
 * where BackupUploadTask writes its database zip.
 */
package dranoNia.FullSFA.data;

import android.os.Environment;

import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.ScreenScale;

import java.io.File;

public final class AppConfig {
    /**
     * Every string here starts empty except deviceSerial, which has no initializer and stays null
     * until some code assigns it.
     */
    public static String appVersion = "3.10.08",
            userName = "", loginName = "", deviceName = "",
            versionName = "", deviceSerial, lastSync = "", userPassword = "",
    companyCode = "", deviceKey = "";
    public static boolean flagEnabled = false;
    /**
     * Starts at zero and is changed only through this public static field.
     */
    public static int counter = 0;
    public static String repCode = "", repId = "", preposto = "", deviceId = "", lastSyncDate = "", lastCommunicationDate = "",
            licenseKey = "", licenseName = "", licenseSuffix = "", serialNumber = "", clientName = "",
            reportId = "", reportFolder = "", baseDir = "", userOverride = "", serverUrl = "", backupName = "";
    /**
     * Has no initializer, so it reads false until set.
     */
    public static boolean pedidoPendente;

    public static String dbPathPrefix = "", dbFileName = "";
    /**
     * These table and record objects are built once when the class loads. Code that reads these
     * fields shares the same instance until the field is reassigned.
     */
    public static ClientQuery currentClient = new ClientQuery();
    public static PedidoItemTable orderItems = new PedidoItemTable();
    public static Pedido currentOrder = new Pedido();

    public static ProductTable currentProduct = new ProductTable();
    /**
     * initialize() reads and restores ChaveEmpresa through this shared instance, not through the
     * fresh ParametroTable it recreates.
     */
    public static ParametroTable parametros = new ParametroTable();
    /**
     * CommAddressTask, BackupUploadTask and LicenseManager read the license server base URL from
     * this object under the key UrlFullLicenca.
     */
    public static AplConfig configTable = new AplConfig();
public static LogTable scriptLog=new LogTable();    public static String sessionTag = "";

    /**
     * Runs every recreateTable call in sequence and then clears the locale folder. It always
     * returns true, because it catches nothing and any failure propagates to the caller.
     */
    public static boolean initialize() {

        new SalesChannelTable().recreateTable();
        new CityTable().recreateTable();
        new CircularTable().recreateTable();
        new ClientVisit().recreateTable();
        new ClientQuery().recreateTable();
        new PaymentCondition().recreateTable();
        new Contact().recreateTable();
        new Company().recreateTable();
        new AddressTable().recreateTable();
        new BranchTable().recreateTable();
        new PaymentFormTable().recreateTable();
        new SupplierTable().recreateTable();
        new GroupTable().recreateTable();
        new OrderItemTable().recreateTable();
        new PedidoTable().recreateTable();
        new PriceListTable().recreateTable();
        new MessageSentTable().recreateTable();
        new MessageReceivedTable().recreateTable();
        new MotiveTable().recreateTable();
        new InvoiceTable().recreateTable();
        new NotaFiscalItemTable().recreateTable();

        // keep the company key across the parameter table reset
        String chaveEmpresa = parametros.getValor("ChaveEmpresa");

        // The key must be read before this call, or the reset would erase it.
        new ParametroTable().recreateTable();
        // Only a non-empty key is written back; an empty value leaves the recreated table without
        // one.
        if (!chaveEmpresa.equals(""))
            parametros.setValor("ChaveEmpresa", chaveEmpresa);

        new PedidoItemTable().recreateTable();
        new Pedido().recreateTable();
        new PedidoPendenteTable().recreateTable();
        new PedidoPendenteItemTable().recreateTable();
        new CarrierTable().recreateTable();
        new PriceTable().recreateTable();
        new ProductTable().recreateTable();
        new BranchActivityTable().recreateTable();
        new RemedyDestTable().recreateTable();
        new RouteClientTable().recreateTable();
        new RouteTable().recreateTable();
        new SegmentTable().recreateTable();
        new SubGroupTable().recreateTable();
        new TitleTable().recreateTable();
        new OrderTypeTable().recreateTable();
        new ShippingCarrierTable().recreateTable();
        new dranoNia.FullSFA.EspSFA.data.ClienteTable().recreateTable();
        new dranoNia.FullSFA.EspSFA.data.HistPedIteTable().recreateTable();
        new dranoNia.FullSFA.EspSFA.data.HistPedidoTable().recreateTable();
        new dranoNia.FullSFA.EspSFA.data.PedItemTable().recreateTable();
        new dranoNia.FullSFA.EspSFA.data.PedidoTable().recreateTable();
        new dranoNia.FullSFA.EspSFA.data.MercadoPesqTable().recreateTable();
        new dranoNia.FullSFA.EspSFA.data.ShopPrecoTable().recreateTable();

        // The folder path is built from ScreenScale.localeTag, so only the current locale's folder
        // is removed, and only when it exists.
        final File root = Environment.getExternalStorageDirectory();
        File path = new File(root, "/fullsoft/" + ScreenScale.localeTag + "/");
        if (path.exists()) {
            AppUtils.deleteRecursive(path);
        }


        // No step reports failure, so the result is always true.
        return true;
    }
}
