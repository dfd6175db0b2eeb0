/*
 * Save handler for the frm_Comunica connection editor. It checks name, address, user and password
 * in that order, and the first empty one stops the save with an error dialog. Otherwise it appends
 * a new NamedValue to the server list, or rewrites the selected one; the value joins address, user
 * and password with "^" and the label holds the name. When the main checkbox is ticked, the saved
 * entry's index becomes the form's selectedServer and its name is shown as the main server.
 * Finally the edit panel is hidden and the server list panel is shown.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

import dranoNia.FullSFA.GerSFA.ErrorDialogs;
import dranoNia.FullSFA.GerSFA.ListboxAdapter;
import dranoNia.FullSFA.GerSFA.NamedValue;

final class ComunicaSaveListener implements View.OnClickListener {
   final frm_Comunica formulario;

   ComunicaSaveListener(frm_Comunica formulario) {
      this.formulario = formulario;
   }

   public final void onClick(View view) {
      if(this.formulario.nameBox.getTextValue().equals("")) {
         ErrorDialogs.showError("Nome não informado!", "Atenção", this.formulario);
      } else if(this.formulario.addressBox.getTextValue().equals("")) {
         ErrorDialogs.showError("Endereço não informado!", "Atenção", this.formulario);
      } else if(this.formulario.userBox.getTextValue().equals("")) {
         ErrorDialogs.showError("Usuário não informado!", "Atenção", this.formulario);
      } else if(this.formulario.passwordBox.getTextValue().equals("")) {
         ErrorDialogs.showError("Senha não informado!", "Atenção", this.formulario);
      } else {
         // No selected entry: add a new connection, otherwise update the selected one
         if(this.formulario.serverList.getSelectedPosition() == -1) {
            ListboxAdapter adapter = (ListboxAdapter)this.formulario.serverList.getAdapter();
            String address = this.formulario.addressBox.getTextValue();
            // Example: address "host", user "u" and password "p" give the stored value "host^u^p".
            StringBuilder builder = (new StringBuilder(String.valueOf(address))).append("^");
            String user = this.formulario.userBox.getTextValue();
            StringBuilder withUser = builder.append(user).append("^");
            String password = this.formulario.passwordBox.getTextValue();
            adapter.add(new NamedValue(withUser.append(password).toString(), this.formulario.nameBox.getTextValue()));
            if(this.formulario.mainCheck.isChecked()) {
               frm_Comunica form = this.formulario;
               // The new entry was just appended, so its index is the count minus one; for
               // example, three entries give index 2.
               int lastIndex = this.formulario.serverList.getAdapter().getCount() - 1;
               form.selectedServer = lastIndex;
               this.formulario.mainServerValue.setText(this.formulario.nameBox.getText());
            }
         } else {
            NamedValue item = (NamedValue)((ListboxAdapter)this.formulario.serverList.getAdapter()).getItem(this.formulario.serverList.getSelectedPosition());
            StringBuilder builder = new StringBuilder(String.valueOf(this.formulario.addressBox.getTextValue())).append("^");
            String user = this.formulario.userBox.getTextValue();
            StringBuilder withUser = builder.append(user).append("^");
            String password = this.formulario.passwordBox.getTextValue();
            // The NamedValue is changed in place, so the notifyDataSetChanged call below is needed
            // for the list to show the new label.
            item.value = withUser.append(password).toString();
            ((NamedValue)((ListboxAdapter)this.formulario.serverList.getAdapter()).getItem(this.formulario.serverList.getSelectedPosition())).label = this.formulario.nameBox.getTextValue();
            ((ListboxAdapter)this.formulario.serverList.getAdapter()).notifyDataSetChanged();
            if(this.formulario.mainCheck.isChecked()) {
               this.formulario.selectedServer = this.formulario.serverList.getSelectedPosition();
               this.formulario.mainServerValue.setText(this.formulario.nameBox.getText());
            }
         }

         // Reached only when all four fields passed the checks, so a failed check keeps the edit
         // panel on screen.
         this.formulario.setContentView(this.formulario.serversPanel);
         this.formulario.editPanel.setVisibility(View.INVISIBLE);
         this.formulario.serversPanel.setVisibility(View.VISIBLE);
      }
   }
}
