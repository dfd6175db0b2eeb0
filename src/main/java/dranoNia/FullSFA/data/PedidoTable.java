/*
 * Maps the order table apl_hpedidos onto public RecordField members, one per column, so callers
 * read and write order data through those fields. The constructor sets tableName and then builds
 * each RecordField with this table as its owner, a FieldType and the column name. The six
 * reserveAmount doubles are held only in memory and have no column.
 */
package dranoNia.FullSFA.data;

import dranoNia.FullSFA.GerSFA.DbTable;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.RecordField;

/**
 * Entidade de pedidos (apl_hpedidos).
 */
public final class PedidoTable extends DbTable {

    /**
     * Plain doubles rather than RecordFields, so the constructor maps no column for them and each
     * starts at 0.0 until a caller assigns it.
     */
    public double reserveAmount1;
    public double reserveAmount2;
    public double reserveAmount3;
    public double reserveAmount4;
    public double reserveAmount5;
    public double reserveAmount6;
    /** Identificador do pedido */
    public RecordField orderId;
    public RecordField orderNumber;
    public RecordField clientId;
    public RecordField paymentTermId;
    public RecordField priceListId;
    public RecordField purchaseOrder;
    public RecordField issueDate;
    public RecordField clientName;
    public RecordField orderTypeId;
    public RecordField total;
    public RecordField deliveryDate;
    public RecordField notes;
    public RecordField invoiceNotes;
    public RecordField paymentMethodId;
    public RecordField deliveryAddressId;
    public RecordField billingAddressId;
    public RecordField carrierId;
    public RecordField freightType;
    public RecordField freightValue;
    public RecordField discount;
    public RecordField surcharge;
    public RecordField weight;
    public RecordField branchId;
    public RecordField taxSubstitutionValue;
    public RecordField calculatesTax;
    public RecordField company;
    public RecordField communicationNumber;
    public RecordField representativeId;
    public RecordField guid;
    /**
     * Separate from orderId: it maps the apl_pedido_id column, while orderId maps the id column.
     */
    public RecordField appOrderId;

    /** Configura o nome da tabela e define os campos do pedido */
    public PedidoTable() {
        tableName = "apl_hpedidos";
        // orderId alone uses the constructor without the trailing (byte) 0, the same pattern as
        // the id field of the other tables in this package.
        this.orderId = new RecordField(this, FieldType.Texto, "id", this);
        // The order number is typed as Texto, not as a number, just like every identifier column
        // here.
        this.orderNumber = new RecordField(this, FieldType.Texto, "numero", this, (byte) 0);
        this.clientId = new RecordField(this, FieldType.Texto, "clie_id", this, (byte) 0);
        this.paymentTermId = new RecordField(this, FieldType.Texto, "condpag_id", this, (byte) 0);
        this.priceListId = new RecordField(this, FieldType.Texto, "lispre_id", this, (byte) 0);
        this.purchaseOrder = new RecordField(this, FieldType.Texto, "ordcomp", this, (byte) 0);
        // Only issueDate and deliveryDate use FieldType.Data, so these two are the date columns of
        // the order.
        this.issueDate = new RecordField(this, FieldType.Data, "dtemis", this, (byte) 0);
        this.clientName = new RecordField(this, FieldType.Texto, "clie_descr", this, (byte) 0);
        this.orderTypeId = new RecordField(this, FieldType.Texto, "tpped_id", this, (byte) 0);
        // total, freightValue, discount, surcharge, weight and taxSubstitutionValue are the only
        // Double fields; every other column is Texto.
        this.total = new RecordField(this, FieldType.Double, "total", this, (byte) 0);
        this.deliveryDate = new RecordField(this, FieldType.Data, "dtentre", this, (byte) 0);
        this.notes = new RecordField(this, FieldType.Texto, "obs", this, (byte) 0);
        this.invoiceNotes = new RecordField(this, FieldType.Texto, "obsnota", this, (byte) 0);
        this.paymentMethodId = new RecordField(this, FieldType.Texto, "formpag_id", this, (byte) 0);
        this.deliveryAddressId = new RecordField(this, FieldType.Texto, "endentr_id", this, (byte) 0);
        this.billingAddressId = new RecordField(this, FieldType.Texto, "endcob_id", this, (byte) 0);
        this.carrierId = new RecordField(this, FieldType.Texto, "transp_id", this, (byte) 0);
        this.freightType = new RecordField(this, FieldType.Texto, "tpfrete", this, (byte) 0);
        this.freightValue = new RecordField(this, FieldType.Double, "vlrfrete", this, (byte) 0);
        this.discount = new RecordField(this, FieldType.Double, "desconto", this, (byte) 0);
        this.surcharge = new RecordField(this, FieldType.Double, "acrescimo", this, (byte) 0);
        this.weight = new RecordField(this, FieldType.Double, "peso", this, (byte) 0);
        this.branchId = new RecordField(this, FieldType.Texto, "filial_id", this, (byte) 0);
        this.taxSubstitutionValue = new RecordField(this, FieldType.Double, "vlrst", this, (byte) 0);
        // calculatesTax is a Texto column, so any flag value is stored as a string rather than a
        // boolean.
        this.calculatesTax = new RecordField(this, FieldType.Texto, "calculast", this, (byte) 0);
        this.company = new RecordField(this, FieldType.Texto, "empresa", this, (byte) 0);
        this.communicationNumber = new RecordField(this, FieldType.Texto, "nrocomu", this, (byte) 0);
        // representativeId maps rep_id, which is a different column from the company column mapped
        // just above.
        this.representativeId = new RecordField(this, FieldType.Texto, "rep_id", this, (byte) 0);
        this.guid = new RecordField(this, FieldType.Texto, "guid", this, (byte) 0);
        // The Java names are English but the columns keep their Portuguese names, for example
        // clientId maps to clie_id, so SQL written by hand must use the column names.
        this.appOrderId = new RecordField(this, FieldType.Texto, "apl_pedido_id", this, (byte) 0);

    }

}
