package dranoNia.FullSFA.data;

import dranoNia.FullSFA.GerSFA.DbTable;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.RecordField;

/**
 * Register price tables for a client.<br>
 */
public final class ClientPriceList extends DbTable {

  /** Register id.<br> */
  public RecordField recordId;
  /** Client code.<br> */
  public RecordField clientId;
  /** Price table code for the client.<br> */
  public RecordField priceListId;

  public ClientPriceList() {
    tableName = "apl_clientelispre";
    recordId = new RecordField(this, FieldType.Texto, "id",this);
    clientId = new RecordField(this, FieldType.Texto, "clie_id",this, (byte) 0);
    priceListId = new RecordField(this, FieldType.Texto, "lispre_id",this, (byte) 0);
  }
}
