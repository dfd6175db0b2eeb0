/*
 * Maps the apl_enderecos table to one RecordField per column and builds an insert into
 * APL_ENDERECOSNOVOS from the values those fields currently hold. loadBairros is a separate static
 * lookup that lists a city's distinct neighbourhoods as spinner items. getInsertSql reads every
 * field with getValue and calls replace on the result, so each field must hold a string before it
 * is called. Sequence values appear in the SQL as #V[...]# markers, and the timestamp expression
 * comes from LoginSession for the given database type.
 */
package dranoNia.FullSFA.data;

import android.content.Context;
import android.database.Cursor;

import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.NamedValue;
import dranoNia.FullSFA.GerSFA.TextSpinnerAdapter;

public final class AddressTable extends dranoNia.FullSFA.GerSFA.DbTable {
	public static TextSpinnerAdapter loadBairros(String cityId, Context context) {
		TextSpinnerAdapter adapter = new TextSpinnerAdapter(context);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// cityId is passed as a bound argument, and a null cityId becomes the text "null" through
		// String.valueOf.
		Cursor cursor = AppDatabase.database.rawQuery("select distinct e.bairro bairro " + " from apl_enderecos e" + " where e.cidade_id = ?", new String[] { String.valueOf(cityId) });
		int colIdx_bairro = cursor.getColumnIndex("bairro");

		boolean moveOk = cursor.moveToFirst();
		// The blank entry has a null value so the spinner can offer no selection; it is added
		// before the rows and sorted along with them.
		adapter.add(new NamedValue(null, ""));
		while (moveOk) {
			// The bairro text is both the stored value and the label, because the table has no
			// separate key for it.
			adapter.add(new NamedValue(cursor.getString(colIdx_bairro), cursor.getString(colIdx_bairro)));
			moveOk = cursor.moveToNext();
		}
		// The cursor is closed before sorting; the adapter already holds copies of the row
		// strings.
		cursor.close();
		adapter.sort(null);
		return adapter;
	}

	/**
	 * recordId is the only field built with the four-argument RecordField constructor; every other
	 * field passes the extra (byte) 0.
	 */
	public dranoNia.FullSFA.GerSFA.RecordField recordId;
	public dranoNia.FullSFA.GerSFA.RecordField clienteId;
	public dranoNia.FullSFA.GerSFA.RecordField endereco;
	public dranoNia.FullSFA.GerSFA.RecordField numero;
	public dranoNia.FullSFA.GerSFA.RecordField complemento;
	public dranoNia.FullSFA.GerSFA.RecordField bairro;
	public dranoNia.FullSFA.GerSFA.RecordField cep;
	public dranoNia.FullSFA.GerSFA.RecordField ufId;
	public dranoNia.FullSFA.GerSFA.RecordField tipoEnderecoId;
	public dranoNia.FullSFA.GerSFA.RecordField fone;
	public dranoNia.FullSFA.GerSFA.RecordField cidadeId;
	public dranoNia.FullSFA.GerSFA.RecordField pontoReferencia;
	public dranoNia.FullSFA.GerSFA.RecordField tipoCadastro;
	public dranoNia.FullSFA.GerSFA.RecordField empresa;

	/**
	 * tableName is set before the fields are built, and each field receives this table.
	 */
	public AddressTable() {
		tableName = "apl_enderecos";
		recordId = new dranoNia.FullSFA.GerSFA.RecordField(this, FieldType.Texto, "id", this);
		clienteId = new dranoNia.FullSFA.GerSFA.RecordField(this, FieldType.Texto, "clie_id", this, (byte) 0);
		endereco = new dranoNia.FullSFA.GerSFA.RecordField(this, FieldType.Texto, "endereco", this, (byte) 0);
		numero = new dranoNia.FullSFA.GerSFA.RecordField(this, FieldType.Texto, "numero", this, (byte) 0);
		complemento = new dranoNia.FullSFA.GerSFA.RecordField(this, FieldType.Texto, "compleme", this, (byte) 0);
		bairro = new dranoNia.FullSFA.GerSFA.RecordField(this, FieldType.Texto, "bairro", this, (byte) 0);
		cep = new dranoNia.FullSFA.GerSFA.RecordField(this, FieldType.Texto, "cep", this, (byte) 0);
		ufId = new dranoNia.FullSFA.GerSFA.RecordField(this, FieldType.Texto, "uf_id", this, (byte) 0);
		tipoEnderecoId = new dranoNia.FullSFA.GerSFA.RecordField(this, FieldType.Texto, "tipoend_id", this, (byte) 0);
		fone = new dranoNia.FullSFA.GerSFA.RecordField(this, FieldType.Texto, "fone", this, (byte) 0);
		cidadeId = new dranoNia.FullSFA.GerSFA.RecordField(this, FieldType.Texto, "cidade_id", this, (byte) 0);
		pontoReferencia = new dranoNia.FullSFA.GerSFA.RecordField(this, FieldType.Texto, "pontoref", this, (byte) 0);
		tipoCadastro = new dranoNia.FullSFA.GerSFA.RecordField(this, FieldType.Texto, "tp_cad", this, (byte) 0);
		empresa = new dranoNia.FullSFA.GerSFA.RecordField(this, FieldType.Texto, "empresa", this, (byte) 0);
	}

