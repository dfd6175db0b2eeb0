/*
 * An empty final class with no members and no behaviour.
 */
package dranoNia.FullSFA.EspSFA.Forms.Obr;

public final class ObrUtils {
}
