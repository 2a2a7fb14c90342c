/*
 * Generic interface with input and result type parameters and no methods.
 */
package app.common;

public interface Transformer<T, R> {
}
