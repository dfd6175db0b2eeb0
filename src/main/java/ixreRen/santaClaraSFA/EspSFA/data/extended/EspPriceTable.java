/*
 * Extends the base price table with one extra Double column, perc_icmsst, exposed as the public
 * field percIcmsSt.
 */
package ixreRen.santaClaraSFA.EspSFA.data.extended;

import dranoNia.FullSFA.GerSFA.RecordField;
import dranoNia.FullSFA.GerSFA.FieldType;

// CUSTOMIZAÇÃO ESP!
public final class EspPriceTable extends dranoNia.FullSFA.data.PriceTable
{
	public RecordField percIcmsSt;

	public EspPriceTable()
	{
		percIcmsSt = new RecordField(this, FieldType.Double, "perc_icmsst", this, (byte) 0);
	}
}
