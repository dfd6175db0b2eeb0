package ixreRen.santaClaraSFA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

  @Test
  public void loginScreenThenMenu() {
    frm_Menu menu = AppRunner.launch();
    String screen = AppRunner.texts(menu.getWindow().getDecorView());
    System.out.println("SCREEN " + screen);
    menu.userField.setText("joao");
    menu.passwordField.setText("123");
    menu.loginButton.performClick();
    AppRunner.settle();
    System.out.println("DIALOG " + AppRunner.lastDialog());
    assertEquals("joao", AppRunner.query("select valor from apl_parametros where nome = 'usuario'"));
  }
}
