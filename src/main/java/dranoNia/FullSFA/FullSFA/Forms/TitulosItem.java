/*
 * Holds one row of the titles list: the color, client code, description and three amounts. Each
 * amount starts at zero, and TitulosAdapter hides any amount left at zero.
 */
package dranoNia.FullSFA.FullSFA.Forms;

final class TitulosItem {
   public int color;
   public String code;
   public String description;
   public double dueAmount;
   public double dueXdAmount;
   final frm_Titulos owner;
   public double upcomingAmount;

   TitulosItem(frm_Titulos owner) {
      this.owner = owner;
      this.dueAmount = 0.0D;
      this.upcomingAmount = 0.0D;
      this.dueXdAmount = 0.0D;
   }
}
