/*
 * Declares an empty final class with no fields or methods.
 */
package dranoNia.FullSFA;

public final class UnusedPlaceholder {
}
