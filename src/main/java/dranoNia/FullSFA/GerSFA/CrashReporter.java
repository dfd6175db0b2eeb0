/*
 * Reports exceptions by building one line with a timestamp, AppConfig.reportId, the message and a
 * flattened stack trace, then sending it as a non-fatal exception hit through EasyTracker. It can
 * also show the message in an error dialog and end the process. Both report methods use the
 * current FActivity as context and fall back to frm_MenuLib.appContext; when neither exists,
 * tracking and the dialog are skipped.
 */
package dranoNia.FullSFA.GerSFA;

import android.content.Context;

import dranoNia.FullSFA.DrawableResIds;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.frm_MenuLib;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class CrashReporter{

	/**
	 * Appends "\n|" after each frame and skips null frames; a null array yields an empty string.
	 */
	private static String stackTraceToString(StackTraceElement[] elements) {
		if (elements == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (StackTraceElement element : elements) {
			if (element != null) {
				sb.append(element.toString()).append("\n|");
			}
		}
		return sb.toString();
	}

	// Sends the exception to analytics, shows it and ends the process.
	public static void report(Exception ex) {
		Context cxt = null;
		if (FActivity.currentActivity != null) {
			cxt = FActivity.currentActivity;
		} else {
			cxt = frm_MenuLib.appContext;
		}
		
		// With no context this overload does nothing at all, not even the exit.
		if (cxt != null) {
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			String strdate = sdf.format(cal.getTime());
			String msg_exception = strdate + "; Rep_Id: "+
					AppConfig.reportId+
					"; " +
					ex.getMessage() + "; " +
					stackTraceToString(ex.getStackTrace());
			
			// The false flag marks the hit as a non-fatal exception.
			com.google.analytics.tracking.android.EasyTracker.getInstance(cxt).send(
					com.google.analytics.tracking.android.MapBuilder.createException(msg_exception, Boolean.valueOf(false)).build());

			if (cxt != null) {
				ModalDialogHelper modalDialog = new ModalDialogHelper();
				modalDialog.showIconMessage(ex.getMessage(), "Erro", DrawableResIds.delete, cxt);
			}
			System.runFinalization();
			// Exit status 0 ends the process right after the dialog is requested.
			System.exit(0);
		}
	}

	/**
	 * doExit ends the process whether or not a context was found, while showDialog only controls
	 * the error dialog. Message fields here are separated by ";\n\t " rather than "; ".
	 */
	public static void report(Exception ex, boolean doExit, boolean showDialog) {
		Context cxt = null;
		if (FActivity.currentActivity != null) {
			cxt = FActivity.currentActivity;
		} else {
			cxt = frm_MenuLib.appContext;
		}
		
		if (cxt != null) {
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			String strdate = sdf.format(cal.getTime());
			String msg_exception = strdate + "; Rep_Id: "+
					AppConfig.reportId+
					";\n\t " +
					ex.getMessage() + ";\n\t " +
					stackTraceToString(ex.getStackTrace());
			
			com.google.analytics.tracking.android.EasyTracker.getInstance(cxt).send(
					com.google.analytics.tracking.android.MapBuilder.createException(msg_exception, Boolean.valueOf(false)).build());

			if (showDialog && cxt != null) {
				ModalDialogHelper modalDialog = new ModalDialogHelper();
				modalDialog.showIconMessage(ex.getMessage(), "Erro", DrawableResIds.delete, cxt);
			}
		}
		if (doExit) {
			System.runFinalization();
			System.exit(0);
		}
	}
}
