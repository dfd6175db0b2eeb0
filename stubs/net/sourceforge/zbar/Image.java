package net.sourceforge.zbar;

/**
 * Stand-in for the ZBar Android SDK's Image (a native library there): a grey frame of width by
 * height bytes in the given format ("Y800").
 */
public class Image {
    final int width;
    final int height;
    final String format;
    byte[] data;

    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
        this.format = format;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
