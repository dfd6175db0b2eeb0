package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class ResetFormClickListener implements View.OnClickListener {
    final frm_Comunica comunica;

    ResetFormClickListener(frm_Comunica comunica) {
        this.comunica = comunica;
    }

    @Override
    public final void onClick(View view) {
        comunica.serverList.setSelectedPosition(-1);
        comunica.serverNameField.setText("");
        comunica.serverUrlField.setText("");
        comunica.serverPortField.setText("");
        comunica.serverUserField.setText("");
        comunica.chkAddServer.setChecked(comunica.serverList.getAdapter().getCount() == 0);
        comunica.chkAddServer.setEnabled(comunica.serverList.getAdapter().getCount() != 0);
        comunica.setContentView(comunica.addServerView);
        comunica.addServerView.setVisibility(View.VISIBLE);
        comunica.serverListView.setVisibility(View.INVISIBLE);
    }
}
