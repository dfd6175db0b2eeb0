package net.sourceforge.zbar;

/**
 * Stand-in for the ZBar Android SDK's Symbol: a decoded barcode's text and its ZBar type number.
 */
public class Symbol {
    private final String data;
    private final int type;

    Symbol(String data, int type) {
        this.data = data;
        this.type = type;
    }

    public String getData() {
        return this.data;
    }

    public int getType() {
        return this.type;
    }
}
