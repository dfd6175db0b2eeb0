/*
 * Renders NamedFlagValue items as FCheckBox rows for an FCheckListBox. One CheckBoxClickListener
 * is shared by all rows and writes each click back into the matching item.
 */
package dranoNia.FullSFA.GerSFA;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import dranoNia.FullSFA.ControlResIds;

public final class CheckListBoxAdapter extends ArrayAdapter {

	final FCheckListBox parent;
	View.OnClickListener clickListener;
	CheckListBoxAdapter self;
	Context context;
	
	public CheckListBoxAdapter(FCheckListBox checkList, Context ctx) {
		super(ctx, android.R.layout.simple_list_item_1);
		clickListener = new CheckBoxClickListener(this);

		parent = checkList;
		context = ctx;
		// self gives CheckBoxClickListener a reference to this adapter, which it uses for getItem.
		self = this;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		FCheckBox checkBox;
		if (convertView == null) {
			checkBox = new FCheckBox(context);
			checkBox.setTextSize(16);
			checkBox.setMinHeight((int) (36.0F * ScreenScale.scaleYFloat));
			// The enabled state follows parent.blocked only when a row is created; recycled rows
			// keep the state they were created with.
			checkBox.setEnabled(!this.parent.blocked);
			checkBox.setLayoutParams( new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
			checkBox.setBackgroundColor(getContext().getResources()
					.getColor(ControlResIds.co_listitembackground));
			checkBox.setOnClickListener(clickListener);
		} else {
			checkBox = (FCheckBox) convertView;
		}
		// Recycled boxes move between positions, so the id, label and checked state are set on
		// every bind. The id is how the click listener finds the item.
		checkBox.setId(position);
		checkBox.setText(((NamedFlagValue) getItem(position)).label);
		checkBox.setChecked(((NamedFlagValue) getItem(position)).selected);
		
		return checkBox;
	}
}
