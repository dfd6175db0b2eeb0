package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * Stand-in for the ZBar Android SDK's ImageScanner (native code there): scanImage decodes the
 * image's grey bytes with ZXing and keeps the symbol found for getResults. The density settings
 * of setConfig are not used.
 */
public class ImageScanner {
    private final MultiFormatReader reader = new MultiFormatReader();
    private SymbolSet results = new SymbolSet();

    public void setConfig(int symbology, int config, int value) {
    }

    /**
     * Returns the number of symbols found, 0 when none.
     */
    public int scanImage(Image image) {
        this.results = new SymbolSet();
        try {
            Result result = this.reader.decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    image.data, image.width, image.height, 0, 0, image.width, image.height, false))));
            this.results.add(new Symbol(result.getText(), type(result)));
        } catch (ReaderException e) {
        }
        return this.results.size();
    }

    public SymbolSet getResults() {
        return this.results;
    }

    /**
     * The ZBar type number of the ZXing format (0, none, for a format ZBar does not name).
     */
    private static int type(Result result) {
        switch (result.getBarcodeFormat()) {
            case EAN_8: return 8;
            case UPC_E: return 9;
            case UPC_A: return 12;
            case EAN_13: return 13;
            case ITF: return 25;
            case RSS_14: return 34;
            case CODABAR: return 38;
            case CODE_39: return 39;
            case PDF_417: return 57;
            case QR_CODE: return 64;
            case CODE_93: return 93;
            case CODE_128: return 128;
            default: return 0;
        }
    }
}
