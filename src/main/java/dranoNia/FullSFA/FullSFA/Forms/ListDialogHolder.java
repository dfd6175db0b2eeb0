/*
 * Plain holder pairing a dialog with its icon list box.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.app.Dialog;

import dranoNia.FullSFA.GerSFA.FListBoxIcon;

public final class ListDialogHolder {
	Dialog dialog;
	FListBoxIcon listBox;
}
