package dranoNia.FullSFA;

/**
 * Raw resource identifiers ({@code R.raw.*}).
 */
public final class RawResIds {
    public static final int atuapl = 2131034112;
    public static final int atuesp = 2131034113;
    public static final int parcomws = 2131034114;
}
