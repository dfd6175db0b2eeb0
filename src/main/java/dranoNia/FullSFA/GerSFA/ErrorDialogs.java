/*
 * Shows a non-blocking alert with a title, a message, a warning icon scaled by BitmapScaler and a
 * single OK button. It then resizes the message and button text by ScreenScale.textScale. Nothing
 * is shown for a null context. Any exception while building or styling the dialog goes to
 * CrashReporter.report instead of reaching the caller.
 */
package dranoNia.FullSFA.GerSFA;

import android.app.AlertDialog;
import android.content.Context;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.TextView;

import dranoNia.FullSFA.DrawableResIds;

public final class ErrorDialogs {
    public static void showError(String message, String title, Context ctx) {
        if(ctx != null) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                builder.setTitle(title);
                builder.setNeutralButton("OK", null);
                builder.setMessage(message);
                builder.setIcon(BitmapScaler.loadScaledDrawable(ctx, DrawableResIds.excla_yello, 40));

                // The message and button views are looked up only after show(), because the alert
                // creates them when it is displayed. Each lookup is null-checked before use.
                AlertDialog dialog = builder.show();
                TextView messageView = null;
                if(dialog != null) {
                    messageView = (TextView)dialog.findViewById(android.R.id.message);
                    if(messageView != null) {
                        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f * ScreenScale.textScale);
                    }

                    // button3 is the neutral OK button set above.
                    Button button = (Button)dialog.findViewById(android.R.id.button3);
                    if(button != null) {
                        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f * ScreenScale.textScale);
                        button.setBackgroundResource(DrawableResIds.drwbutton);
                        button.setMinimumHeight(FButton.getButtonHeight());
                    }
                }
            }
            catch(Exception e) {
                CrashReporter.report(e, false, false);
            }

            return;
        }
    }
}
