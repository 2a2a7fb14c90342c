/*
 * Single-method predicate that tells whether a value matches.
 */
package app.common;

public interface Filter2<T> {
    boolean matches(T t);
}
