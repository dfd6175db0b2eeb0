/*
 * Absolute-position layout that only adds a package-visible highlightColor field.
 */
package dranoNia.FullSFA.GerSFA;

import android.content.Context;
import android.widget.AbsoluteLayout;

public class FPanelLSW extends AbsoluteLayout {

	int highlightColor;
	
	public FPanelLSW(Context context) {
		super(context);
	}
}
