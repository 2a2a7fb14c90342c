/*
 * Declares a callback contract with a single method, run, which takes no arguments and returns
 * nothing.
 */
package app.trade.callback;

public interface Action {
    void run();
}
