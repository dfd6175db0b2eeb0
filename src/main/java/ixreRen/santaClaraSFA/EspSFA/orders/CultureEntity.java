/*
 * Extends the order-item history table with one text field bound to cultura_id, which
 * OrderItemEntity.isValid fills from the item.
 */
package ixreRen.santaClaraSFA.EspSFA.orders;

import dranoNia.FullSFA.EspSFA.data.HistPedIteTable;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.RecordField;

public final class CultureEntity extends HistPedIteTable {
    public RecordField cultureId;

    public CultureEntity() {
        this.cultureId = new RecordField(this, FieldType.Texto, "cultura_id", this);
    }
}
