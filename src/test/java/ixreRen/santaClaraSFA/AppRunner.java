package ixreRen.santaClaraSFA;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import dranoNia.FullSFA.GerSFA.AppDatabase;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Test helper: starts the app as its launcher does and drives it the way a user would. */
public final class AppRunner {

  private AppRunner() {}

  /** Starts frm_Menu from the manifest's launcher intent and lets its start tasks run. */
  public static frm_Menu launch() {
    Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    frm_Menu menu = Robolectric.buildActivity(frm_Menu.class, launch).setup().get();
    settle();
    return menu;
  }

  /** Starts the app and logs in with the given user and password. */
  public static frm_Menu loggedIn(String user, String password) {
    frm_Menu menu = launch();
    menu.userField.setText(user);
    menu.passwordField.setText(password);
    menu.loginButton.performClick();
    settle();
    return menu;
  }

  /** Runs what the main looper has queued, including delayed tasks, and waits for background threads. */
  public static void settle() {
    for (int i = 0; i < 20; i++) {
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
      ShadowLooper.idleMainLooper();
      shadowOf(Looper.getMainLooper()).runToEndOfTasks();
    }
  }

  /** Opens an activity with the intent that its menu entry or button sends. */
  public static <T extends Activity> T open(Class<T> type, Intent intent) {
    T activity = Robolectric.buildActivity(type, intent).setup().get();
    settle();
    return activity;
  }

  /** The texts that a user sees in a view tree, in order. */
  public static String texts(View view) {
    StringBuilder sb = new StringBuilder();
    collect(view, sb);
    return sb.toString();
  }

  private static void collect(View v, StringBuilder sb) {
    if (v.getVisibility() != View.VISIBLE) {
      return;
    }
    if (v instanceof TextView) {
      sb.append('[').append(((TextView) v).getText()).append(']');
    }
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        collect(((ViewGroup) v).getChildAt(i), sb);
      }
    }
  }

  /** The texts of the dialog shown last. */
  public static String lastDialog() {
    Dialog d = ShadowDialog.getLatestDialog();
    return d == null ? "" : texts(d.getWindow().getDecorView());
  }

  /** Runs SQL on the app's own database. */
  public static void sql(String statement, Object... args) {
    AppDatabase.database.execSQL(statement, args);
  }

  /** The first column of the first row, "" when there is none; values go in as parameters. */
  public static String query(String sql, String... args) {
    try (Cursor cursor = AppDatabase.database.rawQuery(sql, args)) {
      return cursor.moveToFirst() ? cursor.getString(0) : "";
    }
  }
}
