/*
 * Activity that only shows an alert with the static title and message, which callers set before
 * starting it. Its OK button uses a DialogFinishListener given this activity.
 */
package dranoNia.FullSFA.GerSFA;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

public class GPSDialog extends Activity {
	
	public static String   message = "";
	public static String   title   = "***Aten" + "\u00e7" + "\u00e3" + "o*** ";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AlertDialog.Builder  builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("OK", new DialogFinishListener(this));
		 builder.create();
		 builder.show();
		
	}
}
