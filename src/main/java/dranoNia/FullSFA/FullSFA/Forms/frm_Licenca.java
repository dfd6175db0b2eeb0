/*
 * Shows the license screen inflated from the frm_licencas layout, with company and serial boxes, a
 * send button handled by LicenseConfirmClickListener, and a label with the device id. Back closes
 * this screen and the frm_MenuLib instance together.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import dranoNia.FullSFA.R;
import dranoNia.FullSFA.GerSFA.DeviceIdentity;
import dranoNia.FullSFA.GerSFA.FActivity;
import dranoNia.FullSFA.GerSFA.FButton;
import dranoNia.FullSFA.GerSFA.FTextBox;
import dranoNia.FullSFA.frm_MenuLib;

public class frm_Licenca extends FActivity {
	public ImageView logoImage;
	public FTextBox companyBox;
	public FTextBox serialBox;
	public FButton sendButton;
	public TextView imeiLabel;
	Context context;
	private View.OnClickListener sendClickListener = new LicenseConfirmClickListener(this);

	public void onBackPressed() {
		finish();
		// Finishing the shared menu instance as well makes back leave both screens, not return to
		// the menu.
		frm_MenuLib.instance.finish();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frm_licencas);
		context = this;
		logoImage = (ImageView) findViewById(R.id.ptbLogo);
		companyBox = (FTextBox) findViewById(R.id.txtEmpresaInstalador);
		companyBox.setTextSize(20);
		serialBox = (FTextBox) findViewById(R.id.txtSerialLicenca);
		serialBox.setTextSize(20);
		sendButton = (FButton) findViewById(R.id.btnEnviar);
		sendButton.setTextSize(22);
		sendButton.setOnClickListener(sendClickListener);
		imeiLabel = (TextView) findViewById(R.id.lblImei);
		// Any single quote in the device id is shown doubled in the label.
		imeiLabel.setText("Imei: " + DeviceIdentity.getDeviceId2(context).replace("'", "''"));
	}
}
