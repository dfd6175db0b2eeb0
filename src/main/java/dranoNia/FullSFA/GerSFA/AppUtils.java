/*
 * Provides static helpers shared across the app: locale-based number parsing and formatting, date
 * parsing, string padding, masking and filtering, check-digit validation of 11- and 14-digit
 * numbers, recursive file deletion, a network check, a spinner adapter filled from SQL, DES
 * encryption and several dialogs. parseDouble, parseFloat and parseLong all read the numberFormat
 * built in the static block. The dialog helpers build with AlertDialog.Builder, show the dialog,
 * then restyle its message and buttons. showInputDialog publishes its dialog and edit field
 * through static fields, so CancelClickListener and the caller's OK listener act on the latest
 * one.
 */
package dranoNia.FullSFA.GerSFA;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import dranoNia.FullSFA.DrawableResIds;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.a.a.a;

public final class AppUtils {
    /**
     * Set by each showInputDialog call to that dialog's edit field. It is the only way to reach
     * the typed text from outside the method, because the OK listener receives just the clicked
     * View; a later call replaces it.
     */
    public static EditText inputField;
    private static View.OnClickListener cancelListener;
    /**
     * Set by each showInputDialog call and cancelled by CancelClickListener. It is null until the
     * first call, and only the most recent input dialog is reachable through it.
     */
    public static Dialog Dialog;
    /**
     * Locale formatter created in the static block and shared by parseDouble, parseFloat and
     * parseLong. Since it is public, replacing it changes how all three parse.
     */
    public static NumberFormat numberFormat;

    /**
     * Scales by 10^positions, rounds to the nearest whole number with ties going up, then scales
     * back: roundDecimal(3.14159, 2) gives 314.159, then 314, then 3.14. A negative count rounds
     * left of the point, so -1 rounds to tens.
     */
    public static double roundDecimal(final double number, final int positions) {
        final double power = Math.pow(10.0, positions);
        return Math.round(number * power) / power;
    }

    /**
     * Any failure to parse, including null or non-numeric text, gives 0, so a real "0" and bad
     * input can't be told apart.
     */
    public static int parseIntSafe(final String str) {
        int result;
        try {
            result = Integer.parseInt(str);
        }
        catch (Exception ex) {
            result = 0;
        }
        return result;
    }

