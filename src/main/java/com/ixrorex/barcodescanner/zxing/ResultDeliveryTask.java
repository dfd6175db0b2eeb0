/*
 * Delivers one decoded result. It takes the view's result handler and clears it, stops the camera
 * preview, then passes the result to the handler it took. Because the handler is cleared, later
 * frames skip decoding until a new handler is set.
 */
package com.ixrorex.barcodescanner.zxing;

import com.google.zxing.Result;

final class ResultDeliveryTask implements Runnable {
    private final Result result;
    final ZXingScannerView view;

    ResultDeliveryTask(ZXingScannerView view, Result result) {
        this.view = view;
        this.result = result;
    }

    @Override
    public final void run() {
        ResultHandler tResultHandler = this.view.resultHandler;
        this.view.resultHandler = null;
        this.view.stopCameraPreview();
        if (tResultHandler != null) {
            tResultHandler.handleResult(this.result);
        }
    }
}
