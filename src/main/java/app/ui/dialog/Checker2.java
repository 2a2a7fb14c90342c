/*
 * Single-method condition returning true or false, so it can be given as a lambda.
 */
package app.ui.dialog;

public interface Checker2 {

    boolean check();
}
