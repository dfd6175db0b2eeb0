/*
 * Implements Android's SubMenu interface in memory, so code written against Menu can fill it while
 * MenuDisplayer draws it. Items are kept sorted by order, and each submenu is an OptionsMenu
 * linked both ways to the item that opens it. Finding an item searches submenus too, but grouping,
 * visibility and removal only touch this level. Shortcuts, intents and header views are accepted
 * and ignored.
 */
package dranoNia.FullSFA.FullSFA.Forms.menu;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import dranoNia.FullSFA.GerSFA.FActivity;

import java.util.ArrayList;

/**
 * Menu kept in memory: the forms fill it in onCreateOptionsMenu and MenuDisplayer shows it as a
 * list dialog. A submenu is another OptionsMenu, reached through the item that holds it.
 */
public class OptionsMenu implements SubMenu {
    /**
     * Sorted by each item's order value; MenuDisplayer shows the items in this sequence.
     */
    public final ArrayList<OptionsMenuItem> items = new ArrayList<OptionsMenuItem>();
    /** The item that opens this menu when it is a submenu; null for the top menu. */
    public OptionsMenuItem parentItem;

    public MenuItem add(CharSequence title) {
        // Without ids the item gets group 0, id 0 and order 0, so it goes after every existing
        // item whose order is 0 or less.
        return add(0, 0, 0, title);
    }

    public MenuItem add(int titleRes) {
        return add(0, 0, 0, titleRes);
    }

    public MenuItem add(int groupId, int itemId, int order, int titleRes) {
        // The resource string is resolved at add time through the current activity, which must
        // already be set.
        return add(groupId, itemId, order, FActivity.currentActivity.getString(titleRes));
    }

    /** Items stay sorted by order; equal orders keep the order in which they were added. */
    public MenuItem add(int groupId, int itemId, int order, CharSequence title) {
        OptionsMenuItem item = new OptionsMenuItem(groupId, itemId, order, title);
        // Scans back from the end past every item with a larger order. Example: orders [0,1,3]
        // plus a new item of order 1 stop at position 2, which gives [0,1,1,3].
        int pos = items.size();
        while (pos > 0 && items.get(pos - 1).getOrder() > order) pos--;
        items.add(pos, item);
        return item;
    }

    public SubMenu addSubMenu(CharSequence title) {
        return addSubMenu(0, 0, 0, title);
    }

    public SubMenu addSubMenu(int titleRes) {
        return addSubMenu(0, 0, 0, titleRes);
    }

    public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) {
        return addSubMenu(groupId, itemId, order, FActivity.currentActivity.getString(titleRes));
    }

    public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
        // add always returns an OptionsMenuItem, so the cast holds. The submenu item is sorted
        // among its siblings like any other item.
        OptionsMenuItem item = (OptionsMenuItem) add(groupId, itemId, order, title);
        OptionsMenu sub = new OptionsMenu();
        // The back link is what setHeaderTitle, setIcon and getItem act on.
        sub.parentItem = item;
        item.subMenu = sub;
        return sub;
    }

    public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller, Intent[] specifics,
            Intent intent, int flags, MenuItem[] outSpecificItems) {
        return 0;
    }

    public void removeItem(int id) {
        // findItem can return an item from a submenu, but only this level's list is changed, so a
        // submenu item or an unknown id leaves the menu unchanged.
        MenuItem item = findItem(id);
        items.remove(item);
    }

    public void removeGroup(int groupId) {
        // Walks backward so that removing an item does not shift the next one to check into the
        // current index.
        for (int i = items.size() - 1; i >= 0; i--)
            if (items.get(i).getGroupId() == groupId) items.remove(i);
    }

    public void clear() {
        items.clear();
    }

    public void setGroupCheckable(int group, boolean checkable, boolean exclusive) {
        // Only the checkable flag is set; exclusive has no effect, and submenus are not affected.
        for (OptionsMenuItem item : items)
            if (item.getGroupId() == group) item.setCheckable(checkable);
    }

    public void setGroupVisible(int group, boolean visible) {
        for (OptionsMenuItem item : items)
            if (item.getGroupId() == group) item.setVisible(visible);
    }

    public void setGroupEnabled(int group, boolean enabled) {
        for (OptionsMenuItem item : items)
            if (item.getGroupId() == group) item.setEnabled(enabled);
    }

    public boolean hasVisibleItems() {
        // Only items at this level count; hidden parents with visible children give false.
        for (OptionsMenuItem item : items)
            if (item.isVisible()) return true;
        return false;
    }

    /** Looks in this menu and then in its submenus. */
    public MenuItem findItem(int id) {
        // Returns the first match, depth-first in sorted order: an item itself is tested before
        // the items in its submenu.
        for (OptionsMenuItem item : items) {
            if (item.getItemId() == id) return item;
            if (item.subMenu != null && item.subMenu.findItem(id) != null) return item.subMenu.findItem(id);
        }
        return null;
    }

    public int size() {
        return items.size();
    }

    public MenuItem getItem(int index) {
        return items.get(index);
    }

    public void close() {
    }

    public boolean performShortcut(int keyCode, KeyEvent event, int flags) {
        return false;
    }

    public boolean isShortcutKey(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean performIdentifierAction(int id, int flags) {
        return false;
    }

    public void setQwertyMode(boolean isQwerty) {
    }

    public SubMenu setHeaderTitle(int titleRes) {
        // For submenus only: the header title is the parent item's title, which MenuDisplayer uses
        // as the list title, and the top menu has no parent item.
        parentItem.setTitle(titleRes);
        return this;
    }

    public SubMenu setHeaderTitle(CharSequence title) {
        parentItem.setTitle(title);
        return this;
    }

    public SubMenu setHeaderIcon(int iconRes) {
        return setIcon(iconRes);
    }

    public SubMenu setHeaderIcon(Drawable icon) {
        return setIcon(icon);
    }

    public SubMenu setHeaderView(View view) {
        return this;
    }

    public void clearHeader() {
    }

    /**
     * The submenu's icon is stored on the parent item, so it shows in the row that opens the
     * submenu.
     */
    public SubMenu setIcon(int iconRes) {
        parentItem.setIcon(iconRes);
        return this;
    }

    public SubMenu setIcon(Drawable icon) {
        parentItem.setIcon(icon);
        return this;
    }

    public MenuItem getItem() {
        return parentItem;
    }
}
