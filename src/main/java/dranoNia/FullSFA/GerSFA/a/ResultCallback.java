/*
 * Single-method callback that receives one result of any type.
 */
package dranoNia.FullSFA.GerSFA.a;

public interface ResultCallback {
    void accept(Object result);
}
