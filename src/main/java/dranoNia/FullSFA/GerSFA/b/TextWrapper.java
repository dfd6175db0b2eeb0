/*
 * Splits a string into lines that fit maxWidth and draws them when draw is true, returning the
 * height used. With draw false it only measures.
 */
package dranoNia.FullSFA.GerSFA.b;

import android.graphics.Canvas;
import android.graphics.Paint;

final public class TextWrapper {


	public static float drawWrappedText(Canvas canvas, Paint paint, float x, float y, float maxWidth, String text, boolean draw, int maximumLineCount) {
		float initialY = y;
		// Each line moves y down by descent minus ascent, so three lines of 20 px return 60.
		float lineHeight = paint.descent() - paint.ascent();
		boolean finished;
		do {
			maximumLineCount--;
			finished = true;
			int textLength = text.length();
			char[] textChars = text.toCharArray();
			int charCount = paint.breakText(textChars, 0, textChars.length, maxWidth, null);
			String line = text.substring(0, charCount);
			text = text.substring(charCount, text.length());
			if (draw)
				canvas.drawText(line, x, y, paint);
			y += lineHeight;
			// At least one line is always handled. The loop stops when the text runs out or the
			// line budget reaches zero, and any leftover text is dropped.
			if (charCount < textLength && maximumLineCount > 0) {
				finished = false;
			}
		} while (!finished);
		return y - initialY;
	}

}
