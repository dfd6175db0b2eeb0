/*
 * Renders RupturaItem rows for the history list. The view replaces items on each refresh and later
 * calls notifyDataSetChanged. getView fills every label of a row, picks a CPF or CNPJ mask by
 * account length, and colors the difference quantity by its sign.
 */
package ixreRen.santaClaraSFA.EspSFA.Forms.Esp.HistoricoRupturas;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ixreRen.santaClaraSFA.R;

import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.FLabel;

import java.util.ArrayList;

public final class RupturasAdapter extends BaseAdapter {
    /**
     * The view assigns this list whole. getView casts each element to RupturaItem, so only those
     * may be stored here.
     */
    public ArrayList items = new ArrayList();

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int i) {
        return items.get(i);
    }

    public final long getItemId(int i) {
        // Rows carry no id of their own, and every position reports 0.
        return 0;
    }

    public final View getView(int pos, View view, ViewGroup parent) {
        Context context = parent.getContext();
        View newView = view;
        // A recycled row is reused when the list passes one, and a new one is inflated only
        // otherwise. Every label is set below, so no value from an earlier row survives.
        if (newView == null) {
            newView = LayoutInflater.from(context).inflate(R.layout.esp_historico_rupturas_row, parent, false);
        }

        RupturaItem item = (RupturaItem) items.get(pos);

        FLabel txtCliente = (FLabel) newView.findViewById(R.id.txtCliente);
        txtCliente.setText(item.nomeCliente);

        FLabel lblCnpj = (FLabel) newView.findViewById(R.id.lblCnpj);
        FLabel txtCnpj = (FLabel) newView.findViewById(R.id.txtCnpj);
        // An 11-character account is shown as a CPF and any other length as a CNPJ. For example,
        // 12345678901 is filled into ###.###.###-##. The length is counted before extractDigits
        // strips anything.
        if (item.contaCliente.length() == 11) {
            lblCnpj.setText("CPF:");
            txtCnpj.setText(AppUtils.applyMask(AppUtils.extractDigits(item.contaCliente), "###.###.###-##"));
        } else {
            lblCnpj.setText("CNPJ:");
            txtCnpj.setText(AppUtils.applyMask(AppUtils.extractDigits(item.contaCliente), "##.###.###/####-##"));
        }

        FLabel txtDataHoraVenda = (FLabel) newView.findViewById(R.id.txtDataHoraVenda);
        // This label shows the invoice date from dataFatura, not dataHoraVenda.
        txtDataHoraVenda.setText(item.dataFatura);

        FLabel txtNumeroOrdemVenda = (FLabel) newView.findViewById(R.id.txtNumeroOrdemVenda);
        txtNumeroOrdemVenda.setText(item.numeroOrdemVenda);

        FLabel txtNumPedido = (FLabel) newView.findViewById(R.id.txtNumPedido);
        txtNumPedido.setText(item.numeroPedido);

        FLabel txtCodProduto = (FLabel) newView.findViewById(R.id.txtCodProduto);
        txtCodProduto.setText(item.numeroItem);

        FLabel txtProduto = (FLabel) newView.findViewById(R.id.txtProduto);
        txtProduto.setText(item.nomeItem);

        FLabel txtDescricaoRuptura = (FLabel) newView.findViewById(R.id.txtDescricaoRuptura);
        txtDescricaoRuptura.setText(item.descricaoRuptura);

        FLabel txtQtdeOrdemVenda = (FLabel) newView.findViewById(R.id.txtQtdeOrdemVenda);
        txtQtdeOrdemVenda.setText(AppUtils.formatNumber(item.qtdeOrdemVenda));

        FLabel txtQtdeFaturada = (FLabel) newView.findViewById(R.id.txtQtdeFaturada);
        txtQtdeFaturada.setText(AppUtils.formatNumber(item.qtdeFaturada));

        // The difference is the canceled quantity unless the variation quantity is positive, in
        // which case the variation wins. For example, canceled 2 with variation 0 gives 2, while
        // canceled 2 with variation 1.5 gives 1.5.
        double qtdeDiferenca = item.qtdeCancelada;
        if (item.qtdeFormaVariacao > 0) {
            qtdeDiferenca = item.qtdeFormaVariacao;
        }

        FLabel txtQtdeDiferenca = (FLabel) newView.findViewById(R.id.txtQtdeDiferenca);
        txtQtdeDiferenca.setText(AppUtils.formatNumber(qtdeDiferenca));

        // Every branch sets a color, so a recycled row never keeps the color of a previous row.
        if (qtdeDiferenca > 0) {
            txtQtdeDiferenca.setTextColor(context.getResources().getColor(R.color.co_listtextblue));
        } else if (qtdeDiferenca < 0) {
            txtQtdeDiferenca.setTextColor(context.getResources().getColor(R.color.co_listtextred));
        } else {
            txtQtdeDiferenca.setTextColor(context.getResources().getColor(R.color.co_listtext));
        }

        return newView;
    }
}
