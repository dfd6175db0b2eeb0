/*
 * Converts the scanner activity's result code and intent into a ScanResult, reading the same extra
 * keys that activity writes.
 */
package dranoNia.FullSFA.GerSFA.scan;

import android.app.Activity;
import android.content.Intent;

public final class ScanResultParser
{
    public static final String noValue = null;
    
    public static ScanResult parse(int resultCode, Intent intent)
    {
        ScanResult scanResult = null;
        
        // The intent is read only for RESULT_OK; any other code gives contents and format both set
        // to null.
        if (resultCode == Activity.RESULT_OK)
        {
    		String contents = intent.getStringExtra("SCAN_RESULT");
    		String format = intent.getStringExtra("SCAN_RESULT_FORMAT");
            scanResult = new ScanResult(contents, format);
        } 
        else 
        {
            scanResult = new ScanResult(noValue, noValue);
        }
        
        return scanResult;
    }
}
