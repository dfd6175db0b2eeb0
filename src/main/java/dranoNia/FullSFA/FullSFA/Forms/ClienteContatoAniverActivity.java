/*
 * Screen listing contacts whose next birthday falls in a chosen period. onCreate sets the period
 * from today to one month ahead and wires the date buttons so that picking a date reloads the
 * list. loadContatos runs one SQL query that computes each contact's next birthday on or after the
 * start date, filters it to the period and fills the adapter.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.ListView;

import dranoNia.FullSFA.LayoutResIds;
import dranoNia.FullSFA.ViewResIds;
import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.FActivity;
import dranoNia.FullSFA.GerSFA.FDateBtn;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ClienteContatoAniverActivity extends FActivity {

	/**Exibicao de data do inicio do periodo
	 */
	public FDateBtn dtInicial;

	/**Exibicao de data do final do periodo
	 */
	public FDateBtn dtFinal;

	/**Exibicao de listview de contatos
	 */
	public ListView contatosList;
	
	/**
	 * Reused across loads; its items are cleared and refilled each time.
	 */
	public BirthdayListAdapter contatos = new BirthdayListAdapter();
	
	final void loadContatos() {
		String current_date = new SimpleDateFormat("yyyy-MM-dd").format(this.dtInicial.getDate());
		// In the 'yyyy-MM-dd' text, characters 0 to 4 are the year and 5 to 10 are the 'MM-dd'
		// part.
		String year = current_date.substring(0, 4);
		String current_date_md = current_date.substring(5, 10);
		String next_date = new SimpleDateFormat("yyyy-MM-dd").format(this.dtFinal.getDate());
		// Next birthday on or after the start date, as yyyy-MM-dd
		String full_date = "(CASE WHEN ifnull(co.dtnasc, '') == '' THEN '' WHEN substr(co.dtnasc,6,10) >= '" + current_date_md + "' THEN '" + year + "' || substr(co.dtnasc,5,10) ELSE substr(date('" + current_date + "', '+1 year'),1,4) || substr(co.dtnasc,5,10) END)";
		// In the CASE, the substr offsets require dtnasc stored as yyyy-MM-dd. A birthday whose
		// MM-dd is on or after the start's keeps the start year; otherwise it takes the next year.
		// With a start MM-dd of '11-20', a dtnasc ending '-12-25' keeps the start year and one
		// ending '-03-05' gets the next year. An empty dtnasc yields '', which is below any date
		// bound, so such contacts never appear.
		this.contatos.items.clear();
		// BETWEEN on text works because yyyy-MM-dd strings sort in date order. Each contact
		// appears at most once, even when the period spans more than a year.
		Cursor cursor_contatos = AppDatabase.database.rawQuery("select co.descricao contatodescricao, cl.descricao clientedescricao, co.fone fone, co.celular celular,"+full_date+" dtproxaniver, ifnull(co.dtnasc, '') dtnasc  from apl_contatos co, apl_clientes cl where co.clie_id = cl.id " +
                                                          "  and "+full_date+" between '"+ current_date +"' and '"+ next_date +"' " +
		                                                  "order by "+full_date, null);
		int col_contato_descricao = cursor_contatos.getColumnIndex("contatodescricao");
		int col_cliente_descricao = cursor_contatos.getColumnIndex("clientedescricao");
		int col_fone = cursor_contatos.getColumnIndex("fone");
		int col_celular = cursor_contatos.getColumnIndex("celular");
		int col_dt_proximo = cursor_contatos.getColumnIndex("dtproxaniver");
		int col_dt_aniversario = cursor_contatos.getColumnIndex("dtnasc");
	    boolean has_item = cursor_contatos.moveToFirst();
	    while (has_item) {
			FormData record = new FormData();
	    	record.first = cursor_contatos.getString(col_contato_descricao);
	    	record.second = cursor_contatos.getString(col_cliente_descricao);
	    	record.third = cursor_contatos.getString(col_fone);
	    	record.fourth = cursor_contatos.getString(col_celular);
	    	// sixth holds the computed next birthday and fifth holds the raw birth date.
	    	record.sixth = cursor_contatos.getString(col_dt_proximo);
	    	record.fifth = cursor_contatos.getString(col_dt_aniversario);
		    this.contatos.items.add(record);
		    has_item = cursor_contatos.moveToNext();
	    }
	    cursor_contatos.close();
		this.contatosList.setAdapter(this.contatos);
		this.contatos.notifyDataSetChanged();
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without an open database there is nothing to list, so the screen closes.
		if (AppDatabase.database == null) {
			finish();
		} else {
		    setupTitleBar(this);
		    setTitle("Aniversariantes");
			setContentView(LayoutResIds.cliente_contato_aniver_activity);

			this.dtInicial = (FDateBtn)findViewById(ViewResIds.dtpDtInicial);
			this.dtFinal = (FDateBtn)findViewById(ViewResIds.dtpDtFinal);
			this.contatosList = (ListView)findViewById(ViewResIds.lswContatos);
			
			Calendar d_final = Calendar.getInstance();
			d_final.add(Calendar.MONTH, 1);
			this.dtInicial.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
			this.dtInicial.setOnDateSetListener(new AniverDateListener(this));
			this.dtFinal.setText(new SimpleDateFormat("dd/MM/yyyy").format(d_final.getTime()));
			this.dtFinal.setOnDateSetListener(new AniverDateSetListener(this));
		    
			loadContatos();
		}
	}
	
}
