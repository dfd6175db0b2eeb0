/*
 * Accepts photo files for the current product. A file passes if its name equals the product code
 * plus ".jpg", ignoring case. It also passes if it starts with the code followed by "(",
 * case-sensitively, such as 123(2).jpg.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import java.io.File;
import java.io.FilenameFilter;

final class PhotoFileFilter implements FilenameFilter
{
    final frm_Foto form;

    PhotoFileFilter(frm_Foto foto) {
        form = foto;
    }

    @Override
    public final boolean accept(File dir, String name) {
        return name.compareToIgnoreCase(dranoNia.FullSFA.data.AppConfig.currentProduct.codeField.getValue() + ".jpg") == 0 ? true : name.startsWith(dranoNia.FullSFA.data.AppConfig.currentProduct.codeField.getValue() + "(");
    }
}
