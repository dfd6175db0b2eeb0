/*
 * Filename filter for the current product's images. It accepts exactly the code plus ".jpg"
 * ignoring case, or any name starting with the code and "(", e.g. for code 123, "123.JPG" or
 * "123(2).jpg".
 */
package dranoNia.FullSFA.FullSFA.Forms;

import java.io.File;
import java.io.FilenameFilter;

import dranoNia.FullSFA.data.AppConfig;

final class ImageFileFilter implements FilenameFilter {
	final frm_ProdPed form;
	ImageFileFilter(frm_ProdPed form){
		this.form = form;
	}

	@Override
	public final boolean accept(File dir, String filename) {
		return filename.compareToIgnoreCase(AppConfig.currentProduct.codeField.getValue() + ".jpg") == 0 ||
			   filename.startsWith(AppConfig.currentProduct.codeField.getValue() + "(");
	}
}
