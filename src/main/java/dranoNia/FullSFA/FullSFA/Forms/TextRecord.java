/*
 * Plain holder of five public text fields, with no behavior or checks.
 */
package dranoNia.FullSFA.FullSFA.Forms;

public final class TextRecord
{
    public String code;
    public String description;
    public String note;
    public String value;
    public String unit;
}
