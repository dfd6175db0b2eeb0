package ixreRen.santaClaraSFA.EspSFA.Forms.Obr;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

// Opens a maps application to search the address
final class OpenMapsListener implements View.OnClickListener {

	/**
	 * The panel supplies both the address label that is searched and the context used to start the
	 * activity.
	 */
	pnl_ExtPedNaoEnv pedNaoEnv;
	
	OpenMapsListener(pnl_ExtPedNaoEnv pedNaoEnv) {
		this.pedNaoEnv = pedNaoEnv;
	}
	
	public final void onClick(View view) {
		
		// The address text is URL-encoded so that spaces and commas survive in the geo:0,0?q=
		// query.
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
				Uri.parse("geo:0,0?q=" + Uri.encode(String.valueOf(pedNaoEnv.addressValue.getText()))));
		try {
			pedNaoEnv.context.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			Toast t = Toast.makeText(pedNaoEnv.context,
					"Please install a maps application",
					Toast.LENGTH_LONG);
			t.show();
		}
		
	}
}
