/*
 * Shows a list dialog of the options' labels and hands the option the user taps to a callback.
 */
package dranoNia.FullSFA.FullSFA.Forms.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import dranoNia.FullSFA.GerSFA.NamedIndexValue;
import dranoNia.FullSFA.GerSFA.a.ResultCallback;

import java.util.ArrayList;

/**
 * Lista de opcoes; a opcao escolhida (NamedIndexValue) vai para listener.accept.
 */
public final class OptionPickerDialog {
	/**
	 * Read only when an item is tapped, so it has to be set before the user picks, though it may
	 * be set after show().
	 */
	public ResultCallback listener;
	final Context context;

	public OptionPickerDialog(Context context) {
		this.context = context;
	}

	public final void show(final ArrayList<NamedIndexValue> options) {
		// Labels keep the same indexes as options, so the tapped index can be used on the options
		// list directly.
		String[] labels = new String[options.size()];
		for (int i = 0; i < options.size(); i++)
			labels[i] = options.get(i).label;
		new AlertDialog.Builder(context).setItems(labels, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				listener.accept(options.get(which));
			}
		}).show();
	}
}
