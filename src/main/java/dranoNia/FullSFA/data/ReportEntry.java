/*
 * Plain holder for one report file's name, path, read flag and timestamp.
 */
package dranoNia.FullSFA.data;

public final class ReportEntry {
    public String name, path, status, date, description;
}
