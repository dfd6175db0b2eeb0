/*
 * Entry with a name, a count and a position. It displays as its name and sorts by the name alone.
 */
package dranoNia.FullSFA.GerSFA;

public final class SortableEntry implements Comparable
{
    public String name;
    public int count;
    public int position;

    public SortableEntry() {
        super();
    }

    /**
     * Returns only -1, 0 or 1 from String.compareTo of the names. The argument must be a
     * SortableEntry, and neither name may be null.
     */
    @Override
    public int compareTo(Object another) {
        String ownName = this.name;
        String otherName = ((SortableEntry)another).name;
        int result = -1;
        if(ownName.compareTo(otherName) > 0) {
            result = 1;
        }
        else if(this.name.compareTo(((SortableEntry)another).name) >= 0) {
            result = 0;
        }
        return result;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
