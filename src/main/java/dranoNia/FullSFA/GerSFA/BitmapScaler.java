/*
 * Decodes a drawable resource and returns it scaled to a square whose side is a base size
 * multiplied by the shared static factor bitmapScale, which starts at 1.0.
 */
package dranoNia.FullSFA.GerSFA;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

public final class BitmapScaler {
    public static double bitmapScale;
    static {
        bitmapScale = 1.0;
    }

    public BitmapScaler() {
        super();
    }

    public static BitmapDrawable loadScaledDrawable(Context ctx, int resId, int baseSize) {
        Bitmap bitmap = BitmapFactory.decodeResource(ctx.getResources(), resId);
        // The result is truncated toward zero: a base of 40 with a scale of 1.5 gives 60, and with
        // a scale of 1.26 gives 50.
        int size = (int)(((double)baseSize) * BitmapScaler.bitmapScale);
        return new BitmapDrawable(Bitmap.createScaledBitmap(bitmap, size, size, true));
    }
}
