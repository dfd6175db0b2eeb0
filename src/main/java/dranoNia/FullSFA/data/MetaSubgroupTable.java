/*
 * Maps the apl_metassubgru table to typed record fields: text id, meta_id and subgru_id, six
 * Double measures, the dtapu date and empresa text. It adds no behavior; reads and writes go
 * through the inherited DbTable code using these column names.
 */
package dranoNia.FullSFA.data;

import dranoNia.FullSFA.GerSFA.DbTable;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.RecordField;

public final class MetaSubgroupTable extends DbTable
{
    public RecordField id;
    public RecordField metaId;
    public RecordField subgroupId;
    public RecordField quantity;
    public RecordField value;
    public RecordField positivation;
    public RecordField quantityAchieved;
    public RecordField valueAchieved;
    public RecordField positivationAchieved;
    public RecordField calcDate;
    public RecordField company;

    public MetaSubgroupTable()
    {
        tableName = "apl_metassubgru";

        // id alone uses the constructor without the trailing (byte) 0.
        id = new RecordField(this, FieldType.Texto, "id", this);
        metaId = new RecordField(this, FieldType.Texto, "meta_id", this, (byte) 0);
        subgroupId = new RecordField(this, FieldType.Texto, "subgru_id", this, (byte) 0);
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
