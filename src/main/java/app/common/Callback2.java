/*
 * Generic callback contract with one success method and two error overloads.
 */
package app.common;

public interface Callback2<T> {
    void call(T t);
    void error(int i, int i2, String str);
    void error(int i, String str);
}
