package core.app.business.assets.attention.data;

/**
 * Marks the screens that show or edit the watch list kept by AttentionManager.
 */
public interface AttentionsListener {
}
