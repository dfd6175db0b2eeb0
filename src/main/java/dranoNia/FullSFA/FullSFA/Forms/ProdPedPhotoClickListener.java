/*
 * On click, starts the frm_Foto activity from the product form's context with a plain intent that
 * carries no extras.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.Intent;
import android.view.View;

final class ProdPedPhotoClickListener implements View.OnClickListener {
	final frm_ProdPed owner;
	
	ProdPedPhotoClickListener(frm_ProdPed owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		Intent i = new Intent(owner.context, frm_Foto.class);
    	owner.context.startActivity(i);
	}
}
