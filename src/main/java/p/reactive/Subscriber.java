/*
 * A reactive-streams style consumer: subscription handshake, item delivery, then error or
 * completion.
 */
package p.reactive;

public interface Subscriber<T> {

    void onSubscribe(Subscription subscription);

    void onNext(T item);

    void onError(Throwable t);

    void onComplete();

}
