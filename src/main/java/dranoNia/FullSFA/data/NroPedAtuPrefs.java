package dranoNia.FullSFA.data;

/**
 * Current order number, kept in AppConfig.settings under "NroPedAtu".
 */
public final class NroPedAtuPrefs
{
	public static String getNroPedAtu()
    {
    	return AppConfig.settings.get("NroPedAtu");
    }

    public static void setNroPedAtu(String pNroPedAtu)
    {
    	AppConfig.settings.put("NroPedAtu",pNroPedAtu);
    }
}
