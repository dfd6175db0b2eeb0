/*
 * ListView that builds a CheckListBoxAdapter for itself, styles its dividers and background from
 * ControlResIds, and carries a public blocked flag set through setBloqueado.
 */
package dranoNia.FullSFA.GerSFA;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;

import dranoNia.FullSFA.ControlResIds;

public class FCheckListBox extends ListView
{
	public CheckListBoxAdapter adapter;
	
	public FCheckListBox(Context context)
	{
		super(context);
		adapter=new CheckListBoxAdapter(this,context);
		this.setDivider(new ColorDrawable(context.getResources().getColor(ControlResIds.co_listdivider)));
		// Unlike FListBox, the divider height here is scaled by scaleY.
		this.setDividerHeight((int)(1*ScreenScale.scaleY));
		this.setPadding(0,1, 0, 1);
		this.setBackgroundColor(context.getResources().getColor(ControlResIds.co_listbackground));
	}
	
	public boolean blocked;

	public void setBloqueado(boolean blocked) { this.blocked=blocked; }
}
