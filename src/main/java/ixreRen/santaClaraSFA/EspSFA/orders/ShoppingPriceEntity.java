/*
 * Extends the client table with one text field bound to the shoppingpreco column, which is created
 * for each new instance.
 */
package ixreRen.santaClaraSFA.EspSFA.orders;

import dranoNia.FullSFA.EspSFA.data.ClienteTable;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.RecordField;

public final class ShoppingPriceEntity extends ClienteTable {
    public RecordField shoppingPrice;

    public ShoppingPriceEntity() {
        this.shoppingPrice = new RecordField(this, FieldType.Texto, "shoppingpreco", this, ((byte) 0));
    }
}
