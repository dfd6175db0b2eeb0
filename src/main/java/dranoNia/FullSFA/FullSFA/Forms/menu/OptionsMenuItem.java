/*
 * Holds the state of one menu entry in plain fields, behind Android's MenuItem interface.
 * OptionsMenu creates items and reads their order and group; MenuDisplayer reads the title, icon,
 * checked state, enabled and visible flags and the submenu link. A click goes first to the item's
 * own listener through invoke. Action views, action providers and condensed titles are accepted
 * but not stored.
 */
package dranoNia.FullSFA.FullSFA.Forms.menu;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import dranoNia.FullSFA.GerSFA.FActivity;

/**
 * One entry of an OptionsMenu. The icon is kept as a resource id or a drawable and is drawn by
 * MenuDisplayer.
 */
public class OptionsMenuItem implements MenuItem {
    /**
     * Fixed at creation; OptionsMenu sorts on order only when an item is added, so there is no
     * setter to keep that order valid.
     */
    private final int groupId, itemId, order;
    private CharSequence title;
    /**
     * Public so MenuDisplayer can read them directly; each setIcon call clears the other field.
     */
    public int iconRes;
    public Drawable icon;
    private Intent intent;
    private char numericShortcut, alphabeticShortcut;
    /**
     * New items are visible and enabled, and they are neither checkable nor checked.
     */
    private boolean checkable, checked, visible = true, enabled = true;
    /**
     * Set by OptionsMenu.addSubMenu; a non-null value makes MenuDisplayer open this submenu
     * instead of reporting a click.
     */
    OptionsMenu subMenu;
    private OnMenuItemClickListener clickListener;

    /**
     * Package-private: items are made through OptionsMenu.add so they end up in a sorted list.
     */
    OptionsMenuItem(int groupId, int itemId, int order, CharSequence title) {
        this.groupId = groupId;
        this.itemId = itemId;
        this.order = order;
        this.title = title;
    }

    /** Runs the item's own click listener; true when it handled the click. */
    public boolean invoke() {
        // With no listener, or when the listener returns false, the result is false and
        // MenuDisplayer passes the item to the activity.
        return clickListener != null && clickListener.onMenuItemClick(this);
    }

    public int getItemId() { return itemId; }
    public int getGroupId() { return groupId; }
    public int getOrder() { return order; }
    public MenuItem setTitle(CharSequence title) { this.title = title; return this; }
    /**
     * The resource is resolved immediately through the current activity, not when the title is
     * drawn.
     */
    public MenuItem setTitle(int titleRes) { return setTitle(FActivity.currentActivity.getString(titleRes)); }
    public CharSequence getTitle() { return title; }
    public MenuItem setTitleCondensed(CharSequence title) { return this; }
    /**
     * No separate condensed title is kept, so the full title is returned.
     */
    public CharSequence getTitleCondensed() { return title; }
    public MenuItem setIcon(Drawable icon) { this.icon = icon; iconRes = 0; return this; }
    /**
     * Clearing the drawable means the newest setIcon call wins, whichever form it used.
     */
    public MenuItem setIcon(int iconRes) { this.iconRes = iconRes; icon = null; return this; }
    /**
     * Returns only a drawable icon; an icon set by resource id gives null here.
     */
    public Drawable getIcon() { return icon; }
    public MenuItem setIntent(Intent intent) { this.intent = intent; return this; }
    public Intent getIntent() { return intent; }
    public MenuItem setShortcut(char numericChar, char alphaChar) { numericShortcut = numericChar; alphabeticShortcut = alphaChar; return this; }
    public MenuItem setNumericShortcut(char numericChar) { numericShortcut = numericChar; return this; }
    public char getNumericShortcut() { return numericShortcut; }
    public MenuItem setAlphabeticShortcut(char alphaChar) { alphabeticShortcut = alphaChar; return this; }
    public char getAlphabeticShortcut() { return alphabeticShortcut; }
    public MenuItem setCheckable(boolean checkable) { this.checkable = checkable; return this; }
    public boolean isCheckable() { return checkable; }
    /**
     * Checked is stored even on a non-checkable item, but MenuDisplayer shows the check box only
     * when the item is checkable.
     */
    public MenuItem setChecked(boolean checked) { this.checked = checked; return this; }
    public boolean isChecked() { return checked; }
    public MenuItem setVisible(boolean visible) { this.visible = visible; return this; }
    public boolean isVisible() { return visible; }
    public MenuItem setEnabled(boolean enabled) { this.enabled = enabled; return this; }
    public boolean isEnabled() { return enabled; }
    public boolean hasSubMenu() { return subMenu != null; }
    public SubMenu getSubMenu() { return subMenu; }
    public MenuItem setOnMenuItemClickListener(OnMenuItemClickListener listener) { clickListener = listener; return this; }
    /**
     * The methods from here to the end belong to MenuItem features this item does not support:
     * setters return the item unchanged, and getters give null or false.
     */
    public ContextMenu.ContextMenuInfo getMenuInfo() { return null; }
    public void setShowAsAction(int actionEnum) { }
    public MenuItem setShowAsActionFlags(int actionEnum) { return this; }
    public MenuItem setActionView(View view) { return this; }
    public MenuItem setActionView(int resId) { return this; }
    public View getActionView() { return null; }
    public MenuItem setActionProvider(ActionProvider actionProvider) { return this; }
    public ActionProvider getActionProvider() { return null; }
    public boolean expandActionView() { return false; }
    public boolean collapseActionView() { return false; }
    public boolean isActionViewExpanded() { return false; }
    public MenuItem setOnActionExpandListener(OnActionExpandListener listener) { return this; }
}
