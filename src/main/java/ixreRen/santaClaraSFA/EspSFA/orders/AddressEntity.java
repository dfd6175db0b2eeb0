/*
 * Extends the order-history table with two text fields, bound to the endereco_id and
 * endereco_descricao columns, which are created whenever an instance is built.
 */
package ixreRen.santaClaraSFA.EspSFA.orders;

import dranoNia.FullSFA.EspSFA.data.HistPedidoTable;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.RecordField;

public final class AddressEntity extends HistPedidoTable {
    public RecordField addressId;
    public RecordField addressDescription;

    public AddressEntity() {
        this.addressId = new RecordField(this, FieldType.Texto, "endereco_id", this);
        this.addressDescription = new RecordField(this, FieldType.Texto, "endereco_descricao", this);
    }
}
