/*
 * Pairs an arbitrary value with a display label and an integer index. Instances display as their
 * label and sort by the label, ignoring value and index.
 */
package dranoNia.FullSFA.GerSFA;

public final class NamedIndexValue implements Comparable
{
    public Object value;
    public String label;
    public int index;

    public NamedIndexValue(Object obj, String labelStr, int idx) {
        super();
        this.value = obj;
        this.label = labelStr;
        this.index = idx;
    }

    /**
     * Returns only -1, 0 or 1 from String.compareTo of the labels: "b" against "a" gives 1. The
     * argument must be a NamedIndexValue with a non-null label.
     */
    @Override
    public int compareTo(Object another) {
        String ownLabel = this.label;
        String otherLabel = ((NamedIndexValue)another).label;
        int result = -1;
        if(ownLabel.compareTo(otherLabel) > 0) {
            result = 1;
        }
        else if(this.label.compareTo(((NamedIndexValue)another).label) >= 0) {
            result = 0;
        }
        return result;
    }

    @Override
    public String toString() {
        return this.label;
    }
}
