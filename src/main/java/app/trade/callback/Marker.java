/*
 * Declares an empty interface in the callback package that has no methods.
 */
package app.trade.callback;

public interface Marker {
}
