/*
 * Robolectric tests of choosing a client in frm_Pedido by a scanned code, and of the per-client
 * barcode visit check. Each test starts from the same list of two clients and reaches a scan
 * through qrButton or the verification picker. It hands a result Intent back through
 * receiveResult, then reads the outcome from the list, the last dialog and apl_clienteverificacao.
 * Only the first test runs the real scanner screen, through scan; the second builds the result
 * extras directly.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import dranoNia.FullSFA.DrawableResIds;
import dranoNia.FullSFA.GerSFA.NamedIndexValue;
import dranoNia.FullSFA.GerSFA.scan.LeituraCodigoBarrasActivity;
import ixreRen.santaClaraSFA.AppRunner;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** Finding a client and confirming a visit by barcode from the client list. */
@RunWith(RobolectricTestRunner.class)
public class BarcodeScanTest {

  private frm_Pedido pedido;

  @Before
  public void openClientList() {
    AppRunner.loggedIn("joao", "123");
    AppRunner.sql("insert into apl_clientes (id, codigo, descricao, nomfant, empresa, situacao) values (?,?,?,?,?,?)", "10", "C10", "MERCADO ALFA", "ALFA", "1", "A");
    // Only client 11 is stored with verificacaocb S, and the code 11;PADARIA scanned in the first
    // test points at it.
    AppRunner.sql("insert into apl_clientes (id, codigo, descricao, nomfant, empresa, situacao, verificacaocb) values (?,?,?,?,?,?,?)", "11", "C11", "PADARIA BETA", "BETA", "1", "A", "S");
    AppRunner.sql("update apl_config set valor = ? where nome = ?", "T,CB", "SelsCliPed");
    pedido = AppRunner.open(frm_Pedido.class, new Intent(RuntimeEnvironment.getApplication(), frm_Pedido.class));
  }

  /** Runs the scanner screen as the client list starts it, shows the camera a QR code and returns its answer. */
  private static Intent scan(Intent request, String code) throws Exception {
    LeituraCodigoBarrasActivity scanner = Robolectric.buildActivity(LeituraCodigoBarrasActivity.class, request).setup().get();
    AppRunner.settle();
    // The scanner's layout is reached by position: the first child of the content view, whose own
    // first child is the camera SurfaceView.
    ViewGroup scannerView = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
    SurfaceView preview = (SurfaceView) scannerView.getChildAt(0);
    // surfaceCreated is called by hand on each registered callback so the preview sets up its
    // camera before the camera field is read next.
    for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
      callback.surfaceCreated(preview.getHolder());
    }
    Camera camera = ReflectionHelpers.getField(preview, "camera");
    Camera.Parameters parameters = camera.getParameters();
    int width = 320;
    int height = 240;
    parameters.setPreviewSize(width, height);
    camera.setParameters(parameters);
    BitMatrix qr = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 200, 200);
    // The buffer has the size of a 4:2:0 preview frame: 320*240 = 76800 luminance bytes plus half
    // that again, 115200 in all. Only the luminance part is filled; the rest stays zero.
    byte[] frame = new byte[width * height * 3 / 2];
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        // A dark QR module becomes luminance 0 and everything else 255, so the 200x200 code sits
        // in the top-left corner on a white field. Pixels with x or y of 200 or more never reach
        // qr.get.
        frame[y * width + x] = (x < 200 && y < 200 && qr.get(x, y)) ? 0 : (byte) 255;
      }
    }
    shadowOf(camera).invokePreviewCallback(frame);
    AppRunner.settle();
    // A successful decode must close the scanner with RESULT_OK, and the Intent it set is returned
    // for the caller to feed back.
    assertTrue(scanner.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
    return shadowOf(scanner).getResultIntent();
  }

  @Test
  public void scannedCodeSelectsTheClientAndRecordsTheVisit() throws Exception {
    pedido.qrButton.performClick();
    ShadowActivity.IntentForResult request = shadowOf(pedido).getNextStartedActivityForResult();
    assertEquals(LeituraCodigoBarrasActivity.class.getName(), request.intent.getComponent().getClassName());
    // Request code 1 is this client-search scan, apart from request code 2 used by the visit check
    // in the next test.
    assertEquals(1, request.requestCode);

    Intent answer = scan(request.intent, "11;PADARIA");
    assertEquals("11;PADARIA", answer.getStringExtra("SCAN_RESULT"));
    assertEquals("QR_CODE", answer.getStringExtra("SCAN_RESULT_FORMAT"));

    shadowOf(pedido).receiveResult(request.intent, Activity.RESULT_OK, answer);
    AppRunner.settle();
    // After the result the list is narrowed to the one client whose id starts the scanned text,
    // that client is selected and shown, and a verification row of type 2 is stored for it.
    assertEquals(1, frm_Pedido.clientList.getAdapter().getCount());
    assertEquals("11", frm_Pedido.clientList.getSelectedKey());
    assertTrue(AppRunner.texts(pedido.getWindow().getDecorView()).contains("[PADARIA BETA]"));
    assertEquals("2", AppRunner.query("select tipoverificacao from apl_clienteverificacao where clie_id = '11'"));
  }

  @Test
  public void codesOfNoClientOrOfAnotherClientAreRefused() {
    pedido.qrButton.performClick();
    Intent request = shadowOf(pedido).getNextStartedActivityForResult().intent;
    shadowOf(pedido).receiveResult(request, Activity.RESULT_OK,
        new Intent().putExtra("SCAN_RESULT", "99;X").putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
    AppRunner.settle();
    // Id 99 matches no client, so a dialog names it and the list keeps both clients.
    assertTrue(AppRunner.lastDialog(), AppRunner.lastDialog().contains("[Cliente inválido: 99]"));
    assertEquals(2, frm_Pedido.clientList.getAdapter().getCount());

    // the visit check (option 2 of the verification picker) of the selected client
    frm_Pedido.clientList.performItemClick(null, 1, 0);
    AppRunner.settle();
    new PedidoOptionCallback(pedido).accept(new NamedIndexValue("2", " Codigo de Barra", DrawableResIds.qrcode));
    ShadowActivity.IntentForResult check = shadowOf(pedido).getNextStartedActivityForResult();
    assertEquals(2, check.requestCode);
    shadowOf(pedido).receiveResult(check.intent, Activity.RESULT_OK,
        new Intent().putExtra("SCAN_RESULT", "10").putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
    AppRunner.settle();
    assertTrue(AppRunner.lastDialog(), AppRunner.lastDialog().contains("Codigo de barra inválido para o cliente selecionado."));
    assertEquals("0", AppRunner.query("select count(*) from apl_clienteverificacao"));
  }
}