    /**
     * Linear search that returns the first index whose element equals value, or -1. A null element
     * in the array makes equals throw, while a null value simply finds nothing.
     */
    public static int indexOfString(final String[] vect, final String value) {
        for (int i = 0; i < vect.length; ++i) {
            if (vect[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Runs sql on the shared AppDatabase.database, which must be open, and turns each row into a
     * NamedValue from its "id" and "descricao" columns. The query must select both columns,
     * because getColumnIndex gives -1 for a missing one.
     */
    public static TextSpinnerAdapter createSpinnerAdapter(final String sql, final Context context) {
        final TextSpinnerAdapter adapter = new TextSpinnerAdapter(context);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        final Cursor cursor = AppDatabase.database.rawQuery(sql, null);
        final int idxDescr = cursor.getColumnIndex("descricao");
        final int idxKey = cursor.getColumnIndex("id");
        boolean hasRows = cursor.moveToFirst();
        // empty first entry, so that nothing is selected
        adapter.add(new NamedValue(null, ""));
        while (hasRows) {
            final NamedValue newElement = new NamedValue(cursor.getString(idxKey), cursor.getString(idxDescr));
            adapter.add(newElement);
            hasRows = cursor.moveToNext();
        }
        // Every row has already been copied into NamedValue objects, so the cursor can be closed
        // before the adapter is used.
        cursor.close();
        // Sorts every entry after all are added, the blank one included, so the blank entry's
        // final place depends on how the adapter orders NamedValue.
        adapter.sort(null);
        return adapter;
    }

    /**
     * Uses the default-locale number format with up to nine fraction digits and no grouping.
     * 1234.5 prints as "1234.5", or with a comma as the decimal mark in comma-decimal locales;
     * digits past the ninth are rounded.
     */
    public static String formatNumber(final double value) {
        String result;
        try {
            final NumberFormat nf = NumberFormat.getNumberInstance();
            nf.setMaximumFractionDigits(9);
            nf.setGroupingUsed(false);
            result = nf.format(value);
        }
        catch (Exception ex) {
            result = "";
        }
        return result;
    }

    /**
     * Any exception, such as an invalid DecimalFormat pattern, leaves the result empty.
     */
    public static String formatDouble(final double numberValue, final String mask) {
        String result = "";
        try {
            if (mask.equals("")) {
                result = new DecimalFormat("").format(numberValue + 0.001);
            }
            else if (mask.equals("")) {
                result = new DecimalFormat("").format(numberValue + 0.001);
            }
            else if (mask.equals("")) {
                result = new DecimalFormat("").format(numberValue + 0.001);
            }
            else {
                double valuetoRound = numberValue;
                // Masks "0.00" and "0.000" get a nudge one digit below their last place before
                // formatting, so a value stored just under a half step still rounds up: 2.345
                // becomes 2.346 and prints as 2.35. The nudge always goes upward, so -2.345
                // becomes -2.344 and prints as -2.34. Other masks format the value unchanged.
                if (mask.equals("0.00")) {
                    valuetoRound += 0.001;
                }
                else if (mask.equals("0.000")) {
                    valuetoRound += 1.0E-4;
                }
                result = new DecimalFormat(mask).format(valuetoRound);
            }
        }
        catch (Exception ex) {}
        return result;
    }

    /**
     * Formats the float, widened to double, with the given DecimalFormat mask and no rounding
     * nudge. Any exception, such as an invalid pattern, leaves the result empty.
     */
    public static String formatFloat(final float numberValue, final String mask) {
        String result = "";
        try {
            if (mask.equals("")) {
                result = new DecimalFormat("").format(numberValue + 0.001);
            }
            else if (mask.equals("")) {
                result = new DecimalFormat("").format(numberValue + 0.001);
            }
            else if (mask.equals("")) {
                result = new DecimalFormat("").format(numberValue + 0.001);
            }
            else {
                final DecimalFormat decFormat = new DecimalFormat(mask);
                // Grouping is switched off even when the mask asks for it, so "#,##0.00" formats
                // 1234.5f as 1234.50 with no separator, unlike formatDouble.
                decFormat.setGroupingUsed(false);
                result = decFormat.format(numberValue);
            }
        }
        catch (Exception ex) {}
        return result;
    }

    public static String intToString(final int value) {
        String result;
        try {
            result = Integer.toString(value);
        }
        catch (Exception ex) {
            result = "";
        }
        return result;
    }

    /**
     * Appends filling to the end of s until it is n long, and cuts longer input to its first n
     * characters. padLeft("42", 5, '0') gives "42000" and padLeft("123456", 3, ' ') gives "123". n
     * must not be negative, since substring(0, n) would throw.
     */
    public static String padLeft(final String s, final int n, final char filling) {
        final StringBuffer buffer = new StringBuffer(s);
        while (buffer.length() < n) {
            buffer.append(filling);
        }
        if (s.length() > n) {
            return s.substring(0, n);
        }
        return buffer.toString();
    }

    /**
     * Walks the mask: each '#' copies the next input character, and any other mask character is
     * written as a literal. The walk ends when either the mask or the input runs out, so literals
     * after the last input character are not emitted; blank input returns an empty string. For
     * example, "12345678" with "#####-###" gives "12345-678".
     */
    public static String applyMask(final String str, final String mask) {
        String s = "";
        if (!str.trim().equals(s)) {
            int strIndex = 0;
            for (int maskIndex = 0; maskIndex < mask.length() && strIndex < str.length(); ++maskIndex) {
                if (mask.charAt(maskIndex) == '#') {
                    s = String.valueOf(s) + str.charAt(strIndex);
                    ++strIndex;
                }
                else {
                    s = String.valueOf(s) + mask.charAt(maskIndex);
                    // An input character equal to the literal is consumed rather than copied
                    // again. Already formatted input such as "12345-678" therefore comes out the
                    // same, without a doubled dash.
                    if (str.charAt(strIndex) == mask.charAt(maskIndex)) {
                        ++strIndex;
                    }
                }
            }
            return s;
        }
        return "";
    }

    public static void doNothing() {
    }

    /**
     * Selects the first item whose NamedValue value, as text, equals value. Every adapter item
     * must be a NamedValue or the cast throws, and items with a null value are skipped.
     */
    public static void selectComboItem(final FComboBox comboBox, final String value) {
        final int selection = comboBox.getSelectedItemPosition();
        // Cleared first, so a position is set only on a match; with no match the combo is left as
        // setSelection(-1) leaves it.
        comboBox.setSelection(-1);
        for (int i = 0; i < comboBox.getAdapter().getCount(); ++i) {
            if (((NamedValue)comboBox.getAdapter().getItem(i)).value != null && ((NamedValue)comboBox.getAdapter().getItem(i)).value.toString().equals(value)) {
                comboBox.setSelection(i);
                // re-selecting the same position does not fire the listener by itself
                if (selection == i && comboBox.getOnItemSelectedListener() != null) {
                    // The manual call passes null for the parent and the view and 0 for the id, so
                    // the listener must not rely on them.
                    comboBox.getOnItemSelectedListener().onItemSelected(null, null, i, 0L);
                }
                return;
            }
        }
    }

    /**
     * Deletes depth-first, removing children before their directory, because File.delete fails on
     * a directory that is not empty.
     */
    public static void deleteRecursive(final File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (final File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * Does nothing for a null context. The single neutral button closes the dialog without a
     * callback, and any exception while building or styling goes to CrashReporter instead of
     * propagating.
     */
    public static void showAlert(final String message, final String title, final int icon, final Context context) {
        if (context != null) {
            try {
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle((CharSequence)title);
                builder.setNeutralButton("", null);
                builder.setMessage((CharSequence)message);
                builder.setIcon(BitmapScaler.loadScaledDrawable(context, icon, 40));
                // The message and the neutral button (android.R.id.button3) are restyled only
                // after show, because AlertDialog creates those views when it is shown. They get
                // text sizes of 16 and 18 dip times ScreenScale.textScale, the app button
                // background, and FButton's height as a minimum.
                final AlertDialog alert = builder.show();
                if (alert != null) {
                    final View title2 = alert.findViewById(android.R.id.message);
                    if (title2 != null) {
                        ((TextView)title2).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f * ScreenScale.textScale);
                    }
                    final View buttonView = alert.findViewById(android.R.id.button3);
                    if (buttonView != null) {
                        ((Button)buttonView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f * ScreenScale.textScale);
                        ((Button)buttonView).setBackgroundResource(DrawableResIds.drwbutton);
                        ((Button)buttonView).setMinimumHeight(FButton.getButtonHeight());
                    }
                }
            }
            catch (Exception ex) {
                CrashReporter.report(ex, false, false);
            }
        }
    }

    /**
     * Same as showAlert, except that the neutral button runs listener when pressed.
     */
    public static void showAlertWithListener(final String message, final String title, final int icon, final DialogInterface.OnClickListener listener, final Context context) {
        if (context != null) {
            try {
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle((CharSequence)title);
                builder.setNeutralButton("", listener);
                builder.setMessage((CharSequence)message);
                builder.setIcon(BitmapScaler.loadScaledDrawable(context, icon, 40));
                final AlertDialog alert = builder.show();
                if (alert != null) {
                    final View title2 = alert.findViewById(android.R.id.message);
                    if (title2 != null) {
                        ((TextView)title2).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f * ScreenScale.textScale);
                    }
                    final View buttonView = alert.findViewById(android.R.id.button3);
                    if (buttonView != null) {
                        ((Button)buttonView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f * ScreenScale.textScale);
                        ((Button)buttonView).setBackgroundResource(DrawableResIds.drwbutton);
                        ((Button)buttonView).setMinimumHeight(FButton.getButtonHeight());
                    }
                }
            }
            catch (Exception ex) {
                CrashReporter.report(ex, false, false);
            }
        }
    }

    /**
     * Same as showAlert, with the icon fixed to DrawableResIds.excla_yello.
     */
    public static void showWarning(final String message, final String title, final Context context) {
        if (context != null) {
            try {
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle((CharSequence)title);
                builder.setNeutralButton("", null);
                builder.setMessage((CharSequence)message);
                builder.setIcon(BitmapScaler.loadScaledDrawable(context, DrawableResIds.excla_yello, 40));
                final AlertDialog alert = builder.show();
                if (alert != null) {
                    final View title2 = alert.findViewById(android.R.id.message);
                    if (title2 != null) {
                        ((TextView)title2).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f * ScreenScale.textScale);
                    }
                    final View buttonView = alert.findViewById(android.R.id.button3);
                    if (buttonView != null) {
                        ((Button)buttonView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f * ScreenScale.textScale);
                        ((Button)buttonView).setBackgroundResource(DrawableResIds.drwbutton);
                        ((Button)buttonView).setMinimumHeight(FButton.getButtonHeight());
                    }
                }
            }
            catch (Exception ex) {
                CrashReporter.report(ex, false, false);
            }
        }
    }

    /**
     * Combines showWarning's fixed icon with showAlertWithListener's button callback.
     */
    public static void showWarningWithListener(final String message, final String title, final DialogInterface.OnClickListener listener, final Context context) {
        if (context != null) {
            try {
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle((CharSequence)title);
                builder.setNeutralButton("", listener);
                builder.setMessage((CharSequence)message);
                builder.setIcon(BitmapScaler.loadScaledDrawable(context, DrawableResIds.excla_yello, 40));
                final AlertDialog alert = builder.show();
                if (alert != null) {
                    final View title2 = alert.findViewById(android.R.id.message);
                    if (title2 != null) {
                        ((TextView)title2).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f * ScreenScale.textScale);
                    }
                    final View buttonView = alert.findViewById(android.R.id.button3);
                    if (buttonView != null) {
                        ((Button)buttonView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f * ScreenScale.textScale);
                        ((Button)buttonView).setBackgroundResource(DrawableResIds.drwbutton);
                        ((Button)buttonView).setMinimumHeight(FButton.getButtonHeight());
                    }
                }
            }
            catch (Exception ex) {
                CrashReporter.report(ex, false, false);
            }
        }
    }

    /**
     * Builds a custom dialog on an AbsoluteLayout with fixed positions from
     * ScreenScale.absoluteParams, holding a subtitle, an edit field, and OK and Cancel FButtons.
     * The dialog and field are stored in the static Dialog and inputField, replacing any earlier
     * ones. Nothing here closes the dialog when OK is pressed, and okListener receives only the
     * clicked view, so it has to reach the text and the dialog through those fields.
     */
    public static void showInputDialog(final String title, final String subTitle, final View.OnClickListener okListener, final Context context) {
        (AppUtils.Dialog = new Dialog(context)).setTitle((CharSequence)title);
        final AbsoluteLayout fl = new AbsoluteLayout(context);
        fl.setLayoutParams(ScreenScale.absoluteParams(320, 250, 0, 0));
        fl.setBackgroundColor(Color.LTGRAY);
        final TextView tv = new TextView(context);
        tv.setText((CharSequence)subTitle);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f * ScreenScale.textScale);
        tv.setBackgroundColor(Color.BLACK);
        tv.setTextColor(Color.WHITE);
        tv.setPadding(3, 0, 10, 0);
        fl.addView(tv, ScreenScale.absoluteParams(300, 120, 0, 2));
        AppUtils.inputField = new EditText(context);
        fl.addView(AppUtils.inputField, ScreenScale.absoluteParams(295, 42, 0, 120));
        AppUtils.inputField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f * ScreenScale.textScale);
        AppUtils.inputField.setText((CharSequence)"");
        final FButton okBtn = new FButton(context);
        okBtn.setText((CharSequence)"");
        // The button text sizes are a plain 18 and are not multiplied by ScreenScale.textScale,
        // unlike the subtitle and the field.
        okBtn.setTextSize(18.0f);
        okBtn.setOnClickListener(okListener);
        fl.addView(okBtn, ScreenScale.absoluteParams(145, 45, 0, 165));
        final FButton cancelBtn = new FButton(context);
        cancelBtn.setTextSize(18.0f);
        cancelBtn.setText("Cancelar");
        // The shared listener from the static block cancels whatever AppUtils.Dialog holds at
        // click time.
        cancelBtn.setOnClickListener(AppUtils.cancelListener);
        fl.addView(cancelBtn, ScreenScale.absoluteParams(145, 45, 145, 165));
        AppUtils.Dialog.setContentView(fl);
        AppUtils.Dialog.show();
    }

