/*
 * Button that shows the chosen label of an FListBox kept alongside it. Clicks go to
 * ComboButtonClickListener and list picks go to ComboItemClickListener, both given this instance.
 */
package dranoNia.FullSFA.GerSFA;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.AdapterView;

import dranoNia.FullSFA.DrawableResIds;

public class FComboBtn extends FButton
{
    public Dialog dialog;
    public FListBox listBox;

	public FComboBtn(Context context)
	{
		super(context);
		// Replaces the listener that FButton's constructor installed; the field is already set
		// because initializers run before this body.
		this.setOnClickListener(buttonClickListener);
		this.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		this.setCompoundDrawablesWithIntrinsicBounds(null, null, BitmapScaler.loadScaledDrawable(context,DrawableResIds.down, 32), null);
		listBox=new FListBox(this.getContext());
		listBox.setOnItemClickListener(itemClickListener);
	}

		
	private OnClickListener buttonClickListener=new ComboButtonClickListener(this);
	

	public AdapterView.OnItemClickListener itemClickListener=new ComboItemClickListener(this);
	

	public void setAdapter(ListboxAdapter adapter)
	{
		this.listBox.setAdapter(adapter);
	}
	
	/**
	 * -1 clears the text; any other position needs the list's adapter to hold that item.
	 */
	public void setSelection(int position)
	{
		this.listBox.setSelectedPosition(position);
		if (position!=-1)
			this.setText(this.listBox.getItemAt(position).label);
		else
			this.setText("");
	}
}
