/*
 * Base for lookup tables shaped as id, codigo, descricao and empresa; subclasses only set
 * tableName in their constructor. buildSpinner and buildSpinnerById query AppDatabase.database
 * directly with SQL built from tableName, turn the rows into NamedValue entries and return a
 * TextSpinnerAdapter. getDescriptionById uses the inherited cursor instead. When
 * AplConfig.filterByCompany is set, the spinner queries keep rows whose empresa is null or empty,
 * which are shared by all companies, plus the rows for AppConfig.companyCode.
 */
package dranoNia.FullSFA.data;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.DbTable;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.NamedValue;
import dranoNia.FullSFA.GerSFA.RecordField;
import dranoNia.FullSFA.GerSFA.TextSpinnerAdapter;

/**
 * Classe base para tabelas com campos id-codigo-descricao usadas em spinners.
 * Prove metodos buildSpinner() que criam adapters com as opcoes da tabela.
 */
public class DropdownTable extends DbTable {
	public RecordField idField = new RecordField(this, FieldType.Texto, "id", this);
	public RecordField codeField = new RecordField(this, FieldType.Texto, "codigo", this, (byte) 0);
	public RecordField descriptionField = new RecordField(this, FieldType.Texto, "descricao", this, (byte) 0);
	public RecordField companyField = new RecordField(this, FieldType.Texto, "empresa", this, (byte) 0);

	// Carrega uma tabela do tipo drop down (com os campos id-codigo-descricao) e cria um adaptador para ela
	public final TextSpinnerAdapter buildSpinner(Context context, boolean addBlankOption) {
		TextSpinnerAdapter adapter = new TextSpinnerAdapter(context);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		String fetchSql = "select descricao, id from " + tableName;
		String[] fetchArgs = null;
		if (AplConfig.filterByCompany) {
			fetchSql += " where ifnull(empresa,'') = '' or empresa = ?";
			fetchArgs = new String[] { String.valueOf(AppConfig.companyCode) };
		}

		Cursor cursor = AppDatabase.database.rawQuery(fetchSql, fetchArgs);
		int idColumn = cursor.getColumnIndex("id");
		int descriptionColumn = cursor.getColumnIndex("descricao");
		boolean hasNext = cursor.moveToFirst();
		NamedValue entry;
		// The blank entry has a null id and empty text and is added before sorting, so its final
		// place depends on how NamedValue entries order.
		if (addBlankOption) {
			entry = new NamedValue(null, "");
			adapter.add(entry);
		}
		while (hasNext) {
			entry = new NamedValue(cursor.getString(idColumn), cursor.getString(descriptionColumn));
			adapter.add(entry);
			hasNext = cursor.moveToNext();
		}
		cursor.close();
		adapter.sort(null);
		return adapter;
	}

	public final TextSpinnerAdapter buildSpinnerWithEmpty(Context context) {
		return buildSpinner(context, true);
	}

	public final TextSpinnerAdapter buildSpinnerById(String id, Context context) {
		TextSpinnerAdapter adapter = new TextSpinnerAdapter(context);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Returns a blank entry first and then at most the first matching row, unsorted. A null id
		// becomes the text "null" through String.valueOf.
		String fetchSql = "select descricao, id from " + tableName + " where id = ?";
		String[] fetchArgs;
		if (AplConfig.filterByCompany) {
			fetchSql += " and (ifnull(empresa,'') = '' or empresa = ?)";
			fetchArgs = new String[] { String.valueOf(id), String.valueOf(AppConfig.companyCode) };
		} else fetchArgs = new String[] { String.valueOf(id) };

		Cursor cursor = AppDatabase.database.rawQuery(fetchSql, fetchArgs);
		int idColumn = cursor.getColumnIndex("id");
		int descriptionColumn = cursor.getColumnIndex("descricao");
		boolean hasNext = cursor.moveToFirst();
		NamedValue entry = new NamedValue(null, "");
		adapter.add(entry);
		if (hasNext) {
			entry = new NamedValue(cursor.getString(idColumn), cursor.getString(descriptionColumn));
			adapter.add(entry);
		}
		cursor.close();
		return adapter;
	}

	public final String getDescriptionById(String id) {
		openWhereMoveFirst("id = " + DatabaseUtils.sqlEscapeString(String.valueOf(id)));
		// Returns an empty string when no row has this id, so callers can't tell a missing row
		// from an empty description.
		String description = found ? descriptionField.readColumn() : "";
		releaseCursor();
		return description;
	}
}
