/*
 * Empty marker interface with no methods to implement.
 */
package dranoNia.FullSFA.GerSFA.a;

public interface CallbackBase {

}
