/*
 * Stores named text settings in apl_parametros as nome/valor pairs; setValor writes them and
 * getValor reads them through raw SQL on AppDatabase.database.
 */
package dranoNia.FullSFA.data;

import android.database.Cursor;

import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.DbTable;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.RecordField;

public class ParametroTable extends DbTable
{
	public RecordField nome;
	public RecordField valor;

	public ParametroTable()
	{
		tableName = "apl_parametros";
		nome  = new RecordField(this, FieldType.Texto, "nome", this);
		valor = new RecordField(this, FieldType.Texto, "valor", this, (byte) 0);
	}

	public final void setValor(String pNome, String pValor)
	{
		String sql = "select valor from " + tableName + " where nome = ?";
		Cursor cursor = AppDatabase.database.rawQuery(sql, new String[] { String.valueOf(pNome) });

		boolean exist = cursor.moveToFirst();
		cursor.close();

		// Existence is checked first so setValor acts as an upsert: an existing nome has its valor
		// updated, otherwise a new row is inserted. String.valueOf turns a null argument into the
		// text "null".
		if ( exist )
			AppDatabase.database.execSQL("update " + tableName + " set valor = ? where nome = ?",
					new Object[] { String.valueOf(pValor), String.valueOf(pNome) });
		else
			AppDatabase.database.execSQL("insert into " + tableName + " (nome, valor) values (?,?)",
					new Object[] { String.valueOf(pNome), String.valueOf(pValor) });
	}

	public final String getValor(String pNome)
	{
		// A nome with no row yields the empty string.
		String valor = "";

		String sql = "select valor from " + tableName + " where nome = ?";
		Cursor cursor = AppDatabase.database.rawQuery(sql, new String[] { String.valueOf(pNome) });

		if ( cursor.moveToFirst() )
			valor = cursor.getString(cursor.getColumnIndex("valor"));

		cursor.close();

		return valor;
	}
}
