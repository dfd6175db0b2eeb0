/*
 * Item-click handler for the frm_Comunica server list that stores the tapped row as the adapter's
 * selected position. The list's adapter must be a ListboxAdapter, or the cast throws
 * ClassCastException.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.widget.AdapterView;

import dranoNia.FullSFA.GerSFA.ListboxAdapter;

final class ComunicaItemClickListener implements AdapterView.OnItemClickListener {
   final frm_Comunica formulario;

   ComunicaItemClickListener(frm_Comunica formulario) {
      this.formulario = formulario;
   }

   public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      ((ListboxAdapter)this.formulario.serverList.getAdapter()).setSelectedPosition(position);
   }
}
