/*
 * Decodes barcodes from camera preview frames with a ZXing multi-format reader limited to a list
 * of formats. Frames are decoded only while a result handler is set. Each frame is rotated when
 * the screen is in portrait, cropped to the framing rectangle, binarized and decoded. A hit is
 * posted to the main thread as a ResultDeliveryTask, which clears the handler and stops the
 * preview. A miss requests one more preview frame, so frames are tried one at a time. Changing the
 * formats rebuilds the reader.
 */
package com.ixrorex.barcodescanner.zxing;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.ixrorex.barcodescanner.core.BarcodeScannerView;
import com.ixrorex.barcodescanner.core.DisplayUtils;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

public class ZXingScannerView extends BarcodeScannerView {
    /**
     * These are the formats the reader tries when no list has been given through setFormats; the
     * static block fills the list once.
     */
    public static final List supportedFormats = new ArrayList();
    private MultiFormatReader reader;
    private List formats;
    /**
     * This field is package-visible so ResultDeliveryTask can take it and clear it; while it is
     * null, incoming frames are ignored.
     */
    ResultHandler resultHandler;

    static {
        supportedFormats.add(BarcodeFormat.UPC_A);
        supportedFormats.add(BarcodeFormat.UPC_E);
        supportedFormats.add(BarcodeFormat.EAN_13);
        supportedFormats.add(BarcodeFormat.EAN_8);
        supportedFormats.add(BarcodeFormat.RSS_14);
        supportedFormats.add(BarcodeFormat.CODE_39);
        supportedFormats.add(BarcodeFormat.CODE_93);
        supportedFormats.add(BarcodeFormat.CODE_128);
        supportedFormats.add(BarcodeFormat.ITF);
        supportedFormats.add(BarcodeFormat.CODABAR);
        supportedFormats.add(BarcodeFormat.QR_CODE);
        supportedFormats.add(BarcodeFormat.DATA_MATRIX);
        supportedFormats.add(BarcodeFormat.PDF_417);
    }

    public ZXingScannerView(Context context) {
        super(context);
        initReader();
    }

    public ZXingScannerView(Context context, AttributeSet attributes) {
        super(context, attributes);
        initReader();
    }

    private PlanarYUVLuminanceSource buildLuminanceSource(byte[] dataReceived, int widthParam, int heightParam) {
        PlanarYUVLuminanceSource luminanceSource = null;
        // The crop comes from the framing rectangle in preview coordinates; a null rectangle gives
        // a null source, so this frame is not decoded.
        Rect rect = getFramingRectInPreview(widthParam, heightParam);
        if (rect != null) {
            try {
                // Any exception while building the source, such as a crop that does not fit inside
                // the frame, is swallowed and the method returns null.
                luminanceSource = new PlanarYUVLuminanceSource(dataReceived, widthParam, heightParam, rect.left, rect.top,
                        rect.width(), rect.height(), false);
            } catch (Exception e) {
            }
        }
        return luminanceSource;
    }

    private void initReader() {
        EnumMap hints = new EnumMap(DecodeHintType.class);
        // Both constructors call this before setFormats can run, so the first reader uses
        // supportedFormats; passing null to setFormats also falls back to that list.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, this.formats == null ? supportedFormats : this.formats);
        this.reader = new MultiFormatReader();
        this.reader.setHints(hints);
    }

    @Override
    public void onPreviewFrame(byte[] dataReceived, Camera camera) {
        // With no handler the frame is dropped and this method asks for no further frame.
        if (this.resultHandler != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                Camera.Size size = parameters.getPreviewSize();
                int width = size.width;
                int height = size.height;
                int frameHeight;
                // Only the first width*height bytes, the luminance plane, are moved into the new
                // buffer; the rest of the new array stays zero.
                if (DisplayUtils.getScreenOrientation(getContext()) == 1) {
                    // Portrait: rotate the frame by 90 degrees before decoding
                    byte[] rotatedData = new byte[dataReceived.length];
                    for (int y = 0; y < height; y++) {
                        for (int x = 0; x < width; x++) {
                            // Source pixel (x, y) goes to row x, column height-1-y of an image
                            // that is height pixels wide. For example, with width 4 and height 3,
                            // pixel (0,0) lands at index 2 and pixel (3,2) at index 9.
                            rotatedData[((x * height) + height) - y - 1] = dataReceived[(y * width) + x];
                        }
                    }
                    // After rotation the sizes swap: a 640x480 frame becomes 480 wide and 640
                    // tall.
                    frameHeight = width;
                    width = height;
                    dataReceived = rotatedData;
                } else {
                    frameHeight = height;
                }
                Result rawResult = null;
                PlanarYUVLuminanceSource luminanceSource = buildLuminanceSource(dataReceived, width, frameHeight);
                if (luminanceSource != null) {
                    BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(luminanceSource));
                    try {
                        // decodeWithState uses the hints already set on the reader; each of the
                        // caught exceptions just means this frame gave no result.
                        rawResult = this.reader.decodeWithState(binaryBitmap);
                    } catch (ReaderException e) {
                    } catch (NullPointerException e2) {
                    } catch (ArrayIndexOutOfBoundsException e3) {
                    } finally {
                        // Resetting in finally clears the reader's state whether or not decoding
                        // succeeded, so the next frame starts fresh.
                        this.reader.reset();
                    }
                }
                if (rawResult != null) {
                    // The result is posted to the main looper so that the handler and
                    // stopCameraPreview run on the main thread, not on the thread that delivers
                    // preview frames.
                    new Handler(Looper.getMainLooper()).post(new ResultDeliveryTask(this, rawResult));
                } else {
                    // The one-shot callback fires once, so every missed frame has to request the
                    // next one or scanning stops.
                    camera.setOneShotPreviewCallback(this);
                }
            } catch (RuntimeException e4) {
                // Runtime failures, such as errors reading camera parameters, are logged and end
                // this frame without requesting another.
                Log.e("ZXingScannerView", e4.toString(), e4);
            }
        }
    }

    /**
     * The reader is rebuilt so the next decoded frame uses the new list; null restores the default
     * list.
     */
    public void setFormats(List formats) {
        this.formats = formats;
        initReader();
    }

    /**
     * Setting a handler turns decoding on; it is cleared after each delivered result, so it must
     * be set again to scan again.
     */
    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }
}
