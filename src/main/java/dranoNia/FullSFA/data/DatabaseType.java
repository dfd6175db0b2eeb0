package dranoNia.FullSFA.data;

/** 
 * Back-end database types.<br>
 */
public enum DatabaseType {
    /** Microsoft SQL Server.<br> */
    SQLServer,
    /** PostgreSQL using ODBC.<br> */
    ODBC_PostgreSQL,
    /** Oracle Database.<br> */
    Oracle,
    /** ODBC Firebird.<br> */
    ODBC_Firebird,
    /** Firebird.<br> */
    Firebird;
}