	/**
	 * isNewCli chooses which client column gets a value: the new-client sequence marker with a
	 * null APL_CLIENTE_ID, or a null new-client id with the quoted clienteId. When tipoCadastro is
	 * "I", APL_ENDERECO_ID is null; otherwise it is the record id.
	 */
	public final String getInsertSql(boolean isNewCli, DatabaseType dbType) {
		String comunicSql = "";
		String comunicValues = "";
		// The flag adds one column and one marker at the same position in both lists, so the
		// columns and values stay aligned.
		if (AplConfig.comunicacaoFlags[0]) {
			comunicSql = "   APL_COMUNICACAO_ID,";
			comunicValues = "'#V[SEQ_APL_COMUNICACOES]#',";
		}

		// endereco, numero, complemento, bairro and fone have their quotes removed, while the
		// other text values have quotes doubled. For example, D'Ávila is stored as DÁvila, and a
		// cep of 12'3 becomes 12''3. PAIS is fixed at 1, GERADO at 'N', and CLINOVO is 'S' or 'N'
		// from isNewCli. For example, an existing client "12" with tipoCadastro "A" and id "5"
		// starts the values as ('#V[SEQ_APL_ENDERECOSNOVOS]#',null,'12','5',...
		return "insert into APL_ENDERECOSNOVOS  " + "(APL_ENDERECONOVO_ID,"
				+ comunicSql
				+ "   APL_CLIENTENOVO_ID," +
				"   APL_CLIENTE_ID," +
				"   APL_ENDERECO_ID," +
				"   ENDERECO," +
				"   NUMERO," +
				"   COMPLEMENTO," +
				"   BAIRRO," +
				"   CEP," +
				"   PAIS," +
				"   UF," +
				"   APL_TIPOENDERECO_ID," +
				"   TELEFONE," +
				"   GER_CIDADE_ID," +
				"   PONTOREF," +
				"   ACAO," +
				"   GERADO," +
				"   DATAINCLUSAO," +
				"   CLINOVO)" +
				"values  " +
				"('#V[SEQ_APL_ENDERECOSNOVOS]#',"
				+ comunicValues
				+ (isNewCli ? "'#V[SEQ_APL_CLIENTESNOVOS]#'" : "null") + "," +
				(isNewCli ? "null" : "'" + clienteId.getValue().replace("'", "''") + "'") + "," +
				(tipoCadastro.getValue().equals("I") ? "null" : "'" + recordId.getValue().replace("'", "''") + "'") + ",'" +
				endereco.getValue().replace("'", "") + "','" +
				numero.getValue().replace("'", "") + "','" +
				complemento.getValue().replace("'", "") + "','" +
				bairro.getValue().replace("'", "") + "','" +
				cep.getValue().replace("'", "''") + "',1,'" +
				ufId.getValue().replace("'", "''") + "','" +
				tipoEnderecoId.getValue().replace("'", "''") + "','" +
				fone.getValue().replace("'", "") + "','" +
				cidadeId.getValue().replace("'", "''") + "','" +
				pontoReferencia.getValue().replace("'", "''") + "','" +
				tipoCadastro.getValue().replace("'", "''") + "','" +
				"N" + "'," +
				LoginSession.currentTimestampSql(dbType) + ",'" +
				(isNewCli ? "S" : "N") + "'" +
				")";
	}
}
