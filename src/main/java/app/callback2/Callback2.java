/*
 * Single-method callback that takes no arguments and returns nothing.
 */
package app.callback2;

public interface Callback2 {
    void execute();
}
