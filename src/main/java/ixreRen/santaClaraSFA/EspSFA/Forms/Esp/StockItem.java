/*
 * Holds one center's name and that center's stock quantity for StockAdapter.
 */
package ixreRen.santaClaraSFA.EspSFA.Forms.Esp;

public final class StockItem {
  
  public String centerName;
  public double stock;
  
}
