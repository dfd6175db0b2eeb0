/*
 * Switches from the client data view to the addresses view. The frm_CliEnderecos view is created
 * and added to the shared root layout on the first click only, and later clicks reuse it.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class CliDadosAddressListener implements View.OnClickListener
{
  final frm_CliDados form;
  
  CliDadosAddressListener(frm_CliDados form)
  {
    this.form = form;
  }
  
  public final void onClick(View view)
  {
    if (frm_CliForms.enderecosView == null)
    {
      frm_CliForms.enderecosView = new frm_CliEnderecos(form.context);
      frm_CliForms.rootLayout.addView(frm_CliForms.enderecosView);
    }
    frm_CliForms.dadosView.setVisibility(View.INVISIBLE);
    frm_CliForms.enderecosView.loadAddresses(form.clientData, false);
  }
}
