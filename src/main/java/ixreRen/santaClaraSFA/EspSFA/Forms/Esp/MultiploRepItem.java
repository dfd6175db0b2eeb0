/*
 * Holds one product row's description and the three quantities shown by MultiploRepAdapter.
 */
package ixreRen.santaClaraSFA.EspSFA.Forms.Esp;

public final class MultiploRepItem {

  public String description;
  public double multiplo;
  public double qtdeAtingida;
  public double qtdeFaltante;
  
  
}
