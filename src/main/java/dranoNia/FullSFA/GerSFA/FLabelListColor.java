/*
 * Row view whose selected flag and default color FListBoxIconColor reads to restore backgrounds on
 * release.
 */
package dranoNia.FullSFA.GerSFA;

import android.content.Context;
import android.widget.TextView;

public class FLabelListColor extends TextView
{
	public FLabelListColor(Context context) { super(context);}

	boolean selected;
	
	int defaultColor;
	
	int colorIndex;
}
