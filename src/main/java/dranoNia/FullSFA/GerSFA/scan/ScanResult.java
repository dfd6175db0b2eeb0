/*
 * An immutable pair of scanned text and barcode format, built only within this package; only the
 * contents have a getter.
 */
package dranoNia.FullSFA.GerSFA.scan;

public final class ScanResult
{
    private final String contents;
    private final String format;
    
    ScanResult(String contents, String format)
    {
        this.contents = contents;
        this.format = format;
    }
    
    public final String getContents()
    {
        return contents;
    }
}
