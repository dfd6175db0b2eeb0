/*
 * Installs a new ComponentFactory as FormFactory's shared instance each time a menu is
 * constructed.
 */
package ixreRen.santaClaraSFA;

import dranoNia.FullSFA.EspSFA.FormFactory;
import dranoNia.FullSFA.frm_MenuLib;

public class frm_Menu extends frm_MenuLib {
  public frm_Menu(){
    FormFactory.instance = new ComponentFactory();
  }
}
