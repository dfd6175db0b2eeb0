package dranoNia.FullSFA.FullSFA.Forms;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;

import dranoNia.FullSFA.DrawableResIds;
import dranoNia.FullSFA.data.ClientQuery;
import dranoNia.FullSFA.GerSFA.BitmapScaler;
import dranoNia.FullSFA.GerSFA.ColumnSpec;
import dranoNia.FullSFA.GerSFA.FButton;
import dranoNia.FullSFA.GerSFA.FLabel;
import dranoNia.FullSFA.GerSFA.FListView;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.GerSFA.TextRow;

/**
 * Tela com a lista de clientes novos (tp_cad = 'I'). Exibe a lista de clientes do banco de
 * dados e fornece os botoes Excluir, Novo e Alterar.
 */
public class frm_CliNovo extends AbsoluteLayout {

	/** Titulo da tela exibido no topo. */
	private FLabel titleLabel;

	/** Lista de clientes novos. */
	FListView listView;

	/** Botao Excluir. */
	public FButton excluirButton;

	/** Botao Novo. */
	public FButton novoButton;

	/** Botao Alterar. */
	public FButton alterarButton;

	/** Listener do botao Novo. */
	private View.OnClickListener novoClick = new CliNovoNewClickListener(this);

	/** Listener do botao Alterar. */
	private View.OnClickListener alterarClick = new CliNovoEditClickListener(this);

	/** Listener do botao Excluir. */
	private View.OnClickListener excluirClick = new CliNovoDeleteClickListener(this);

	/** Listener de dialog usado por esta tela. */
	DialogInterface.OnClickListener dialogClick = new CliNovoDeleteConfirmListener(this);

	/** Listener de clique em item da lista. */
	private AdapterView.OnItemClickListener itemClick = new CliNovoItemClickListener(this);

	/** Contexto desta view, usado para carregar recursos e criar widgets. */
	public Context context;

	/**
	 * Constroi a tela de clientes novos e configura todos os widgets filhos:
	 * o label de titulo (320x30), a lista de clientes (320x370) e os botoes
	 * Excluir, Novo e Alterar (107x40 cada, icone a direita) no rodape.
	 *
	 * @param con contexto Android
	 */
	public frm_CliNovo(Context con) {
		// The listener fields are initialized right after super(), before the rest of this body
		// runs, so they are already set when attached below. Rows stack as title 0-30, list 32-402
		// and buttons 415-455, inside the 460 height. The three 107-wide buttons sit side by side
		// at x 0, 107 and 214.
		super(con);
		context = con;
		titleLabel = new FLabel(context);
		titleLabel.setText("Clientes Novos");
		titleLabel.setTextSize((float) 17);
		titleLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		titleLabel.setBackgroundResource(DrawableResIds.drwbarbackground);

		titleLabel.setTextColor(Color.WHITE);
		titleLabel.setPadding(10, 0, 0, 0);
		titleLabel.setGravity(Gravity.CENTER_VERTICAL);
		titleLabel.setCompoundDrawablesWithIntrinsicBounds(BitmapScaler.loadScaledDrawable(context, DrawableResIds.cliente, 30), null, null, null);
		this.addView(titleLabel, ScreenScale.absoluteParams(320, 30, 0, 0));

		listView = new FListView(context);
		listView.items.add(new ColumnSpec(320, 70, 0, 0, 18, true, 3));
		listView.setOnItemClickListener(itemClick);
		listView.listAdapter.highlightSelected = true;
		this.addView(listView, ScreenScale.absoluteParams(320, 370, 0, 32));

		excluirButton = new FButton(context);
		excluirButton.setText("Excluir");
		excluirButton.setTextSize((float) 16);			
		excluirButton.setCompoundDrawablesWithIntrinsicBounds(null, null, BitmapScaler.loadScaledDrawable(context, DrawableResIds.delete, 24), null);
		excluirButton.setOnClickListener(excluirClick);
		this.addView(excluirButton, ScreenScale.absoluteParams(107, 40, 0, 415));
		novoButton = new FButton(context);
		novoButton.setText("Novo");
		novoButton.setTextSize((float) 16);			
		novoButton.setCompoundDrawablesWithIntrinsicBounds(null, null, BitmapScaler.loadScaledDrawable(context, DrawableResIds.mais, 24), null);
		novoButton.setOnClickListener(novoClick);
		this.addView(novoButton, ScreenScale.absoluteParams(107, 40, 107, 415));
		alterarButton = new FButton(context);
		alterarButton.setText("Alterar");
		alterarButton.setTextSize((float) 16);			
		alterarButton.setCompoundDrawablesWithIntrinsicBounds(null, null, BitmapScaler.loadScaledDrawable(context, DrawableResIds.edit, 24), null);
		alterarButton.setOnClickListener(alterarClick);
		this.addView(alterarButton, ScreenScale.absoluteParams(107, 40, 214, 415));
	}

	/** Torna esta view visivel e recarrega a lista de clientes novos do banco de dados. */
	public final void show() {
		this.setVisibility(VISIBLE);
		loadList();
	}

	/**
	 * Popula a lista com todos os clientes cujo tipo de cadastro e 'I' (novo).
	 * Para cada registro, cria uma {@link TextRow} com o ID do cliente como tag
	 * e a descricao como item.
	 */
	public final void loadList() {
		ClientQuery queryCli = new ClientQuery();
		queryCli.openWhereLoad("tp_cad = 'I'");
		// Clearing the selection before reloading stops an old position from pointing at a
		// different client once the rows change.
		listView.listAdapter.selectedPosition = -1;
		// Cleared first so that repeated calls to show() don't append duplicate rows. An empty
		// query result leaves the list empty.
		listView.sortableItems.clear();
		while (queryCli.found) {
			TextRow retColumnsObj = new TextRow();
			// The client ID travels as the row tag, so handlers can act on the chosen client
			// without reading the displayed text.
			retColumnsObj.tag = queryCli.idField.getValue();
			retColumnsObj.items.add(queryCli.descriptionField.getValue());
			listView.sortableItems.add(retColumnsObj);
			queryCli.moveNextLoad();
		}
		// The cursor is released only after the loop has consumed every row.
		queryCli.releaseCursor();
		// A single notification after all rows are added refreshes the list once.
		listView.listAdapter.notifyDataSetChanged();
	}

}
