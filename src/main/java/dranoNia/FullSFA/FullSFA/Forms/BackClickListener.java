/*
 * Goes back from the price detail to the group list by hiding panelPreco and making panelGrupo the
 * activity's content view.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

    final frm_Precos form;

    BackClickListener(frm_Precos form) {
        this.form = form;
    }

    @Override
    public final void onClick(View paramView) {
    	form.panelPreco.setVisibility(View.INVISIBLE);
    	form.panelGrupo.setVisibility(View.VISIBLE);
        form.activity.setContentView(form.panelGrupo);
    }
}
