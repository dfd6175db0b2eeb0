package dranoNia.FullSFA.GerSFA;

import android.content.Context;
import android.widget.AbsoluteLayout;

public class FPanelLSW extends AbsoluteLayout {

	int position;
	
	public FPanelLSW(Context context) {
		super(context);
	}
}
