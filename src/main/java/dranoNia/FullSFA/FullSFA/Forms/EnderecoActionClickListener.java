/*
 * Button handler that only calls advance() on the address form.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class EnderecoActionClickListener implements View.OnClickListener {
    final frm_CliEnderecos form;

    EnderecoActionClickListener(frm_CliEnderecos enderecos) {
        form = enderecos;
    }

    @Override
    public final void onClick(View view) {
        form.advance();
    }
}
