/*
 * Item click handler for an AddressDialog list that opens the tapped address in a maps app through
 * a geo URI and then closes the dialog.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

final class MapsIntentItemClickListener implements AdapterView.OnItemClickListener
{
	final AddressDialog owner;
	
	MapsIntentItemClickListener(AddressDialog pAddressDialog)
	{
		owner = pAddressDialog;
	}
	
	public final void onItemClick(AdapterView<?> pAdapter, View pSelectedView, int pSelectedPosition, long pSelectedRowId)
	{
		// The position is selected first because getSelectedText reads the text of the selected
		// row.
		owner.listBox.setSelectedPosition(pSelectedPosition);
		// The text is URI-encoded as the query of geo:0,0, so an address such as "Rua A, 10"
		// becomes q=Rua%20A%2C%2010.
		Intent lIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("geo:0,0?q="+Uri.encode(owner.listBox.getSelectedText())));

		try
		{
			owner.context.startActivity(lIntent);
		}
		catch (ActivityNotFoundException lException)
		{
			// When no activity can handle the intent a toast is shown instead of letting the
			// exception escape; the dialog is still cancelled below.
			Toast.makeText(owner.context, "Please install a maps application", Toast.LENGTH_LONG).show();
		}
		
		owner.dialog.cancel();
	}
	
}
