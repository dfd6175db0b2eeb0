/*
 * Names three database kinds as bare constants, with no fields or methods.
 */
package dranoNia.FullSFA.GerSFA;

public enum DatabaseType
{
    SQLServer, 
    ODBC, 
    Firebird
}
