/*
 * Maps apl_shoppreco, where each row records a client's shelf facings, price and position for a
 * product and brand on a date. nextId hands out local ids from a counter kept in
 * AppConfig.parametros.
 */
package dranoNia.FullSFA.data;

import dranoNia.FullSFA.GerSFA.DbTable;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.RecordField;

public final class ShelfPriceTable extends DbTable {
    public RecordField id;
    public RecordField clientId;
    public RecordField date;
    public RecordField productId;
    public RecordField brandId;
    public RecordField facings;
    public RecordField price;
    public RecordField position;

    public ShelfPriceTable() {
        tableName = "apl_shoppreco";
        id = new RecordField(this, FieldType.Texto, "id", this);
        clientId = new RecordField(this, FieldType.Texto, "clie_id", this, (byte) 0);
        date = new RecordField(this, FieldType.Data, "data", this, (byte) 0);
        productId = new RecordField(this, FieldType.Texto, "prodcon_id", this, (byte) 0);
        brandId = new RecordField(this, FieldType.Texto, "marca_id", this, (byte) 0);
        facings = new RecordField(this, FieldType.Double, "qtdfrentes", this, (byte) 0);
        price = new RecordField(this, FieldType.Double, "preco", this, (byte) 0);
        position = new RecordField(this, FieldType.Texto, "posicao", this, (byte) 0);
    }

    // Local ids come from a sequence stored in the parameters, prefixed with "N"
    public final String nextId() {
        int nextSeq;
        String stringSeq;

        // The counter key is apl_shoppreco_Seq. A stored 41 gives 42, which is saved back, and the
        // method returns N42.
        nextSeq = AppUtils.parseIntSafe (AppConfig.parametros.getValor(tableName + "_Seq")) + 1;
        stringSeq = AppUtils.intToString(nextSeq);
        // The new value is saved before returning, so each call uses up a number even if the id is
        // never stored.
        AppConfig.parametros.setValor(tableName + "_Seq", stringSeq);

        return "N" + stringSeq;
    }

}
