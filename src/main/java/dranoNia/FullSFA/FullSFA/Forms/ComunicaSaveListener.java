package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

import dranoNia.FullSFA.GerSFA.ErrorDialogs;
import dranoNia.FullSFA.GerSFA.ListboxAdapter;
import dranoNia.FullSFA.GerSFA.NamedValue;

/**
 * Validates the connection edit form, then either appends a new entry or rewrites the selected
 * one, and returns to the main layout.
 */
final class ComunicaSaveListener implements View.OnClickListener {
   final frm_Comunica formulario;

   ComunicaSaveListener(frm_Comunica formulario) {
      this.formulario = formulario;
   }

   public final void onClick(View view) {
      // Fields are checked in the order name, address, user, password. Only the first empty one is
      // reported, and nothing is saved.
      if(this.formulario.nameEdit.getTextValue().equals("")) {
         ErrorDialogs.showError("Nome não informado!", "Atenção", this.formulario);
      } else if(this.formulario.addressEdit.getTextValue().equals("")) {
         ErrorDialogs.showError("Endereço não informado!", "Atenção", this.formulario);
      } else if(this.formulario.userEdit.getTextValue().equals("")) {
         ErrorDialogs.showError("Usuário não informado!", "Atenção", this.formulario);
      } else if(this.formulario.passwordEdit.getTextValue().equals("")) {
         ErrorDialogs.showError("Senha não informado!", "Atenção", this.formulario);
      } else {
         // No selected entry: add a new connection, otherwise update the selected one
         if(this.formulario.connectionList.getSelectedIndex() == -1) {
            ListboxAdapter adapter = (ListboxAdapter)this.formulario.connectionList.getAdapter();
            String address = this.formulario.addressEdit.getTextValue();
            // The stored value is address^user^password, for example "host^joe^pw". The fields are
            // joined without any escaping.
            StringBuilder builder = (new StringBuilder(String.valueOf(address))).append("^");
            String user = this.formulario.userEdit.getTextValue();
            StringBuilder withUser = builder.append(user).append("^");
            String password = this.formulario.passwordEdit.getTextValue();
            adapter.add(new NamedValue(withUser.append(password).toString(), this.formulario.nameEdit.getTextValue()));
            if(this.formulario.defaultCheck.isChecked()) {
               frm_Comunica form = this.formulario;
               // The new entry was just appended, so it sits at count - 1 in the adapter, and the
               // default index points there.
               int lastIndex = this.formulario.connectionList.getAdapter().getCount() - 1;
               form.defaultIndex = lastIndex;
               this.formulario.defaultLabel.setText(this.formulario.nameEdit.getText());
            }
         } else {
            // The selected NamedValue is edited in place, so notifyDataSetChanged is needed to
            // redraw the row.
            NamedValue item = (NamedValue)((ListboxAdapter)this.formulario.connectionList.getAdapter()).getItem(this.formulario.connectionList.getSelectedIndex());
            StringBuilder builder = new StringBuilder(String.valueOf(this.formulario.addressEdit.getTextValue())).append("^");
            String user = this.formulario.userEdit.getTextValue();
            StringBuilder withUser = builder.append(user).append("^");
            String password = this.formulario.passwordEdit.getTextValue();
            item.value = withUser.append(password).toString();
            ((NamedValue)((ListboxAdapter)this.formulario.connectionList.getAdapter()).getItem(this.formulario.connectionList.getSelectedIndex())).label = this.formulario.nameEdit.getTextValue();
            ((ListboxAdapter)this.formulario.connectionList.getAdapter()).notifyDataSetChanged();
            if(this.formulario.defaultCheck.isChecked()) {
               this.formulario.defaultIndex = this.formulario.connectionList.getSelectedIndex();
               this.formulario.defaultLabel.setText(this.formulario.nameEdit.getText());
            }
         }

         // Visibility 4 is View.INVISIBLE and 0 is View.VISIBLE.
         this.formulario.setContentView(this.formulario.mainLayout);
         this.formulario.editLayout.setVisibility(4);
         this.formulario.mainLayout.setVisibility(0);
      }
   }
}
