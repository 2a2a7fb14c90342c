/*
 * The link between a subscriber and its source: request a count of items, or cancel.
 */
package p.reactive;

public interface Subscription {

    void request(long l);

    void cancel();
}
