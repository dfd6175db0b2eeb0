/*
 * Maps `apl_contatos` rows, which are contacts tied to a client through `clie_id`, onto fields
 * inherited from and added to `DropdownTable`. `getBirthdayContacts` finds a client's contacts
 * whose birth month and day match today. `getInsertSql` turns the currently loaded contact into an
 * insert statement string for `APL_CONTATOSNOVOS`. `getEmailsOfClient` walks this table's cursor
 * and joins the non-empty e-mails of one client.
 */
package dranoNia.FullSFA.data;

import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.RecordField;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class Contact extends DropdownTable {
    public RecordField clientId, cpf, birthDate, fone, ramal, area, email, contactTypeId, celular, tpCad;

    public Contact() {
        super();
        tableName = "apl_contatos";
        clientId = new RecordField(this, FieldType.Texto, "clie_id", this, (byte) 0);
        cpf = new RecordField(this, FieldType.Texto, "cpf", this, (byte) 0);
        birthDate = new RecordField(this, FieldType.Data, "dtnasc", this, (byte) 0);
        fone = new RecordField(this, FieldType.Texto, "fone", this, (byte) 0);
        ramal = new RecordField(this, FieldType.Texto, "ramal", this, (byte) 0);
        area = new RecordField(this, FieldType.Texto, "area", this, (byte) 0);
        email = new RecordField(this, FieldType.Texto, "email", this, (byte) 0);
        contactTypeId = new RecordField(this, FieldType.Texto, "conttp_id", this, (byte) 0);
        celular = new RecordField(this, FieldType.Texto, "celular", this, (byte) 0);
        tpCad = new RecordField(this, FieldType.Texto, "tp_cad", this, (byte) 0);
    }

    /**
     * Compares today's `MM-dd` (in the device's default time zone) with `substr(dtnasc,6,10)`, so
     * `dtnasc` `1990-03-15` yields `03-15` and matches on March 15. A value with anything after
     * the day, such as a time, would not match. Returns the matching descriptions, or an empty
     * list.
     */
    public static ArrayList getBirthdayContacts(String clie_id) {
        ArrayList strArray = new ArrayList();
        String dateString = new SimpleDateFormat("MM-dd").format(new Date());
        String strSQL = "select t.descricao " +
                " from apl_contatos t" +
                " where t.clie_id = ?" +
                "   and substr(t.dtnasc,6,10) = '" + dateString + "'";
        android.database.Cursor cur = AppDatabase.database.rawQuery(strSQL, new String[]{String.valueOf(clie_id)});
        int coluna = cur.getColumnIndex("descricao");
        boolean hasData = cur.moveToFirst();
        while (hasData) {
            strArray.add(cur.getString(coluna));
            hasData = cur.moveToNext();

        }
        cur.close();
        return strArray;
    }

    /**
     * Builds the SQL as a string from the loaded field values, stripping single quotes rather than
     * escaping them (`O'Neil` becomes `ONeil`). The `#V[...]#` sequence tokens are written
     * literally and are not resolved here. A new client gets the new-client token and a null
     * `APL_CLIENTE_ID`; otherwise the reverse. A `tpCad` of `I` stores a null contact id, and an
     * empty birth date stores null.
     */
    public final String getInsertSql(boolean isnewclie, DatabaseType dbType) {
        String mantemAPL_CLIENTE_ID;
        // `comunicacaoFlags` must hold at least one element. When its first flag is set, both the
        // column name and its value token are added, and the two must stay paired so columns and
        // values line up.
        mantemAPL_CLIENTE_ID = (AplConfig.comunicacaoFlags[0] ? "   APL_COMUNICACAO_ID," : "");
        String sqlString = "insert into APL_CONTATOSNOVOS " +
                " (APL_CONTATONOVO_ID," + mantemAPL_CLIENTE_ID + "   APL_CLIENTENOVO_ID," +
                "   APL_CLIENTE_ID," +
                "   APL_CONTATO_ID," +
                "   NOME," +
                "   CPF," +
                "   NASCIMENTO," +
                "   TELEFONE," +
                "   RAMAL," +
                "   AREA," +
                "   EMAIL," +
                "   APL_TIPOCONTATO_ID," +
                "   CELULAR," +
                "   ACAO," +
                "   GERADO," +
                "   DATAINCLUSAO," +
                "   CLINOVO)" +
                "values" +
                "  ('#V[SEQ_APL_CONTATOSNOVOS]#'," +
                (AplConfig.comunicacaoFlags[0] ? "'#V[SEQ_APL_COMUNICACOES]#'," : "") +
                (isnewclie ? "'#V[SEQ_APL_CLIENTESNOVOS]#'" : "null") +
                "," + (isnewclie ? "null" : "'" + clientId.getValue().replace("'", "") + "'") + "," +
                (tpCad.getValue().equals("I") ? "null" : ("'" + idField.getValue().replace("'", "") + "'")) + ",'" +
                descriptionField.getValue().replace("'", "") + "','" +
                cpf.getValue().replace("'", "") + "'," +
                (birthDate.getValue().equals("") ? "null" : LoginSession.dateLiteralSql(birthDate.getValue(), dbType)) + ",'" +
                fone.getValue().replace("'", "") + "','" +
                ramal.getValue().replace("'", "") + "','" +
                area.getValue().replace("'", "") + "','" +
                email.getValue().replace("'", "") + "','" +
                contactTypeId.getValue().replace("'", "") + "','" +
                celular.getValue().replace("'", "") + "','" +
                tpCad.getValue().replace("'", "") + "','" +
                "N'," +
                LoginSession.currentTimestampSql(dbType) + ",'" +
                (isnewclie ? "S" : "N") + "')";
        return (sqlString);
    }

    /**
     * Joins the non-empty e-mails of every contact of `clieId` with ` ; `. For example, rows
     * `a@x`, "" and `b@y` give `a@x ; b@y`; a client with no rows gives "". The cursor opened by
     * `openWhereMoveFirst` is released after the loop.
     */
    public final String getEmailsOfClient(String clieId) {
        String emails = "";
        this.openWhereMoveFirst("clie_id = '" + clieId.replace("'", "''") + "'");
        while (this.found) {
            if (!email.readColumn().equals("")) {
                if (!emails.equals(""))
                    emails = emails + " ; ";
                emails = emails + email.readColumn();
            }
            this.moveNext();
        }
        this.releaseCursor();
        return emails;
    }
}
