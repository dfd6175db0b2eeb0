package dranoNia.FullSFA.FullSFA.Forms;

/** 
 * Generic set of six String fields
 */
public final class FormData
{
    /**
     * All six fields start as null, and nothing in this class fills or checks them.
     */
    public String first;
    public String second;
    public String third;
    public String fourth;
    public String fifth;
    public String sixth;
}
