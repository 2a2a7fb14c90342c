/*
 * Receives the click that FloatClickDispatcher relays to each listener in
 * PlayerManager.infoListeners.
 */
package player.callback;

public interface FloatClickListener {

    void onFloatClick();

}
