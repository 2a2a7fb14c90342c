package app.splash.ad;

/**
 * The splash screen's side of a shown ad: the ad screen hands control back through it. close is
 * called when the ad screen finishes on its own (time up or video end).
 */
public interface AdActionListener {
    default void close() {
    }
}
