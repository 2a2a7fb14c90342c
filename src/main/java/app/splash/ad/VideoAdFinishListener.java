package app.splash.ad;

/**
 * Told, through HomeAdManager.videoListener, that the home ad has finished loading or timed out.
 */
public interface VideoAdFinishListener {
}
