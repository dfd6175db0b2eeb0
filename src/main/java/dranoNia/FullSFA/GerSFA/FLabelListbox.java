package dranoNia.FullSFA.GerSFA;

import android.content.Context;
import android.widget.TextView;

public class FLabelListbox extends TextView
{
	public FLabelListbox(Context context) { super(context);}
	
	/**
	 * On release, list boxes reset rows holding Color.DKGRAY to Color.BLACK.
	 */
	int highlightColor;
}
