/*
 * Holds process-wide display and number-format settings as static fields. It turns unscaled layout
 * sizes and positions into AbsoluteLayout parameters by multiplying them by per-axis factors.
 * scaleX and scaleY have no initializer, so they are 0.0 until assigned, and until then
 * absoluteParams produces zero sizes and positions.
 */
package dranoNia.FullSFA.GerSFA;

import android.graphics.Color;
import android.widget.AbsoluteLayout;

public final class ScreenScale {
    public static float textScale;
    public static char groupingSeparator;
    public static float menuFontScale;
    public static char decimalSeparator;
    public static String localeTag;
    public static float layoutScale;
    public static float marginScale;
    public static String currencySymbol;
    public static double scaleX;
    public static double scaleY;
    public static int defaultColor;
    public static float scaleYFloat;
    static {
        scaleYFloat = 1.0f;
        decimalSeparator = ',';
        groupingSeparator = '.';
        defaultColor = Color.rgb(20, 20, 120);
        textScale = 1.0f;
        menuFontScale = 1.0f;
        layoutScale = 1.0f;
        marginScale = 1.0f;
    }

    public ScreenScale() {
        super();
    }

    /**
     * Each value is scaled, then truncated. With scaleX 1.5 and scaleY 2.0, the input (145, 45,
     * 145, 225) gives width 217, height 90, x 217 and y 450.
     */
    public static AbsoluteLayout.LayoutParams absoluteParams(int sx, int sy, int px, int py) {
        int width = (int)(((double)sx) * ScreenScale.scaleX);
        int height = (int)(((double)sy) * ScreenScale.scaleY);
        int x = (int)(((double)px) * ScreenScale.scaleX);
        int y = (int)(((double)py) * ScreenScale.scaleY);
        return new AbsoluteLayout.LayoutParams(width, height, x, y);
    }

    /**
     * Works like absoluteParams, but the vertical values use the float factor scaleYFloat (default
     * 1.0) instead of scaleY.
     */
    public static AbsoluteLayout.LayoutParams absoluteParamsFloat(int sx, int sy, int px, int py) {
        int width = (int)(((double)sx) * ScreenScale.scaleX);
        int height = (int)(sy * ScreenScale.scaleYFloat);
        int x = (int)(((double)px) * ScreenScale.scaleX);
        int y = (int)(py * ScreenScale.scaleYFloat);
        return new AbsoluteLayout.LayoutParams(width, height, x, y);
    }
}
