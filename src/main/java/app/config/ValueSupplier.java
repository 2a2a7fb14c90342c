/*
 * Generic no-argument supplier interface that returns one value of type T per call.
 */
package app.config;

public interface ValueSupplier<T> {
    T get();
}
