/*
 * Holds a code and a label and answers item checks with fixed values. Every applicability and
 * permission check returns true, getCost returns 0.0 and getMaxCost returns 99999999.0, whatever
 * SaleItem or flag array is passed.
 */
package dranoNia.FullSFA.EspSFA.data;

import dranoNia.FullSFA.data.SaleItem;

public class FilterCriteria implements Cloneable {
    public String code;
    public String label;

    public boolean isApplicableTo(SaleItem saleItem, boolean[] ignoreFlags, String queryCondition) {
        return true;
    }

    public boolean isApplicable(SaleItem saleItem, boolean[] outFlags) {
        return true;
    }

    public double getCost(SaleItem saleItem, boolean[] outFlags) {
        return 0.0;
    }

    public double getMaxCost(SaleItem saleItem, boolean[] outFlags) {
        return 99999999.0;
    }

    public boolean isAllowed(SaleItem saleItem, boolean[] outFlags) {
        return true;
    }

    public static FilterCriteria copy(FilterCriteria criteria) {
        FilterCriteria cloned = null;
        // Object.clone does not throw here because the class implements Cloneable, so copy returns
        // a shallow clone that shares the same code and label strings. A null argument throws
        // NullPointerException.
        try { cloned = (FilterCriteria) criteria.clone(); } catch (CloneNotSupportedException e) {}
        return cloned;
    }
}
