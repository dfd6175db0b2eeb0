/*
 * Pairs an arbitrary value with a display label. Instances display as their label and sort by it
 * alone.
 */
package dranoNia.FullSFA.GerSFA;

public final class NamedValue implements Comparable
{
    public Object value;
    public String label;

    public NamedValue(Object obj, String labelStr) {
        super();
        this.value = obj;
        this.label = labelStr;
    }

    /**
     * Returns only -1, 0 or 1 from String.compareTo of the labels: "Zeta" against "Alpha" gives 1.
     * The argument must be a NamedValue, and neither label may be null.
     */
    @Override
    public int compareTo(Object another) {
        String ownLabel = this.label;
        String otherLabel = ((NamedValue)another).label;
        int result = -1;
        if(ownLabel.compareTo(otherLabel) > 0) {
            result = 1;
        }
        else if(this.label.compareTo(((NamedValue)another).label) >= 0) {
            result = 0;
        }
        return result;
    }

    @Override
    public String toString() {
        return this.label;
    }
}
