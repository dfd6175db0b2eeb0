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
    System.out.println("DIALOG1 " + AppRunner.lastDialog() + " next=" + shadowOf(menu).getNextStartedActivity());
  }
}
