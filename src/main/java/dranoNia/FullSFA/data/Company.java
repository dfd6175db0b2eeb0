/*
 * Maps the `apl_empresas` table to one `RecordField` per column and adds static helpers that work
 * on a single company by id. The balance helpers read a numeric column as text, parse it with
 * `AppUtils.parseDouble` and, for the add methods, write `formatNumber(old + delta)` back in a
 * second statement. `getLogoPath` only builds a local file path from the logo URL and company
 * code. `listCompanies` fills a spinner adapter with every company, headed by a blank entry.
 */
package dranoNia.FullSFA.data;

import android.os.Environment;

import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.DbTable;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.NamedValue;
import dranoNia.FullSFA.GerSFA.RecordField;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.GerSFA.TextSpinnerAdapter;

public final class Company extends DbTable {
    public RecordField id, code, description, cnpj, tradeName, stateRegistration, address, neighborhood,
            stateId, zipCode, phone, fax, email, cityId, cityName, siteUrl, logoUrl, multiplierRate, interestRate,
            defaultOrderType, defaultPriceListId, defaultFreightType, defaultBranchId, initialBalance, balanceDate,
            active, maxSurchargePercent, maxDiscountPercent, maxNegativeBalance, minOrderValue, forecastBalance;

    public Company() {
        super();
        tableName = "apl_empresas";
        id = new RecordField(this, FieldType.Texto, "id", this);
        code = new RecordField(this, FieldType.Texto, "codigo", this, (byte) 0);
        description = new RecordField(this, FieldType.Texto, "descricao", this, (byte) 0);
        cnpj = new RecordField(this, FieldType.Texto, "cnpj", this, (byte) 0);
        tradeName = new RecordField(this, FieldType.Texto, "nomfant", this, (byte) 0);
        stateRegistration = new RecordField(this, FieldType.Texto, "ie", this, (byte) 0);
        address = new RecordField(this, FieldType.Texto, "endereco", this, (byte) 0);
        neighborhood = new RecordField(this, FieldType.Texto, "bairro", this, (byte) 0);
        stateId = new RecordField(this, FieldType.Texto, "uf_id", this, (byte) 0);
        zipCode = new RecordField(this, FieldType.Texto, "cep", this, (byte) 0);
        phone = new RecordField(this, FieldType.Texto, "telefone", this, (byte) 0);
        fax = new RecordField(this, FieldType.Texto, "fax", this, (byte) 0);
        email = new RecordField(this, FieldType.Texto, "email", this, (byte) 0);
        cityId = new RecordField(this, FieldType.Texto, "cidade_id", this, (byte) 0);
        cityName = new RecordField(this, FieldType.Texto, "cidade_des", this, (byte) 0);
        siteUrl = new RecordField(this, FieldType.Texto, "urlsite", this, (byte) 0);
        logoUrl = new RecordField(this, FieldType.Texto, "urllogo", this, (byte) 0);
        multiplierRate = new RecordField(this, FieldType.Double, "mulatra", this, (byte) 0);
        interestRate = new RecordField(this, FieldType.Double, "juratra", this, (byte) 0);
        defaultOrderType = new RecordField(this, FieldType.Texto, "tppediddef", this, (byte) 0);
        defaultPriceListId = new RecordField(this, FieldType.Texto, "lispreiddef", this, (byte) 0);
        defaultFreightType = new RecordField(this, FieldType.Texto, "tpfretedef", this, (byte) 0);
        defaultBranchId = new RecordField(this, FieldType.Texto, "filiddef", this, (byte) 0);
        initialBalance = new RecordField(this, FieldType.Double, "saldoini", this, (byte) 0);
        balanceDate = new RecordField(this, FieldType.DataHora, "saldodtger", this, (byte) 0);
        active = new RecordField(this, FieldType.Texto, "ativo", this, (byte) 0);
        maxSurchargePercent = new RecordField(this, FieldType.Double, "permaxacre", this, (byte) 0);
        maxDiscountPercent = new RecordField(this, FieldType.Double, "permaxdesc", this, (byte) 0);
        maxNegativeBalance = new RecordField(this, FieldType.Double, "salmaxneg", this, (byte) 0);
        minOrderValue = new RecordField(this, FieldType.Double, "vlrminped", this, (byte) 0);
        forecastBalance = new RecordField(this, FieldType.Double, "saldoprev", this, (byte) 0);
    }

