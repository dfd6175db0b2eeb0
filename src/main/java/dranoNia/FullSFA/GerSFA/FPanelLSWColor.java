/*
 * Row container for the colour list views, which read and clear selected and restore defaultColor
 * when a touch ends.
 */
package dranoNia.FullSFA.GerSFA;

import android.content.Context;
import android.widget.AbsoluteLayout;
import android.widget.CheckBox;

public class FPanelLSWColor extends AbsoluteLayout {

	public boolean selected;
	public CheckBox checkBox;
	public int defaultColor;
	
	public FPanelLSWColor(Context context) {
		super(context);
	}
}
