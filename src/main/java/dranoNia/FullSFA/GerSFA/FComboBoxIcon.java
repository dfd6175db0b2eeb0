/*
 * Spinner of NamedIndexValue items with a combo-box background. getSelectedValue needs a selected
 * item and returns its value as text, or an empty string when the value is null.
 */
package dranoNia.FullSFA.GerSFA;

import android.content.Context;
import android.widget.Spinner;

import dranoNia.FullSFA.DrawableResIds;

public class FComboBoxIcon extends Spinner
{
	public FComboBoxIcon(Context context)
	{
		super(context);
		this.setPadding(0, 0, 0, 0);
		this.setBackgroundResource(DrawableResIds.drwcombobox);
	}
	
	public final String getSelectedValue()
	{
		String s;
		if (((NamedIndexValue)this.getSelectedItem()).value==null)
			s="";
		else
			s=((NamedIndexValue)this.getSelectedItem()).value.toString();
		return s;
	}
}
