/*
 * Supplies situation choices for a spinner from apl_pedpendsituacao through the DropdownTable
 * base, with fixed fallbacks when the table gives no data.
 */
package dranoNia.FullSFA.data;

import android.content.Context;
import android.text.TextUtils;

import dranoNia.FullSFA.GerSFA.NamedValue;
import dranoNia.FullSFA.GerSFA.TextSpinnerAdapter;

public final class SituacaoPedidoTable extends DropdownTable
{
	public SituacaoPedidoTable()
	{
		tableName = "apl_pedpendsituacao";
	}

	public final TextSpinnerAdapter listSituacoes(Context pContext)
	{
		TextSpinnerAdapter lTextSpinnerAdapter = buildSpinner(pContext, false);
		// default situations when the table is empty
		if ( lTextSpinnerAdapter.getCount() == 0 )
		{
			lTextSpinnerAdapter.add(new NamedValue("A", "ATENDIDO"));
			lTextSpinnerAdapter.add(new NamedValue("PA", "PARCIAL ATENDIDO"));
			lTextSpinnerAdapter.add(new NamedValue("P", "PENDENTE"));
		}
		lTextSpinnerAdapter.add(new NamedValue("TODOS", " T O D O S "));

		lTextSpinnerAdapter.sort(null);

		return lTextSpinnerAdapter;
	}

	public final String getDescricaoSituacao(String pSituacao)
	{
		String lDescricaoSituacao = "";

		try
		{
			lDescricaoSituacao = getDescriptionById(pSituacao);
			if ( TextUtils.isEmpty(lDescricaoSituacao) )
			{
				// Codes P, PA and A fall back to fixed texts when the table gives no description,
				// and other codes give the empty string. Any exception is swallowed, leaving
				// whatever value was assigned before it.
				if ( pSituacao.equals("P") )
					lDescricaoSituacao = "PENDENTE";
				else if ( pSituacao.equals("PA") )
					lDescricaoSituacao = "PARCIAL ATENDIDO";
				else if ( pSituacao.equals("A") )
					lDescricaoSituacao = "ATENDIDO";
				else
					lDescricaoSituacao = "";
			}
		}
		catch ( Exception e )
		{
		}
		return lDescricaoSituacao;
	}
}
