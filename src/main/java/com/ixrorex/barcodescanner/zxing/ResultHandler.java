/*
 * Callback that receives a decoded barcode result from the scanner view.
 */
package com.ixrorex.barcodescanner.zxing;

import com.google.zxing.Result;

public interface ResultHandler {
    void handleResult(Result rawResult);
}
