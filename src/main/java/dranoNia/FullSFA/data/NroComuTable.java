/*
 * Maps apl_nrocomu, whose rows link a nrocomu value to a tabela name and a reg_id. Callers can
 * insert such a link only when none exists yet for that tabela and reg_id.
 */
package dranoNia.FullSFA.data;

import dranoNia.FullSFA.GerSFA.DbTable;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.RecordField;

public final class NroComuTable extends DbTable
{
	public RecordField nrocomu;
	public RecordField tabela;
	public RecordField regId;

	public NroComuTable()
	{
		tableName = "apl_nrocomu";
		nrocomu = new RecordField(this, FieldType.Texto, "nrocomu", this, (byte) 0);
		tabela  = new RecordField(this, FieldType.Texto, "tabela", this, (byte) 0);
		regId   = new RecordField(this, FieldType.Texto, "reg_id", this, (byte) 0);
	}

	public final boolean exists(String pTabela, String pRegId)
	{
		// Both values are embedded as quoted literals with single quotes doubled, and found is
		// copied before closeCursor is called.
		openWhereLoad("tabela = '"+String.valueOf(pTabela).replace("'", "''")+"' and reg_id = '"+String.valueOf(pRegId).replace("'", "''")+"'");
		boolean lFound = found;
		closeCursor();
		
		return lFound;
	}

	public final void insertIfMissing(String pNroComu, String pTabela, String pRegId)
	{
		if ( !exists(pTabela, pRegId) )
		{
	        nrocomu.setValue(pNroComu);
	        tabela .setValue(pTabela);
	        regId  .setValue(pRegId);
	        insertCurrent();
		}
	}	
}
