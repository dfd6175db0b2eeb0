package dranoNia.FullSFA.GerSFA.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.a.m;
import com.ixrorex.barcodescanner.zxing.ZXingScannerView;
import com.ixrorex.barcodescanner.zxing.b;

/**
 * Full-screen scanner activity that hands the first decoded result back to its caller and then
 * closes.
 */
public class LeituraCodigoBarrasActivity extends Activity implements b {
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
        // Registered again on every resume, so the activity gets results again after a pause.
        scannerView.setResultHandler(this);
        scannerView.a();
    }
    
    @Override
    public final void a(m result)
	{
		Intent qrCodeResult = new Intent();
        // These extra keys must match the ones ScanResultParser.parse reads.
        qrCodeResult.putExtra("SCAN_RESULT", result.a());
        qrCodeResult.putExtra("SCAN_RESULT_FORMAT", result.d().toString());
        setResult(RESULT_OK, qrCodeResult);
        // Finishing right after setResult returns one result per launch with RESULT_OK.
        finish();
	}
    
    @Override
    public void onPause() 
    {
        super.onPause();
        scannerView.b();
    }
}
