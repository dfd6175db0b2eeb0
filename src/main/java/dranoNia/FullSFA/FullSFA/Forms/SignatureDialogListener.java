/*
 * Click handler that shows the signature image for the order held by a PedidoPendenteView. It
 * loads the order by pedidoId, follows its signatureId to the signature record, and puts the
 * stored photo file into the PhotoView of an inflated dialog layout. The dialog opens only when
 * both the signature id and the file path are non-empty.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.app.AlertDialog;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.analytics.tracking.android.ar;

import dranoNia.FullSFA.LayoutResIds;
import dranoNia.FullSFA.ViewResIds;
import dranoNia.FullSFA.data.Pedido;
import dranoNia.FullSFA.data.SignatureTable;

import java.io.File;

final class SignatureDialogListener implements View.OnClickListener {
   final PedidoPendenteView screen;

   SignatureDialogListener(PedidoPendenteView screen) {
      this.screen = screen;
   }

   public final void onClick(View view) {
      AlertDialog dialog = (new AlertDialog.Builder(this.screen.context)).create();
      View content = this.screen.form.getLayoutInflater().inflate(LayoutResIds.frm_consped_img_assinatura, null);
      dialog.setView(content);
      dialog.requestWindowFeature(1);
      Pedido pedido = new Pedido();
      pedido.loadByKey(this.screen.pedidoId);
      if(!TextUtils.isEmpty(pedido.signatureId.getValue())) {
         SignatureTable signature = new SignatureTable();
         signature.loadByKey(pedido.signatureId.getValue());
         String filePath = signature.photoFilePath.getValue();
         if(!TextUtils.isEmpty(filePath)) {
            try {
               ((PhotoView)content.findViewById(ViewResIds.imgAssinaturaDigital)).setImageURI(Uri.fromFile(new File(filePath)));
            } catch (Exception e) {
               // If setting the image throws, the exception is handed to ar.a and the dialog still
               // opens without the image.
               ar.a(e);
            }

            dialog.show();
         }
      }

   }
}
