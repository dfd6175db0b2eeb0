/*
 * Grid adapter with one cell per entry in the form's fotoFiles array. Each cell is an image view
 * showing that file under fotosDir, decoded with the form's decodeSampledBitmap helper.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.File;

public final class PhotoGridAdapter extends BaseAdapter
{
    final frm_Foto form;
    private Context context;

    public PhotoGridAdapter(frm_Foto foto, Context context) {
        form = foto;
        this.context = context;
    }

    @Override
    public final int getCount() {
        return form.fotoFiles.length;
    }

    @Override
    public final Object getItem(int position) {
        // getItem and getItemId return fixed values, so callers can identify a cell only by its
        // position.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as an ImageView; otherwise a new one is created with the
        // stored context.
        ImageView imageView = convertView == null ? new ImageView(context) : (ImageView)convertView;
        if(new File(form.fotosDir + "/" + form.fotoFiles[position]).exists()) {
            try {
                // The file count is passed as the sampling argument, where the full-size viewer
                // passes 1.
                imageView.setImageBitmap(frm_Foto.decodeSampledBitmap(new File(form.fotosDir + "/" + form.fotoFiles[position]), form.fotoFiles.length));
            }
            catch(Exception e) {
                // Decode failures are only logged. The cell is still returned, and a recycled cell
                // keeps its previous bitmap, as it also does when the file is missing.
                e.printStackTrace();
            }
        }

        return ((View)imageView);
    }
}
