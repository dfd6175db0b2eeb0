/*
 * Pairs an arbitrary value with a display label and a selection flag. Instances display as their
 * label and sort by the label alone.
 */
package dranoNia.FullSFA.GerSFA;

public final class NamedFlagValue implements Comparable
{
    public Object value;
    public String label;
    public boolean selected;

    public NamedFlagValue(Object obj, String labelStr, boolean flag) {
        super();
        this.value = obj;
        this.label = labelStr;
        this.selected = flag;
    }

    /**
     * Orders by String.compareTo of the labels and returns only -1, 0 or 1: "Apple" against
     * "Banana" gives -1, and equal labels give 0. The argument must be a NamedFlagValue, and
     * neither label may be null.
     */
    @Override
    public int compareTo(Object another) {
        String ownLabel = this.label;
        String otherLabel = ((NamedFlagValue)another).label;
        int result = -1;
        if(ownLabel.compareTo(otherLabel) > 0) {
            result = 1;
        }
        else if(this.label.compareTo(((NamedFlagValue)another).label) >= 0) {
            result = 0;
        }
        return result;
    }

    @Override
    public String toString() {
        return this.label;
    }
}
