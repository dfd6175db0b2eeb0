/*
 * Holds three public, mutable string column values along with a reference to the frm_CircAuto
 * owner passed in at construction.
 */
package dranoNia.FullSFA.FullSFA.Forms;

final class CircAutoRow
{
  public String firstColumn;
  public String secondColumn;
  public String thirdColumn;
  final frm_CircAuto owner;
  
  public CircAutoRow(frm_CircAuto owner, String firstColumn, String secondColumn, String thirdColumn)
  {
    this.owner = owner;
    this.firstColumn = firstColumn;
    this.secondColumn = secondColumn;
    this.thirdColumn = thirdColumn;
  }
}
