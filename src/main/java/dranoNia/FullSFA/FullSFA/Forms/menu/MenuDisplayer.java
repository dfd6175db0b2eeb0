/*
 * Turns an OptionsMenu into an AlertDialog list of its visible items under a custom title. Tapping
 * an item with a submenu calls display again for that submenu, and the dialog field then holds the
 * new dialog. Tapping any other item first runs the item's own click listener. Only when that
 * listener does not handle the tap does the activity's onOptionsItemSelected get the item.
 */
package dranoNia.FullSFA.FullSFA.Forms.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import dranoNia.FullSFA.LayoutResIds;
import dranoNia.FullSFA.ViewResIds;
import dranoNia.FullSFA.GerSFA.BitmapScaler;
import dranoNia.FullSFA.GerSFA.ScreenScale;

import java.util.ArrayList;

/**
 * Shows an OptionsMenu as a list dialog (rows of menu_view_row under a mytitle header). An item
 * with a submenu opens the submenu's list; any other item goes to the activity's
 * onOptionsItemSelected.
 */
public class MenuDisplayer {
    /** The list on screen; a submenu replaces it. */
    public AlertDialog dialog;

    public void show(Activity activity, Context context, OptionsMenu menu) {
        // The top-level list always gets the fixed title "Menu"; submenus get their parent item's
        // title.
        display(activity, context, menu, "Menu");
    }

    public void display(final Activity activity, final Context context, OptionsMenu menu, CharSequence title) {
        // Hidden items are filtered out once per call, so the adapter position and the click index
        // refer to this list, not to menu.items. Visibility changes made after the dialog opens do
        // not show until the next display.
        final ArrayList<OptionsMenuItem> visibleItems = new ArrayList<OptionsMenuItem>();
        for (OptionsMenuItem item : menu.items)
            if (item.isVisible()) visibleItems.add(item);
        final LayoutInflater inflater = LayoutInflater.from(context);
        View header = inflater.inflate(LayoutResIds.mytitle, null);
        ((TextView) header.findViewById(ViewResIds.myTitle)).setText(title);
        BaseAdapter adapter = new BaseAdapter() {
            public int getCount() { return visibleItems.size(); }
            public Object getItem(int position) { return visibleItems.get(position); }
            public long getItemId(int position) { return visibleItems.get(position).getItemId(); }
            // A disabled item's row cannot be tapped, so it never reaches the click handler.
            public boolean isEnabled(int position) { return visibleItems.get(position).isEnabled(); }
            public View getView(int position, View row, ViewGroup parent) {
                // Rows are recycled. The icon, text, enabled state and check mark below are all
                // set again on every call so that nothing is left over from the previous row.
                if (row == null) row = inflater.inflate(LayoutResIds.menu_view_row, parent, false);
                OptionsMenuItem item = visibleItems.get(position);
                ImageView icon = (ImageView) row.findViewById(ViewResIds.imgIcon);
                // The icon is 32 base units scaled for the screen; for example, a bitmapScale of
                // 1.5 gives 48 pixels per side.
                int size = (int) (32 * BitmapScaler.bitmapScale);
                icon.getLayoutParams().width = size;
                icon.getLayoutParams().height = size;
                // A resource id takes precedence over the drawable; when the id is 0 the drawable
                // is used, even if it is null.
                if (item.iconRes != 0) icon.setImageResource(item.iconRes);
                else icon.setImageDrawable(item.icon);
                TextView text = (TextView) row.findViewById(ViewResIds.texto);
                text.setText(item.getTitle());
                text.setTextSize(18.0F * ScreenScale.menuFontScale);
                text.setEnabled(item.isEnabled());
                // Only checkable items get a check box drawn at the right end; a 0 id leaves that
                // position empty.
                text.setCompoundDrawablesWithIntrinsicBounds(0, 0, !item.isCheckable() ? 0
                        : item.isChecked() ? android.R.drawable.checkbox_on_background
                        : android.R.drawable.checkbox_off_background, 0);
                return row;
            }
        };
        dialog = new AlertDialog.Builder(context).setCustomTitle(header)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        OptionsMenuItem item = visibleItems.get(which);
                        // A submenu opens its own list, titled with the item that holds it.
                        if (item.hasSubMenu())
                            display(activity, context, item.subMenu, item.getTitle());
                        else if (!item.invoke())
                            activity.onOptionsItemSelected(item);
                    }
                }).create();
        dialog.show();
    }
}
