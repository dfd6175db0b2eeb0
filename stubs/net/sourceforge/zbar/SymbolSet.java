package net.sourceforge.zbar;

import java.util.ArrayList;

/**
 * Stand-in for the ZBar Android SDK's SymbolSet: the symbols of the last scan, in order.
 */
public class SymbolSet extends ArrayList<Symbol> {
}
