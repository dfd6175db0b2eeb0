/*
 * Maps rows of apl_regraspag onto RecordFields: the id and the payment condition, payment form and
 * price list ids as Texto, and minOrderValue as Double. As in the other tables here, id uses the
 * four-argument RecordField constructor and the remaining fields pass an extra (byte) 0.
 */
package dranoNia.FullSFA.data;

import dranoNia.FullSFA.GerSFA.DbTable;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.RecordField;

public final class PaymentRuleTable extends DbTable
{
    public RecordField itemId;
    public RecordField paymentConditionId;
    public RecordField paymentFormId;
    public RecordField priceListId;
    public RecordField minOrderValue;

    public PaymentRuleTable() {
        this.tableName = "apl_regraspag";
        this.itemId = new RecordField(this, FieldType.Texto, "id", this);
        this.paymentConditionId = new RecordField(this, FieldType.Texto, "condpag_id", this, (byte) 0);
        this.paymentFormId = new RecordField(this, FieldType.Texto, "formpag_id", this, (byte) 0);
        this.priceListId = new RecordField(this, FieldType.Texto, "lispre_id", this, (byte) 0);
        this.minOrderValue = new RecordField(this, FieldType.Double, "vlrminped", this, (byte) 0);
    }
}