    /**
     * Inlines the id with each single quote doubled, so a quote inside the id stays part of the
     * SQL string literal.
     */
    public static double getInitialBalance(String companyId) {
        return (AppUtils.parseDouble(AppDatabase.queryString("select saldoini saldoini from apl_empresas where id = '" + companyId.replace("'", "''") + "'")));
    }

    /**
     * Returns "" when `logo_url` is empty; a null `logo_url` throws on `equals`. The extension is
     * `.jpg` when the lowercased URL contains `.jpg` anywhere, otherwise `.png`. For example,
     * `LOGO.JPG` gives `.../imagens/empresa/<compCode>/logo.jpg`, and `logo.gif` gives `logo.png`.
     */
    public static String getLogoPath(String logo_url, String compCode) {
        String file_path = "";
        if (!logo_url.equals(""))
        {
         String file_ext = logo_url.toLowerCase().indexOf(".jpg")>=0 ? ".jpg" : ".png";
         // The path is built under external storage and includes the `ScreenScale.localeTag`
         // segment, so different tags resolve to different folders.
         file_path = Environment.getExternalStorageDirectory() + "/fullsoft/" + ScreenScale.localeTag + "/imagens/empresa/" + compCode + "/logo" + file_ext;
        }
        return file_path;
    }

    /**
     * Adds `valor` to `saldoini` through a read and then a separate update; this method opens no
     * transaction around the pair. Example: stored `100` and `valor` -30 writes
     * `formatNumber(70)`. A negative `valor` therefore subtracts.
     */
    public static void addToBalance(String empresaId, double valor) {
        double value = AppUtils.parseDouble(AppDatabase.queryString("select saldoini saldoini from apl_empresas where id = '" + empresaId.replace("'", "''") + "'"));
        // The update binds its values as parameters, while the read above inlines the escaped id;
        // both must name the same row.
        AppDatabase.database.execSQL("update apl_empresas set saldoini = ? where id = ?",
                new Object[]{AppUtils.formatNumber(value + valor), String.valueOf(empresaId)});
    }

    public static double getForecastBalance(String companyId) {
        return (AppUtils.parseDouble(AppDatabase.queryString("select saldoprev saldoprev from apl_empresas where id = '" + companyId.replace("'", "''") + "'")));
    }

    /**
     * Same read-then-update pattern as `addToBalance`, applied to `saldoprev` instead of
     * `saldoini`.
     */
    public static void addToForecastBalance(String empresaId, double amount) {
        double value = AppUtils.parseDouble(AppDatabase.queryString("select saldoprev saldoprev from apl_empresas where id = '" + empresaId.replace("'", "''") + "'"));
        AppDatabase.database.execSQL("update apl_empresas set saldoprev = ? where id = ?",
                new Object[]{AppUtils.formatNumber(value + amount), String.valueOf(empresaId)});
    }

    public static double getMaxNegativeBalance(String companyId) {
        return (AppUtils.parseDouble(AppDatabase.queryString("select salmaxneg salmaxneg from apl_empresas where id = '" + companyId.replace("'", "''") + "'")));
    }

    /**
     * Lists every row of this table, with no company or active filter, as (id, descricao) pairs
     * after a blank entry with a null id. The adapter then sorts with a null comparator, so the
     * final order depends on `TextSpinnerAdapter`'s own sorting of `NamedValue`.
     */
    public final TextSpinnerAdapter listCompanies(android.content.Context context) {
        TextSpinnerAdapter listAdapter = new TextSpinnerAdapter(context);
        listAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        String sqlStr = "select descricao, id from " + this.tableName;
        android.database.Cursor dt = AppDatabase.database.rawQuery(sqlStr, null);
        int coluna = dt.getColumnIndex("id");
        int coluna1 = dt.getColumnIndex("descricao");
        // On an empty table `moveToFirst` returns false, so the result holds only the blank entry.
        boolean hasData = dt.moveToFirst();

        listAdapter.add(new NamedValue(null, ""));

        while (hasData) {
            listAdapter.add(new NamedValue(dt.getString(coluna), dt.getString(coluna1)));
            hasData = dt.moveToNext();
        }
        // The cursor is closed before sorting; the adapter keeps only the copied strings.
        dt.close();
        listAdapter.sort(null);

        return listAdapter;
    }
}
