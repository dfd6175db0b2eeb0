/*
 * Holds one static ProgressDialog reference that any code can reach; it is null until assigned.
 */
package dranoNia.FullSFA.GerSFA;

import android.app.ProgressDialog;

public final class ProgressDialogHolder {
	public static ProgressDialog dialog = null;
}
