/*
 * Maps the apl_metasrep table to typed record fields: text id and meta_id, six Double measures,
 * the dtapu date and empresa text. Unlike the sibling tables, it has no further id column. It adds
 * no behavior of its own.
 */
package dranoNia.FullSFA.data;

import dranoNia.FullSFA.GerSFA.DbTable;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.RecordField;

public final class MetaRepTable extends DbTable
{
    public RecordField id;
    public RecordField metaId;
    public RecordField quantity;
    public RecordField value;
    public RecordField positivation;
    public RecordField quantityAchieved;
    public RecordField valueAchieved;
    public RecordField positivationAchieved;
    public RecordField calcDate;
    public RecordField company;

    public MetaRepTable()
    {
        tableName = "apl_metasrep";

        // id alone uses the constructor without the trailing (byte) 0.
        id = new RecordField(this, FieldType.Texto, "id", this);
        metaId = new RecordField(this, FieldType.Texto, "meta_id", this, (byte) 0);
        // The three measures and the three columns ending in ati all use FieldType.Double.
        quantity = new RecordField(this, FieldType.Double, "qtde", this, (byte) 0);
        value = new RecordField(this, FieldType.Double, "valor", this, (byte) 0);
        positivation = new RecordField(this, FieldType.Double, "positi", this, (byte) 0);
        quantityAchieved = new RecordField(this, FieldType.Double, "qtdeati", this, (byte) 0);
        valueAchieved = new RecordField(this, FieldType.Double, "valorati", this, (byte) 0);
        positivationAchieved = new RecordField(this, FieldType.Double, "positiati", this, (byte) 0);
        this.calcDate = new RecordField(this, FieldType.Data, "dtapu", this, (byte) 0);
        company = new RecordField(this, FieldType.Texto, "empresa", this, (byte) 0);
    }
}
