/*
 * Loads the addresses stored for one client and lists them in a dialog whose title bar carries a
 * map icon. showAddresses runs a filtered AddressTable query and walks its cursor with found and
 * moveNextLoad. For each row it adds a NamedValue to a sorted ListboxAdapter, with a short caption
 * and a fuller value string. Taps on the list go to a MapsIntentItemClickListener, which is built
 * with a reference to this object.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AdapterView;
import android.widget.TextView;

import dranoNia.FullSFA.DrawableResIds;
import dranoNia.FullSFA.GerSFA.BitmapScaler;
import dranoNia.FullSFA.GerSFA.FListBox;
import dranoNia.FullSFA.GerSFA.ListboxAdapter;
import dranoNia.FullSFA.GerSFA.NamedValue;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.data.AddressTable;
import dranoNia.FullSFA.data.CityTable;

public final class AddressDialog {
	Dialog dialog;
	FListBox listBox;
	Context context;
	
	public void showAddresses(String clientId, Context context) {
		// Stored because the title icon is loaded through this.context, and the click listener
		// receives this object.
		this.context = context;
		AddressTable table = new AddressTable();
		// quotes doubled so the id cannot break out of the SQL literal
		table.openWhereLoad("clie_id = '" + String.valueOf(clientId).replace("'", "''") + "'");
		dialog = new Dialog(context);
		dialog.setTitle(" Endereços");
		TextView title = (TextView)dialog.findViewById(android.R.id.title);
		title.setBackgroundResource(DrawableResIds.drwbarbackground);
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17 * ScreenScale.textScale);
		title.setCompoundDrawablesWithIntrinsicBounds(BitmapScaler.loadScaledDrawable(this.context, DrawableResIds.maps, 36), null, null, null);
		title.setGravity(Gravity.CENTER_VERTICAL);
		listBox = new FListBox(context);
		listBox.setOnItemClickListener(itemClickListener);
		ListboxAdapter adapter = new ListboxAdapter(context);
		adapter.setNotifyOnChange(true);
		// If the query finds no row, the loop body never runs, so the dialog is created but is
		// never filled or shown.
		while (table.found) {
			// The caption is street, optional number, city name and state id, e.g. "Street X, 10 -
			// CityName - UF".
			String caption = table.endereco.getValue().trim();
			if (!table.numero.getValue().trim().equals(""))
				caption += ", " + table.numero.getValue().trim();
			// A new CityTable looks up the city description by id for each row, once for the
			// caption and again for the value.
			caption += " - " + new CityTable().getDescriptionById(table.cidadeId.getValue()).trim();
			caption += " - " + table.ufId.getValue().trim();
			// The value also adds the bairro and a "CEP:" part; blank number, bairro or cep fields
			// are left out together with their separators.
			String value = table.endereco.getValue().trim();
			if (!table.numero.getValue().trim().equals(""))
				value += ", " + table.numero.getValue().trim();
			if (!table.bairro.getValue().trim().equals(""))
				value += " - " + table.bairro.getValue().trim();
			if (!table.cep.getValue().trim().equals(""))
				value += " - CEP: " + table.cep.getValue().trim();
			value += " - " + new CityTable().getDescriptionById(table.cidadeId.getValue()).trim();
			value += " - " + table.ufId.getValue().trim();
			adapter.add(new NamedValue(caption, value));
			table.moveNextLoad();
			adapter.sort(null);
			listBox.setAdapter(adapter);
			dialog.setContentView(listBox);
			dialog.show();
		}
		// The cursor is closed only after the loop has copied every row into the adapter.
		table.closeCursor();
	}
	
	public AdapterView.OnItemClickListener itemClickListener = new MapsIntentItemClickListener(this);
}
