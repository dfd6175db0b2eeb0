/*
 * Extends the base product table with eight extra columns, each bound to a public RecordField in
 * the constructor: four Texto columns (excminimo, iscropmandatory, categoriavalorminimo_id,
 * ismultiplopedido) and four Double columns (multiplo_rep, pdsfcproduct, pdsfcunitid,
 * pdsnominalqty).
 */
package ixreRen.santaClaraSFA.EspSFA.data.extended;

import dranoNia.FullSFA.GerSFA.RecordField;
import dranoNia.FullSFA.GerSFA.FieldType;

// CUSTOMIZAÇÃO ESP
public final class EspProductTable extends dranoNia.FullSFA.data.ProductTable
{
	/**
	 * The fields are declared below the constructor and have no initializers, so they are null
	 * until these assignments run.
	 */
	public EspProductTable()
	{
		excMinimum = new RecordField(this, dranoNia.FullSFA.GerSFA.FieldType.Texto, "excminimo", this, (byte) 0);
		repMultiple = new RecordField(this, dranoNia.FullSFA.GerSFA.FieldType.Double, "multiplo_rep", this, (byte) 0);
		isCropMandatory = new RecordField(this, dranoNia.FullSFA.GerSFA.FieldType.Texto, "iscropmandatory", this, (byte) 0);
		pdsfcProduct  = new RecordField(this, dranoNia.FullSFA.GerSFA.FieldType.Double, "pdsfcproduct", this, (byte) 0);
		pdsfcUnitId  = new RecordField(this, dranoNia.FullSFA.GerSFA.FieldType.Double, "pdsfcunitid", this, (byte) 0);
		pdsNominalQty  = new RecordField(this, dranoNia.FullSFA.GerSFA.FieldType.Double, "pdsnominalqty", this, (byte) 0);
		// Uses the same column name, categoriavalorminimo_id, as MinGroupTable.minValueCategoryId.
		minValueCategoryId  = new RecordField(this, dranoNia.FullSFA.GerSFA.FieldType.Texto, "categoriavalorminimo_id", this, (byte) 0);
		isOrderMultiple  = new RecordField(this, FieldType.Texto, "ismultiplopedido", this, (byte) 0);
	}

	public RecordField excMinimum;
	public RecordField repMultiple;
	public RecordField isCropMandatory;
	public RecordField pdsfcProduct;
	public RecordField pdsfcUnitId;
	public RecordField pdsNominalQty;
	public RecordField minValueCategoryId;
	public RecordField isOrderMultiple;
}
