/*
 * Binds the DbTable to ext_ped_ite with text columns pit_id and ped_id. ped_id is built through a
 * RecordField overload that takes an extra byte argument of 0. getWhereClause returns an empty
 * string, and setFilter and removeFilter leave currentFilter untouched. isValid accepts every
 * history item, null included.
 */
package dranoNia.FullSFA.EspSFA.data;

import dranoNia.FullSFA.GerSFA.DbTable;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.RecordField;
import dranoNia.FullSFA.data.UploadManager;

/** Maps to ext_ped_ite */
public class PedItemTable extends DbTable {
    public RecordField pitIdField;
    public RecordField pedIdField;
    public FilterCriteria currentFilter;

    public PedItemTable() {
        this.tableName = "ext_ped_ite";
        this.pitIdField = new RecordField(this, FieldType.Texto, "pit_id", this);
        this.pedIdField = new RecordField(this, FieldType.Texto, "ped_id", this, (byte) 0);
    }

    public String getWhereClause(UploadManager upload) {
        return "";
    }

    public void setFilter(FilterCriteria criteria) {}

    public void removeFilter(FilterCriteria criteria) {}

    public boolean isValid(HistPedIteTable histItem) {
        return true;
    }
}