    /**
     * Unlike the alert helpers, this has no null-context check and no try block, so any failure
     * propagates. The negative button has no callback; AlertDialog dismisses on either button, and
     * only okListener runs code.
     */
    public static void showConfirm(final String message, final String title, final String okText, final DialogInterface.OnClickListener okListener, final String cancelText, final Context context) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle((CharSequence)title);
        builder.setMessage((CharSequence)message);
        builder.setIcon(BitmapScaler.loadScaledDrawable(context, DrawableResIds.question, 42));
        builder.setPositiveButton((CharSequence)okText, okListener);
        builder.setNegativeButton((CharSequence)cancelText, null);
        final AlertDialog dialog = builder.show();
        // The positive and negative buttons are android.R.id.button1 and button2. They and the
        // message exist only after show, so these lookups must follow it.
        final TextView textView = (TextView)dialog.findViewById(android.R.id.message);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f * ScreenScale.textScale);
        final Button buttonOk = (Button)dialog.findViewById(android.R.id.button1);
        buttonOk.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f * ScreenScale.textScale);
        buttonOk.setBackgroundResource(DrawableResIds.drwbutton);
        buttonOk.setMinimumHeight(FButton.getButtonHeight());
        final Button buttonCancel = (Button)dialog.findViewById(android.R.id.button2);
        buttonCancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f * ScreenScale.textScale);
        buttonCancel.setBackgroundResource(DrawableResIds.drwbutton);
        buttonCancel.setMinimumHeight(FButton.getButtonHeight());
    }

    /**
     * Extends showConfirm with a callback for the negative button and with onCancel. onCancel runs
     * when the dialog is cancelled by back or by touching outside, not when a button is pressed.
     */
    public static void showConfirmWithCancel(final String message, final String title, final String okText, final DialogInterface.OnClickListener okListener, final String cancelText, final DialogInterface.OnClickListener cancelListener, final DialogInterface.OnCancelListener onCancel, final Context context) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle((CharSequence)title);
        builder.setMessage((CharSequence)message);
        builder.setIcon(BitmapScaler.loadScaledDrawable(context, DrawableResIds.question, 42));
        builder.setPositiveButton((CharSequence)okText, okListener);
        builder.setNegativeButton((CharSequence)cancelText, cancelListener);
        builder.setOnCancelListener(onCancel);
        final AlertDialog dialog = builder.show();
        final TextView textView = (TextView)dialog.findViewById(android.R.id.message);
        // These sizes use setTextSize without a unit, which TextView treats as scaled pixels,
        // while showConfirm passes dip explicitly. Text can therefore differ between the two on
        // devices with a non-default font scale.
        textView.setTextSize(16.0f * ScreenScale.textScale);
        final Button buttonOk = (Button)dialog.findViewById(android.R.id.button1);
        buttonOk.setTextSize(18.0f * ScreenScale.textScale);
        buttonOk.setBackgroundResource(DrawableResIds.drwbutton);
        buttonOk.setMinimumHeight(FButton.getButtonHeight());
        final Button buttonCancel = (Button)dialog.findViewById(android.R.id.button2);
        buttonCancel.setTextSize(18.0f * ScreenScale.textScale);
        buttonCancel.setBackgroundResource(DrawableResIds.drwbutton);
        buttonCancel.setMinimumHeight(FButton.getButtonHeight());
    }

    /**
     * Returns true as soon as any network listed by ConnectivityManager is in the CONNECTED state.
     * A missing manager or a missing list gives false.
     */
    public static boolean isNetworkConnected(final Context context) {
        boolean result = false;
        // The string is the value of Context.CONNECTIVITY_SERVICE.
        final ConnectivityManager cm = (ConnectivityManager)context.getSystemService("connectivity");
        if (cm != null) {
            final NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; ++i) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Only VISIBLE counts, so INVISIBLE, GONE and null all give false. A non-null argument must be
     * a View, or the cast throws ClassCastException.
     */
    public static boolean isVisible(final Object c) {
        return c != null && ((View)c).getVisibility() == View.VISIBLE;
    }

    /**
     * Parses with the shared numberFormat, so decimal and grouping separators follow the locale
     * chosen in the static block. NumberFormat.parse reads the longest leading number, so "12abc"
     * gives 12.0. Null, or text that does not start with a number, gives 0.0.
     */
    public static double parseDouble(final String value) {
        double result;
        try {
            if (value != null) {
                result = AppUtils.numberFormat.parse(value).doubleValue();
            }
            else {
                result = 0.0;
            }
        }
        catch (Exception e) {
            result = 0.0;
        }
        return result;
    }

    /**
     * Pads on the left with alternative, and keeps the leftmost length characters of longer input.
     * fitToLength("42", 5, '0') gives "00042", and fitToLength("123456", 3, '0') gives "123".
     */
    public static String fitToLength(String valueString, final int length, final char alternative) {
        while (valueString.length() < length) {
            valueString = String.valueOf(alternative) + valueString;
        }
        if (valueString.length() > length) {
            valueString = valueString.substring(0, length);
        }
        return valueString;
    }

    /**
     * Only the digits of url go into the URI given to ACTION_VIEW; every non-digit character is
     * dropped before Uri.parse. When no activity handles the intent, a long toast is shown instead
     * of an exception.
     */
    public static void openUrl(final String url, final Context context) {
        final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("" + extractDigits(url)));
        try {
            context.startActivity(intent);
        }
        catch (ActivityNotFoundException e) {
            Toast.makeText(context, "Verifique as configura\u00e7\u00e3o do telefone", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same rules as parseDouble, narrowed to float.
     */
    public static float parseFloat(final String value) {
        float result;
        try {
            if (value != null) {
                result = AppUtils.numberFormat.parse(value).floatValue();
            }
            else {
                result = 0.0f;
            }
        }
        catch (Exception e) {
            result = 0.0f;
        }
        return result;
    }

    /**
     * Has no null branch: null, like any other failure, ends in the catch and gives 0. longValue
     * truncates a fractional value, so "12.9" gives 12.
     */
    public static long parseLong(final String value) {
        long result;
        try {
            result = AppUtils.numberFormat.parse(value).longValue();
        }
        catch (Exception e) {
            result = 0L;
        }
        return result;
    }

    /**
     * Keeps only characters found in the literal set: space, ASCII letters, digits and the listed
     * punctuation. Accented letters, quotes, tabs and newlines are dropped, so "Ação 1!" becomes
     * "Ao 1!".
     */
    public static String filterAllowedChars(final String text) {
        final StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < text.length(); ++i) {
            if (" abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789,./!@#$%&*()_+-=:?;".indexOf(text.charAt(i)) >= 0) {
                buffer.append(text.charAt(i));
            }
        }
        return buffer.toString();
    }

    // checks the two verification digits of an 11-digit number
    public static boolean isValidCpf(final String value) {
        boolean result = false;
        final String str = extractDigits(value);
        final int[] primeiraParte = {10, 9, 8, 7, 6, 5, 4, 3, 2};
        final int[] segundaParte = {11, 10, 9, 8, 7, 6, 5, 4, 3, 2};
        final int[] numeros = new int[11];
        // Runs only when exactly 11 digits remain after extractDigits. All ten strings made of one
        // repeated digit are rejected here, because the weighted arithmetic alone would accept
        // each of them.
        if (str.length() == 11 && !str.equals("11111111111") && !str.equals("00000000000") && !str.equals("22222222222") && !str.equals("33333333333") && !str.equals("44444444444") && !str.equals("55555555555") && !str.equals("66666666666") && !str.equals("77777777777") && !str.equals("88888888888") && !str.equals("99999999999")) {
            try {
                numeros[0] = Integer.parseInt(str.substring(0, 1));
                numeros[1] = Integer.parseInt(str.substring(1, 2));
                numeros[2] = Integer.parseInt(str.substring(2, 3));
                numeros[3] = Integer.parseInt(str.substring(3, 4));
                numeros[4] = Integer.parseInt(str.substring(4, 5));
                numeros[5] = Integer.parseInt(str.substring(5, 6));
                numeros[6] = Integer.parseInt(str.substring(6, 7));
                numeros[7] = Integer.parseInt(str.substring(7, 8));
                numeros[8] = Integer.parseInt(str.substring(8, 9));
                numeros[9] = Integer.parseInt(str.substring(9, 10));
                numeros[10] = Integer.parseInt(str.substring(10, 11));
            }
            catch (Exception e) {
                return false;
            }
            // First check digit: the first nine digits are weighted 10 down to 2; a remainder of 0
            // or 1 gives 0, otherwise the digit is 11 minus the remainder. For 111444777 the sum
            // is 27 + 72 + 63 = 162, the remainder is 8, so the digit is 3.
            int digitosInformados = 0;
            for (int i = 0; i < 9; ++i) {
                digitosInformados += primeiraParte[i] * numeros[i];
            }
            int digitosRestantes = digitosInformados % 11;
            final int primeiroDigito;
            if (digitosRestantes == 1 || digitosRestantes == 0) {
                primeiroDigito = 0;
            }
            else {
                primeiroDigito = 11 - digitosRestantes;
            }
            // Second check digit: the first ten input digits are weighted 11 down to 2, with the
            // same remainder rule. Continuing with 1114447773, the sum is 204, the remainder is 6,
            // so the digit is 5.
            digitosInformados = 0;
            for (int i = 0; i < 10; ++i) {
                digitosInformados += segundaParte[i] * numeros[i];
            }
            digitosRestantes = digitosInformados % 11;
            final int segundoDigito;
            if (digitosRestantes == 1 || digitosRestantes == 0) {
                segundoDigito = 0;
            }
            else {
                segundoDigito = 11 - digitosRestantes;
            }
            // The number is valid only when both computed digits equal the last two input digits,
            // compared as a two-character string.
            if ((String.valueOf(String.valueOf(primeiroDigito)) + String.valueOf(segundoDigito)).equals(String.valueOf(String.valueOf(numeros[9])) + String.valueOf(numeros[10]))) {
                result = true;
            }
            return result;
        }
        return result;
    }

    /**
     * Keeps only '0' to '9', in order, so "12.345-6" gives "123456". value must not be null.
     */
    public static String extractDigits(final String value) {
        String result = "";
        for (int i = 0; i <= value.length() - 1; ++i) {
            if (value.charAt(i) <= '9' && value.charAt(i) >= '0') {
                result = String.valueOf(result) + value.charAt(i);
            }
        }
        return result;
    }

    // checks the two verification digits of a 14-digit number
    public static boolean isValidCnpj(final String value) {
        boolean result = false;
        final String str = extractDigits(value);
        // Runs only when exactly 14 digits remain, again rejecting the ten repeated-digit strings.
        // The first 12 digits are weighted, and the last two are the check digits.
        if (str.length() == 14 && !str.equals("11111111111111") && !str.equals("00000000000000") && !str.equals("22222222222222") && !str.equals("33333333333333") && !str.equals("44444444444444") && !str.equals("55555555555555") && !str.equals("66666666666666") && !str.equals("77777777777777") && !str.equals("88888888888888") && !str.equals("99999999999999")) {
            final String digitos = str.substring(12, 14);
            final String numeros = str.substring(0, 12);
            int p = 2;
            int soma1 = 0;
            int soma2 = 0;
            // Walks the 12 digits right to left with weights that cycle from 2 to 9 and back to 2.
            // soma1 uses 2,3,…,9,2,3,4,5, and soma2 uses the same cycle shifted by one
            // (3,…,9,2,…,6). Every parse succeeds because extractDigits left only digits.
            for (int i = numeros.length() - 1; i >= 0; --i) {
                final int digi = Integer.parseInt(numeros.substring(i, i + 1));
                final int p2 = (p < 9) ? (p + 1) : 2;
                soma1 += p * digi;
                soma2 += p2 * digi;
                p = p2;
            }
            // A remainder below 2 gives 0, otherwise the digit is 11 minus the remainder. For
            // 000000000001, soma1 is 2, so dig1 is 9.
            int dig1 = soma1 % 11;
            if (dig1 < 2) {
                dig1 = 0;
            }
            else {
                dig1 = 11 - dig1;
            }
            // The first check digit sits rightmost in the second sum with weight 2, which is why
            // soma2's weights start at 3. In the example soma2 is 3 + 18 = 21, the remainder is
            // 10, so dig2 is 1, and 00000000000191 is valid.
            soma2 += 2 * dig1;
            int dig2 = soma2 % 11;
            if (dig2 < 2) {
                dig2 = 0;
            }
            else {
                dig2 = 11 - dig2;
            }
            if (digitos.equals(String.valueOf(String.valueOf(dig1)) + String.valueOf(dig2))) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Encrypts the UTF-8 bytes of message with DES in CBC mode with PKCS5 padding, using a key and
     * IV fixed in the code, so the same message always gives the same output. The ciphertext is a
     * multiple of 8 bytes, with a full extra block when the input already fills whole blocks: 5
     * bytes become 8, and 8 become 16. Every cryptographic failure reaches the caller as a checked
     * exception.
     */
    public static String encryptDes(final String message) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // DESKeySpec takes the key from the first 8 bytes of the array.
        final DESKeySpec keySpec = new DESKeySpec("SfaChave".getBytes("UTF-8"));
        final SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        final SecretKey key = keyFactory.generateSecret(keySpec);
        // hexToBytes turns the 16 hex characters into the 8-byte IV that DES in CBC mode requires.
        final IvParameterSpec iv = new IvParameterSpec(hexToBytes("1234567890ABCDEF"));
        final Cipher plainCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        // Mode 1 is Cipher.ENCRYPT_MODE.
        plainCipher.init(1, key, iv);
        final byte[] plainTextBytes = plainCipher.doFinal(message.getBytes("UTF-8"));
        final String encryptedString = a.a(plainTextBytes);
        return encryptedString;
    }

    /**
     * Accepts only the exact dd/MM/yyyy form. The trimmed text must be 10 characters, so a day or
     * month without its leading zero is rejected, and non-lenient parsing rejects out-of-range
     * parts such as day 31 in a 30-day month. Null input or any parse failure returns null.
     */
    public static Date parseDate(final String value) {
        Date resultDate = null;
        if (value != null) {
            final SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
            if (value.trim().length() == formatter.toPattern().length()) {
                formatter.setLenient(false);
                try {
                    resultDate = formatter.parse(value.trim());
                }
                catch (ParseException ex) {}
            }
        }
        return resultDate;
    }

    /**
     * Draws text in white, anti-aliased, with the "Helvetica" typeface request, onto a transparent
     * bitmap as wide as the measured text and 20 × menuFontScale high. The text size is 16 ×
     * menuFontScale and the baseline is at 18 × menuFontScale, each truncated to whole pixels.
     */
    public static BitmapDrawable textToDrawable(final String text) {
        final Paint paint = new Paint();
        paint.setTypeface(Typeface.create("Helvetica", Typeface.NORMAL));
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTextSize((float)(int)(16.0f * ScreenScale.menuFontScale));
        paint.setAntiAlias(true);
        final float textWidth = paint.measureText(text);
        final float textHeight = (float)(int)(20.0f * ScreenScale.menuFontScale);
        // text must not be empty: an empty string measures 0 wide, and Bitmap.createBitmap rejects
        // a zero width.
        final Bitmap bitmap = Bitmap.createBitmap((int)textWidth, (int)textHeight, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        canvas.drawText(text, 0.0f, (float)(int)(18.0f * ScreenScale.menuFontScale), paint);
        return new BitmapDrawable(bitmap);
    }

    /**
     * Converts each pair of hex characters into one byte; values above 7F wrap when cast, so "FF"
     * becomes -1. An odd trailing character is ignored, and a non-hex pair throws
     * NumberFormatException.
     */
    private static byte[] hexToBytes(final String hex) {
        final byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < hex.length() / 2; ++i) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, (i + 1) * 2), 16);
        }
        return bytes;
    }

    static {
        // numberFormat is the default-locale instance, so parse results depend on the device
        // locale when the class loads. cancelListener is created once and shared by every input
        // dialog.
        AppUtils.numberFormat = DecimalFormat.getInstance();
        AppUtils.cancelListener = new CancelClickListener();
    }
}
