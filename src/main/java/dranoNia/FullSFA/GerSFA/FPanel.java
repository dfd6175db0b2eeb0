/*
 * Absolute-position layout that adds no behaviour of its own.
 */
package dranoNia.FullSFA.GerSFA;

import android.content.Context;
import android.widget.AbsoluteLayout;

public class FPanel extends AbsoluteLayout {

	public FPanel(Context context) {
		super(context);
	}
}
