/*
 * Maps the apl_calculost rows that hold ICMS-ST parameters per origin UF, destination UF and
 * either product or classification, split by the optsimples column. SaleItem.loadTaxData reads
 * from it the origin and destination rates, the base reduction, the MVA and vlrpauta, which it
 * uses as a fixed base per unit.
 */
package dranoNia.FullSFA.data;

import dranoNia.FullSFA.GerSFA.DbTable;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.RecordField;

/**
 * Tabela de calculo de ICMS-ST (substituicao tributaria) por UF e produto.
 */
public final class ICMSCalcTable extends DbTable {
	/**
	 * mva and r_icms each have an _nc twin. loadTaxData reads the _nc column when its specialFlag
	 * argument equals "N" and the plain column otherwise.
	 */
	public RecordField idField, classificationField, mvaField, mvaNcField, icmsRateField, icmsRateNcField, ufOriginField, ufDestField, icmsRateOriginField, icmsRateDestField, reductionField, productField, optSimplesField, companyField, pautaValueField;

	public ICMSCalcTable() {
		tableName = "apl_calculost";
		idField = new RecordField(this, FieldType.Texto, "id", this);
		classificationField = new RecordField(this, FieldType.Texto, "classifi", this, (byte) 0);
		mvaField = new RecordField(this, FieldType.Double, "mva", this, (byte) 0);
		mvaNcField = new RecordField(this, FieldType.Double, "mva_nc", this, (byte) 0);
		icmsRateField = new RecordField(this, FieldType.Double, "r_icms", this, (byte) 0);
		icmsRateNcField = new RecordField(this, FieldType.Double, "r_icms_nc", this, (byte) 0);
		ufOriginField = new RecordField(this, FieldType.Texto, "ufo_id", this, (byte) 0);
		ufDestField = new RecordField(this, FieldType.Texto, "ufd_id", this, (byte) 0);
		icmsRateOriginField = new RecordField(this, FieldType.Double, "aliqicmso", this, (byte) 0);
		icmsRateDestField = new RecordField(this, FieldType.Double, "aliqicmsd", this, (byte) 0);
		reductionField = new RecordField(this, FieldType.Double, "reducao", this, (byte) 0);
		productField = new RecordField(this, FieldType.Texto, "prod_id", this, (byte) 0);
		optSimplesField = new RecordField(this, FieldType.Texto, "optsimples", this, (byte) 0);
		companyField = new RecordField(this, FieldType.Texto, "empresa", this, (byte) 0);
		pautaValueField = new RecordField(this, FieldType.Double, "vlrpauta", this, (byte) 0);
	}
}
