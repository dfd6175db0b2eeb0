/*
 * A runnable that starts the preview only if the preview still has a camera, is flagged as
 * previewing, has auto-focus on and has a created surface.
 */
package com.ixrorex.barcodescanner.core;

final class PreviewStartTask implements Runnable {
    final CameraPreview preview;

    PreviewStartTask(CameraPreview preview) {
        this.preview = preview;
    }

    @Override
    public final void run() {
        if (this.preview.camera != null && this.preview.previewing && this.preview.autoFocus
                && this.preview.surfaceCreated) {
            this.preview.startPreview();
        }
    }
}
