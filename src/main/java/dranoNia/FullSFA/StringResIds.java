/*
 * Holds int identifiers for string resources, including the app name and tracking id entries, as
 * literal public constants.
 */
package dranoNia.FullSFA;

/**
 * String resource IDs ({@code R.string.*}).
 */
public final class StringResIds {
    public static final int app_name = 2131099650;
    public static final int chaveEmpresaAuto = 2131099651;
    public static final int co_listtextsearch = 2131099649;
    public static final int ga_trackingId = 2131099648;
    public static final int versaoMaximaUsoChaveEmpresaAuto = 2131099652;
}
