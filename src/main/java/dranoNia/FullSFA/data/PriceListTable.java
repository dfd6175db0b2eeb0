package dranoNia.FullSFA.data;

import android.content.Context;
import android.database.Cursor;
import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.NamedValue;
import dranoNia.FullSFA.GerSFA.RecordField;
import dranoNia.FullSFA.GerSFA.TextSpinnerAdapter;

/**
 * Entidade de tabelas de preco (apl_listaspreco).
 */
public final class PriceListTable extends DropdownTable {

    /** Data inicial da vigencia */
    public RecordField startDate;
    /** Data final da vigencia */
    public RecordField endDate;

    /** Define o nome da tabela e mapeia os campos de periodo de vigencia */
    public PriceListTable() {
        tableName = "apl_listaspreco";
        // The validity period columns are dtini and dtfim, both stored as Data.
        this.startDate = new RecordField(this, FieldType.Data, "dtini", this, (byte) 0);
        this.endDate = new RecordField(this, FieldType.Data, "dtfim", this, (byte) 0);
    }

    /**
     * Carrega em um adaptador de spinner as tabelas de preco vinculadas ao
     * cliente informado (via apl_clientelispre) e, quando nao houver nenhuma
     * vinculada, as tabelas de preco que nao estao vinculadas a nenhum cliente.
     * Sempre inclui o item em branco.
     */
    public static TextSpinnerAdapter loadPriceListSpinner(String customerId, Context context) {
        TextSpinnerAdapter adapter = new TextSpinnerAdapter(context);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        String sql = "select lp.descricao descricao, lp.id id from apl_clientelispre clp inner join apl_listaspreco lp on clp.lispre_id = lp.id where clp.clie_id = ?";
        // String.valueOf turns a null customerId into the text "null". The query then matches no
        // linked row, so the fallback list is used.
        String[] args = new String[]{String.valueOf(customerId)};
        // With company filtering on, lists with a null or empty company stay visible along with
        // those of the current company. The array grows to two values to match the two
        // placeholders.
        if (AplConfig.filterByCompany) {
            sql = sql + " and (ifnull(lp.empresa,'') = '' or lp.empresa = ?)";
            args = new String[]{String.valueOf(customerId), String.valueOf(AppConfig.companyCode)};
        }
        Cursor cursor = AppDatabase.database.rawQuery(sql, args);
        int idIdx = cursor.getColumnIndex("id");
        int descIdx = cursor.getColumnIndex("descricao");
        boolean hasRow = cursor.moveToFirst();
        // The blank item with a null id is added before any rows. That makes getCount() equal 1
        // exactly when the customer has no linked list, which is what the fallback check relies
        // on.
        adapter.add(new NamedValue(null, ""));
        while (hasRow) {
            adapter.add(new NamedValue(cursor.getString(idIdx), cursor.getString(descIdx)));
            hasRow = cursor.moveToNext();
        }
        cursor.close();
        // Sem tabela vinculada ao cliente: usa as tabelas de preco sem vinculo com nenhum cliente
        if (adapter.getCount() == 1) {
            sql = "select lp.descricao descricao, lp.id id from apl_listaspreco lp where not exists (select 1 from apl_clientelispre clp where clp.lispre_id = lp.id)";
            // Without company filtering, the fallback query has no placeholders, so null is passed
            // as the argument array.
            String[] fallbackArgs = null;
            if (AplConfig.filterByCompany) {
                sql = sql + " and (ifnull(lp.empresa,'') = '' or lp.empresa = ?)";
                fallbackArgs = new String[]{String.valueOf(AppConfig.companyCode)};
            }
            Cursor fallback = AppDatabase.database.rawQuery(sql, fallbackArgs);
            idIdx = fallback.getColumnIndex("id");
            descIdx = fallback.getColumnIndex("descricao");
            hasRow = fallback.moveToFirst();
            while (hasRow) {
                adapter.add(new NamedValue(fallback.getString(idIdx), fallback.getString(descIdx)));
                hasRow = fallback.moveToNext();
            }
            fallback.close();
        }
        // A null comparator sorts by the natural ordering of NamedValue. Where the blank item ends
        // up depends on that ordering, not on the order items were added.
        adapter.sort(null);
        return adapter;
    }

}
