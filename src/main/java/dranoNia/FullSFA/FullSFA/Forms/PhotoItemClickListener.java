/*
 * Opens a tapped grid photo full screen. When the file exists it is decoded with sampling argument
 * 1. The full image view then becomes the activity content and is made visible.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

final class PhotoItemClickListener implements AdapterView.OnItemClickListener
{
    final frm_Foto form;

    PhotoItemClickListener(frm_Foto foto) {
        form = foto;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        if(new File(form.fotosDir + "/" + form.fotoFiles[position]).exists()) {
            try {
                form.fullImageView.setImageBitmap(frm_Foto.decodeSampledBitmap(new File(form.fotosDir + "/" + form.fotoFiles[position]), 1));
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }

        // The viewer is shown even if the file is missing or decoding fails, with whatever bitmap
        // it already held.
        form.setContentView(form.fullImageView);
        form.fullImageView.setVisibility(View.VISIBLE);
    }
}
