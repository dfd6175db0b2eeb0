package ixreRen.santaClaraSFA.EspSFA.Forms.Esp.HistoricoRupturas;

/**
 * One row of esp_historicorupturas, as loaded by Esp_HistoricoRupturasView and shown by
 * RupturasAdapter. Dates are already formatted for display.
 */
public final class RupturaItem {

    public String numeroPedido;
    public String dataHoraVenda;
    public String dataFatura;
    public String numeroOrdemVenda;
    public String tipoOrdemVenda;
    public String contaCliente;
    public String nomeCliente;
    public String numeroItem;
    public String nomeItem;
    public double qtdeOrdemVenda;
    public double qtdeFaturada;
    public double qtdeCancelada;
    public double qtdeFormaVariacao;
    public String descricaoRuptura;
}
