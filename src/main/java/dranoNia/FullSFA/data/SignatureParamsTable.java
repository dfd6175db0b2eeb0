/*
 * Dropdown table for apl_assinaturaparametros with one text column, assinaturacaminhoarquivo.
 * getSignaturePath reads that column through AppDatabase.queryString.
 */
package dranoNia.FullSFA.data;

import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.RecordField;

public final class SignatureParamsTable extends DropdownTable {
    public RecordField signaturePath;

    public SignatureParamsTable() {
        tableName = "apl_assinaturaparametros";
        signaturePath = new RecordField(this, FieldType.Texto, "assinaturacaminhoarquivo", this, (byte) 0);
    }

    public final String getSignaturePath() {
        try {
            // The query has no where clause, so it relies on queryString picking from whatever
            // rows the table holds.
            return AppDatabase.queryString("select assinaturacaminhoarquivo from " + tableName);
        }
        catch (Exception e) {
            return "";
        }
    }
}
