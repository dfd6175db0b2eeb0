/*
 * Button subclass whose static tintDrawable recolors the near-white pixels of a bitmap drawable.
 */
package dranoNia.FullSFA.GerSFA;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.Button;

public class FColor extends Button
{
	public FColor(Context context) { super(context); }
	
	// Replaces the pixels close to opaque white with the given color
	public static Drawable tintDrawable(Drawable drawable,int changecolor)
	{
		int[] color_to_replace = { Color.red(Color.WHITE), Color.green(Color.WHITE), Color.blue(Color.WHITE), Color.alpha(Color.WHITE) };
		int tolerance = 10;
		// The drawable must be a BitmapDrawable or the cast throws.
		Bitmap bitmap =((BitmapDrawable)drawable).getBitmap();
		// Works on a mutable ARGB_8888 copy, since setPixel below needs a mutable bitmap; the
		// input bitmap is left as is.
		bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		for (int x = 0; x < bitmap.getWidth(); x++) {
		for (int y = 0; y < bitmap.getHeight(); y++) {
		int curr_color = bitmap.getPixel(x, y);
			    int r = Color.red(curr_color);
			    int g = Color.green(curr_color);
			    int b = Color.blue(curr_color);
			    int a = Color.alpha(curr_color);
			    // All four channels must be within 9 of 255: (250,250,250,255) is replaced, while
			    // (245,250,250,255) is kept.
			    if ((Math.abs(r - color_to_replace[0]) < tolerance) && (Math.abs(g - color_to_replace[1]) < tolerance) && (Math.abs(b - color_to_replace[2]) < tolerance) && (Math.abs(a - color_to_replace[3]) < tolerance))
			    	bitmap.setPixel(x, y,changecolor);
			}}
		return new BitmapDrawable(bitmap);
	}
}
