package dranoNia.FullSFA.data;

/**
 * Current order number, kept in AppConfig.parametros under "NroPedAtu".
 */
public final class NroPedAtuPrefs
{
	public static String getNroPedAtu()
    {
    	return AppConfig.parametros.getValor("NroPedAtu");
    }

    public static void setNroPedAtu(String pNroPedAtu)
    {
    	AppConfig.parametros.setValor("NroPedAtu",pNroPedAtu);
    }
}
