/*
 * Applies the screen-scale values typed into the support form to the global ScreenScale and
 * BitmapScaler settings. It then either stores them as parameters or blanks those parameters.
 * Last, it rescales the form, closes it and warns that some changes need the screens reopened.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.BitmapScaler;
import dranoNia.FullSFA.GerSFA.ModalDialogHelper;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.data.AppConfig;

final class ScaleSettingsSaveListener implements View.OnClickListener {
	final frm_SuporteCopiaDB form;
	ScaleSettingsSaveListener(frm_SuporteCopiaDB form){
		this.form = form;
	}
	@Override
	public final void onClick(View v) {
		// The old layout and margin scales are captured before they are overwritten, so
		// scaleLayout can rescale from them.
		float prevLayout = ScreenScale.layoutScale;
		float prevMargin = ScreenScale.marginScale;
		// Inputs and targets do not pair by name: the title font input sets layoutScale, the title
		// height input sets marginScale, and the list item height input sets scaleYFloat.
		ScreenScale.textScale = AppUtils.parseFloat(form.generalFontInput.getText().toString());
		ScreenScale.layoutScale = AppUtils.parseFloat(form.titleFontInput.getText().toString());
		ScreenScale.scaleYFloat = AppUtils.parseFloat(form.listItemHeightInput.getText().toString());
		ScreenScale.marginScale = AppUtils.parseFloat(form.titleHeightInput.getText().toString());
		ScreenScale.scaleX = AppUtils.parseDouble(form.widthInput.getText().toString());
		ScreenScale.scaleY = AppUtils.parseDouble(form.heightInput.getText().toString());
		ScreenScale.menuFontScale = AppUtils.parseFloat(form.menuFontInput.getText().toString());
		BitmapScaler.bitmapScale = AppUtils.parseDouble(form.iconsInput.getText().toString());
		// When checked, the raw input text rather than the parsed number is saved under each
		// SCALE_ key, and SCALE_MANTER_INICIAR is set to "S".
		if(form.keepOnStartCheck.isChecked()){
			AppConfig.parametros.setValor("SCALE_FONT", form.generalFontInput.getText().toString());
			AppConfig.parametros.setValor("SCALE_ACTIVITY_TITLE_FONT", form.titleFontInput.getText().toString());
			AppConfig.parametros.setValor("SCALE_LIST_MIN_HEIGHT", form.listItemHeightInput.getText().toString());
			AppConfig.parametros.setValor("SCALE_ACTIVITY_TITLE_HEIGHT", form.titleHeightInput.getText().toString());
			AppConfig.parametros.setValor("SCALE_WIDTH", form.widthInput.getText().toString());
			AppConfig.parametros.setValor("SCALE_HEIGHT", form.heightInput.getText().toString());
			AppConfig.parametros.setValor("SCALE_MENU_FONT", form.menuFontInput.getText().toString());
			AppConfig.parametros.setValor("SCALE_ICON", form.iconsInput.getText().toString());
			AppConfig.parametros.setValor("SCALE_MANTER_INICIAR", "S");
		}else{
			AppConfig.parametros.setValor("SCALE_FONT", "");
			AppConfig.parametros.setValor("SCALE_ACTIVITY_TITLE_FONT", "");
			AppConfig.parametros.setValor("SCALE_LIST_MIN_HEIGHT", "");
			AppConfig.parametros.setValor("SCALE_ACTIVITY_TITLE_HEIGHT", "");
			AppConfig.parametros.setValor("SCALE_WIDTH", "");
			AppConfig.parametros.setValor("SCALE_HEIGHT", "");
			AppConfig.parametros.setValor("SCALE_MENU_FONT", "");
			AppConfig.parametros.setValor("SCALE_ICON", "");
			AppConfig.parametros.setValor("SCALE_MANTER_INICIAR", "N");
		}
		// scaleLayout runs after the new scales are assigned and receives the previous layout and
		// margin values.
		form.scaleLayout(prevLayout, prevMargin);
		form.onBackPressed();
		// The notice uses the form as its context and is shown after onBackPressed has been
		// called.
		ModalDialogHelper dialog = new ModalDialogHelper();
		dialog.showMessage(
				"Algumas alterações terão efeito somente quando as telas forem reabertas!",
				"Atenção", form);
	}		
}
