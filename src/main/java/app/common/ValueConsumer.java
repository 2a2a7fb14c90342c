/*
 * Single-method consumer that takes one value and returns nothing.
 */
package app.common;

public interface ValueConsumer<T> {
    void accept(T t);
}
