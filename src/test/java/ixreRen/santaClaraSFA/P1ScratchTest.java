package ixreRen.santaClaraSFA;

import static org.robolectric.Shadows.shadowOf;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class P1ScratchTest {
  @Test
  public void messages() {
    frm_Menu menu = AppRunner.launch();
    AppRunner.sql("update apl_config set valor = 'N;S' where nome = 'ExibEntSis'");
    AppRunner.sql("insert into apl_mensrec (id, mensagem, lida) values ('1','velha','S')");
    menu.userField.setText("joao");
    menu.passwordField.setText("123");
    menu.loginButton.performClick();
    AppRunner.settle();
    System.out.println("DIALOG0 " + AppRunner.lastDialog());
    try {
      Class<?> c = Class.forName("dranoNia.FullSFA.NewMessagesTask");
      java.lang.reflect.Constructor<?> k = c.getDeclaredConstructor(); k.setAccessible(true);
      ((Runnable) k.newInstance()).run();
    } catch (Throwable t) { t.printStackTrace(System.out); }
    System.out.println("DIALOGX " + AppRunner.lastDialog());
    shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    System.out.println("DIALOG1 " + AppRunner.lastDialog());
    for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) System.out.println("D " + AppRunner.texts(d.getWindow().getDecorView()));
    android.content.Intent i; while ((i = shadowOf(menu).getNextStartedActivity()) != null) System.out.println("A " + i);
    System.out.println("cfg " + AppRunner.query("select valor from apl_config where nome='ExibEntSis'"));
  }
}
