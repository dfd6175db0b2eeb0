/*
 * Maps the apl_circulares table onto text, memo and date columns and reports whether at least one
 * circular is still valid. checkCircularValidity walks the rows through the inherited cursor and
 * stops at the first row whose dtval is empty or not earlier than today.
 */
package dranoNia.FullSFA.data;

import dranoNia.FullSFA.GerSFA.DbTable;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.RecordField;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Tabela de circulares (apl_circulares).
 */
public final class CircularTable extends DbTable {
	public RecordField idField, subjectField, contentField, validDateField, createdDateField, companyField;

	public CircularTable() {
		tableName = "apl_circulares";
		idField = new RecordField(this, FieldType.Texto, "id", this);
		subjectField = new RecordField(this, FieldType.Texto, "assunto", this, (byte) 0);
		contentField = new RecordField(this, FieldType.Memo, "conteudo", this, (byte) 0);
		validDateField = new RecordField(this, FieldType.Data, "dtval", this, (byte) 0);
		createdDateField = new RecordField(this, FieldType.Data, "dtcad", this, (byte) 0);
		companyField = new RecordField(this, FieldType.Texto, "empresa", this, (byte) 0);
	}

	// Verifica se ha alguma circular ainda valida
	public final boolean checkCircularValidity() {
		openAllMoveFirst();
		String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		while (found) {
			// An empty dtval means the circular never expires. Otherwise dtval and today are
			// compared as strings, which gives time order only while dtval is stored as
			// yyyy-MM-dd.
			if (!validDateField.readColumn().equals("")) if (validDateField.readColumn().compareTo(currentDate) < 0) {
				moveNext();
				continue;
			}
			break;
		}
		boolean result = found;
		releaseCursor();
		return result;
	}
}
