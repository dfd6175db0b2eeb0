/*
 * A full-screen camera scanner activity. The camera runs only between onResume and onPause. The
 * first barcode it decodes is returned to the caller as two extras, SCAN_RESULT (the text) and
 * SCAN_RESULT_FORMAT (the format name), and then the activity finishes.
 */
package dranoNia.FullSFA.GerSFA.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.Result;
import com.ixrorex.barcodescanner.zxing.ResultHandler;
import com.ixrorex.barcodescanner.zxing.ZXingScannerView;

public class LeituraCodigoBarrasActivity extends Activity implements ResultHandler {
    private ZXingScannerView scannerView;
    
    @Override
    protected void onCreate(Bundle state) 
    {
        super.onCreate(state);
        scannerView = new ZXingScannerView(this);
        setContentView(scannerView);
    }

    @Override
    public void onResume() 
    {
        super.onResume();
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }
    
    @Override
    public final void handleResult(Result result)
	{
		Intent qrCodeResult = new Intent();
        qrCodeResult.putExtra("SCAN_RESULT", result.getText());
        qrCodeResult.putExtra("SCAN_RESULT_FORMAT", result.getBarcodeFormat().toString());
        // RESULT_OK is the only code ScanResultParser.parse reads extras for; any other code,
        // including a back-press cancel, gives a result with null contents.
        setResult(RESULT_OK, qrCodeResult);
        finish();
	}
    
    @Override
    public void onPause() 
    {
        super.onPause();
        scannerView.stopCamera();
    }
}
