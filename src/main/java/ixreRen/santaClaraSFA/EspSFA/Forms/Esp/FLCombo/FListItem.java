/*
 * One list row, where id and code identify it and description is shown and searched. compareTo
 * orders rows by description only and returns -1, 0 or 1.
 */
package ixreRen.santaClaraSFA.EspSFA.Forms.Esp.FLCombo;

public final class FListItem implements Comparable {
  public String id;
  
  public String code;
  
  public String description;
  
  public FListItem(String id, String code, String description) {
    this.id = id;
    this.code = code;
    this.description = description;
  }
  
  @Override
  public final int compareTo(Object other) { return description.compareTo(((FListItem)other).description) > 0 ? 1 : ((description.compareTo(((FListItem)other).description) < 0) ? -1 : 0); }
}
