package dranoNia.FullSFA.GerSFA;

import android.graphics.Color;

/**
 * Layout of one text column in a list row, in base-layout units (320 wide): size, position, text
 * size and style. Without a color the text is black; the byte overload makes the row grow with
 * its text (autoHeight).
 */
public final class ColumnSpec {

	public int width;
	public int height;
	public int x;
	public int y;
	public int textSize;
	public boolean bold;
	public int gravity;
	public int textColor;
	public boolean autoHeight;

	public ColumnSpec(int width, int height, int x, int y, int textSize, boolean bold, int gravity) {
		this(width, height, x, y, textSize, bold, gravity, Color.BLACK);
	}

	public ColumnSpec(int width, int height, int x, int y, int textSize, boolean bold, int gravity, int textColor) {
		this.width = width;
		this.height = height;
		this.x = x;
		this.y = y;
		this.textSize = textSize;
		this.bold = bold;
		this.gravity = gravity;
		this.textColor = textColor;
	}

	public ColumnSpec(int width, int height, int x, int y, int textSize, boolean bold, int gravity, int textColor, byte mobile) {
		this(width, height, x, y, textSize, bold, gravity, textColor);
		this.autoHeight = true;
	}
}
