/*
 * Shows alert, confirmation and text-input dialogs and blocks the caller until the user answers,
 * by running a nested message loop on the current thread's queue. The loop reaches
 * MessageQueue.next() and Message.target through reflection and dispatches each message itself. It
 * ends when one of the button listeners sets stopLoop. Those listeners write the answer into the
 * shared fields dialogResult and inputText, which the show methods return once the loop exits.
 * Each show method returns at once without displaying anything if the reflective lookup fails.
 */
package dranoNia.FullSFA.GerSFA;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.util.TypedValue;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.TextView;

import dranoNia.FullSFA.DrawableResIds;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ModalDialogHelper
{
    /**
     * The dialog built by askText. The input listeners dismiss or cancel it through this field.
     */
    Dialog currentDialog;
    /**
     * Answer of the last confirmation. showConfirm clears it before showing, and only the Yes
     * listener sets it to true.
     */
    boolean dialogResult;
    /**
     * Text box read by the OK input listener when askText's dialog is confirmed.
     */
    FTextBox inputField;
    /**
     * Set by the listeners to end pumpMessages. It is also set when a dequeued message has no
     * target handler.
     */
    boolean stopLoop;
    /**
     * Value that askText returns: the text box content after OK, or empty after Cancel.
     */
    String inputText;
    /**
     * Reflective handle to MessageQueue.next, looked up again at the start of every show call.
     */
    private Method nextMethod;
    /**
     * Reflective handle to Message.target, the Handler that a message is delivered to.
     */
    private Field targetField;

    public ModalDialogHelper() {
        super();
        this.dialogResult = false;
        this.stopLoop = false;
        this.inputText = "";
        this.nextMethod = null;
        this.targetField = null;
    }

    // Looks up MessageQueue.next() and Message.target so the message loop can be pumped manually
    private boolean initReflection() {
        Class queueClass;
        Class messageClass;
        try {
            queueClass = Class.forName("android.os.MessageQueue");
            messageClass = Class.forName("android.os.Message");
        }
        catch(ClassNotFoundException e) {
            e.printStackTrace();
            return false;
        }

        // next() and target are not public, so getDeclared lookups plus setAccessible are needed.
        // A missing member or a SecurityException returns false, and the caller then skips its
        // dialog.
        try {
            this.nextMethod = queueClass.getDeclaredMethod("next");
        }
        catch(SecurityException e) {
            e.printStackTrace();
            return false;
        }
        catch(NoSuchMethodException e) {
            e.printStackTrace();
            return false;
        }

        this.nextMethod.setAccessible(true);
        try {
            this.targetField = messageClass.getDeclaredField("target");
        }
        catch(SecurityException e) {
            e.printStackTrace();
            return false;
        }
        catch(NoSuchFieldException e) {
            e.printStackTrace();
            return false;
        }

        this.targetField.setAccessible(true);
        return true;
    }

    // Runs a nested message loop until a dialog listener sets stopLoop
    private void pumpMessages() {
        // Reset here so that a stopLoop left true by an earlier dialog does not end this loop
        // immediately.
        this.stopLoop = false;
        // Pumps the calling thread's queue. A dialog's click events must arrive on this same queue
        // for a listener to run and set stopLoop.
        MessageQueue queue = Looper.myQueue();
        while(!this.stopLoop) {
            Message message;
            try {
                // A reflection failure yields null, and the loop calls next() again on its next
                // pass.
                message = (Message)this.nextMethod.invoke(queue);
            }
            catch(IllegalArgumentException e) {
                e.printStackTrace();
                message = null;
            }
            catch(IllegalAccessException e) {
                e.printStackTrace();
                message = null;
            }
            catch(InvocationTargetException e) {
                e.printStackTrace();
                message = null;
            }

            if(message != null) {
                Handler handler;
                try {
                    handler = (Handler)this.targetField.get(message);
                }
                catch(IllegalArgumentException e) {
                    e.printStackTrace();
                    handler = null;
                }
                catch(IllegalAccessException e) {
                    e.printStackTrace();
                    handler = null;
                }

                // A message without a target handler ends the loop. Otherwise the handler
                // dispatches it, which is how a button click reaches the listener that sets
                // stopLoop.
                if(handler == null) {
                    this.stopLoop = true;
                }
                else {
                    handler.dispatchMessage(message);
                }
                try {
                    // The message is recycled after dispatch, and any exception from recycling is
                    // ignored.
                    message.recycle();
                }
                catch(Exception ignored) {
                }
            }
        }
    }

    /**
     * Blocks until OK is pressed. The dialog is not cancelable, so the loop otherwise ends only on
     * a message without a target. icon is a drawable resource id, scaled to a base size of 40.
     */
    public void showIconMessage(String message, String title, int icon, Context ctx) {
        if(!this.initReflection()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setIcon(BitmapScaler.loadScaledDrawable(ctx, icon, 40));
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new ModalInfoOkListener(this));
        AlertDialog dialog = builder.create();
        // The message and button1 (the positive button) views exist only once the dialog is shown,
        // so styling follows show(). Text sizes are multiplied by ScreenScale.textScale.
        dialog.show();
        ((TextView)dialog.findViewById(android.R.id.message)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f * ScreenScale.textScale);
        ((Button)dialog.findViewById(android.R.id.button1)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f * ScreenScale.textScale);
        ((Button)dialog.findViewById(android.R.id.button1)).setBackgroundResource(DrawableResIds.drwbutton);
        ((Button)dialog.findViewById(android.R.id.button1)).setMinimumHeight(FButton.getButtonHeight());
        this.pumpMessages();
    }

    /**
     * Follows the same flow and styling as showIconMessage, with the fixed warning icon and
     * ModalWarningOkListener ending the loop.
     */
    public void showMessage(String message, String title, Context ctx) {
        if(!this.initReflection()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setCancelable(false);
        builder.setIcon(BitmapScaler.loadScaledDrawable(ctx, DrawableResIds.excla_yello, 40));
        builder.setPositiveButton("OK", new ModalWarningOkListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
        ((TextView)dialog.findViewById(android.R.id.message)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f * ScreenScale.textScale);
        ((Button)dialog.findViewById(android.R.id.button1)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f * ScreenScale.textScale);
        ((Button)dialog.findViewById(android.R.id.button1)).setBackgroundResource(DrawableResIds.drwbutton);
        ((Button)dialog.findViewById(android.R.id.button1)).setMinimumHeight(FButton.getButtonHeight());
        this.pumpMessages();
    }

    /**
     * Returns true only when the yes button was pressed. dialogResult is cleared first so that an
     * earlier answer cannot carry over, and it is read only after the loop ends.
     */
    public boolean showConfirm(String message, String title, String yesText, String noText, Context ctx) {
        if(!this.initReflection()) {
            return false;
        }

        this.dialogResult = false;
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setIcon(BitmapScaler.loadScaledDrawable(ctx, DrawableResIds.question, 40));
        builder.setPositiveButton(yesText, new ModalConfirmYesListener(this));
        builder.setNegativeButton(noText, new ModalConfirmNoListener(this));
        AlertDialog dialog = builder.create();
        // button1 is the positive (yes) button and button2 the negative (no) button, and both get
        // the same styling.
        dialog.show();
        ((TextView)dialog.findViewById(android.R.id.message)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f * ScreenScale.textScale);
        ((Button)dialog.findViewById(android.R.id.button1)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f * ScreenScale.textScale);
        ((Button)dialog.findViewById(android.R.id.button1)).setBackgroundResource(DrawableResIds.drwbutton);
        ((Button)dialog.findViewById(android.R.id.button1)).setMinimumHeight(FButton.getButtonHeight());
        ((Button)dialog.findViewById(android.R.id.button2)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f * ScreenScale.textScale);
        ((Button)dialog.findViewById(android.R.id.button2)).setBackgroundResource(DrawableResIds.drwbutton);
        ((Button)dialog.findViewById(android.R.id.button2)).setMinimumHeight(FButton.getButtonHeight());
        this.pumpMessages();
        return this.dialogResult;
    }

    /**
     * Returns the typed text after OK and an empty string after Cancel. The buttons are plain
     * views rather than dialog buttons, so their listeners read inputField and close currentDialog
     * through this object.
     */
    public String askText(String title, String message, Context ctx) {
        if(!this.initReflection()) {
            return "";
        }

        this.inputText = "";
        this.currentDialog = new Dialog(ctx);
        this.currentDialog.setTitle(title);
        ((TextView)this.currentDialog.findViewById(android.R.id.title)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.0f * ScreenScale.textScale);
        AbsoluteLayout layout = new AbsoluteLayout(ctx);
        // Sizes and positions are unscaled units multiplied by ScreenScale.scaleX and scaleY. The
        // label sits at y 2, the text box at y 180, and the two 145-wide buttons at y 225, placed
        // at x 0 and x 145.
        layout.setLayoutParams(ScreenScale.absoluteParams(320, 250, 0, 0));
        layout.setBackgroundColor(Color.LTGRAY);
        TextView label = new TextView(ctx);
        label.setText(message);
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f * ScreenScale.textScale);
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(Color.BLACK);
        label.setPadding(3, 0, 10, 0);
        layout.addView(label, ScreenScale.absoluteParams(300, 180, 0, 2));
        this.inputField = new FTextBox(ctx);
        layout.addView(this.inputField, ScreenScale.absoluteParams(295, 42, 0, 180));
        this.inputField.setTextSize(18.0f);
        // inputText was cleared above, so the box starts empty.
        this.inputField.setText(this.inputText);
        FButton button = new FButton(ctx);
        button.setText("OK");
        button.setTextSize(18.0f);
        button.setOnClickListener(new ModalInputOkListener(this));
        layout.addView(button, ScreenScale.absoluteParams(145, 45, 0, 225));
        button = new FButton(ctx);
        button.setTextSize(18.0f);
        button.setText("Cancelar");
        button.setOnClickListener(new ModalInputCancelListener(this));
        layout.addView(button, ScreenScale.absoluteParams(145, 45, 145, 225));
        this.currentDialog.setContentView(layout);
        this.currentDialog.show();
        // Blocks here until OK or Cancel sets stopLoop and inputText.
        this.pumpMessages();
        return this.inputText;
    }
}
