package dranoNia.FullSFA.GerSFA;

/**
 * Size and position of one icon in a list row, in base-layout units.
 */
public final class ListIconMark {

	public int width;
	public int height;
	public int x;
	public int y;

	public ListIconMark(int width, int height, int x, int y) {
		this.width = width;
		this.height = height;
		this.x = x;
		this.y = y;
	}
}
