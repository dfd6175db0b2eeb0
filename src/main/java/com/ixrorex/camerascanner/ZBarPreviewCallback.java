/*
 * Scans each preview frame with the activity's ZBar scanner while scanning is on. The frame bytes
 * are wrapped as a Y800 grayscale image of the preview size. Any nonzero scan result turns off the
 * focus loop. The first symbol with non-empty data ends scanning, is shown briefly in a toast, and
 * is returned as SCAN_RESULT and SCAN_RESULT_TYPE with result code -1 (RESULT_OK), after which the
 * activity finishes.
 */
package com.ixrorex.camerascanner;

import android.content.Intent;
import android.hardware.Camera;
import android.widget.Toast;

import java.util.Iterator;

import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.Symbol;

final class ZBarPreviewCallback implements Camera.PreviewCallback {
    final ZBarScannerActivity activity;

    ZBarPreviewCallback(ZBarScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPreviewFrame(byte[] data, Camera camera) {
        Iterator tIterator;
        Camera.Size tSize = camera.getParameters().getPreviewSize();
        if (this.activity.scanning) {
            Image tImage = new Image(tSize.width, tSize.height, "Y800");
            tImage.setData(data);
            if (this.activity.scanner.scanImage(tImage) != 0) {
                // Focus stops on any detection, even if every symbol's data is empty; in that case
                // scanning goes on without auto-focus.
                this.activity.autoFocusEnabled = false;
                tIterator = this.activity.scanner.getResults().iterator();
                while (tIterator.hasNext()) {
                    Symbol tSymbol = (Symbol) tIterator.next();
                    this.activity.scanResult = tSymbol.getData();
                    if (!"".equals(this.activity.scanResult)) {
                        // Scanning is cleared first so that frames already queued are ignored
                        // while the activity finishes.
                        this.activity.scanning = false;
                        Toast.makeText(this.activity.getApplicationContext(),
                                this.activity.scanResult, 300).show();
                        Intent intent = new Intent();
                        intent.putExtra("SCAN_RESULT", this.activity.scanResult);
                        intent.putExtra("SCAN_RESULT_TYPE", tSymbol.getType());
                        this.activity.setResult(-1, intent);
                        this.activity.finish();
                        return;
                    }
                }
            }
        }
    }
}
