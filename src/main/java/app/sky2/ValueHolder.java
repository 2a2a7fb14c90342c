/*
 * Mutable box for one string, set at construction or by later assignment.
 */
package app.sky2;

public class ValueHolder{
    public String value;

    public ValueHolder() {
    }

    public ValueHolder(String value) {
        this.value = value;
    }
}
