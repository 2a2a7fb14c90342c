/*
 * Keeps RecordPanel.isAnimating in step with a transition: the start callback sets it and the end
 * callback clears it.
 */
package app.chat.primarymenu.voice;

import androidx.annotation.NonNull;
import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;

import app.core.chat.record.RecordPanel;

/**
 * Marks the record panel as animating while its bubble transition runs.
 */
public class ConfigLoader extends TransitionListenerAdapter {
    public final RecordPanel panel;

    public ConfigLoader(RecordPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onTransitionStart(@NonNull Transition transition) {
        panel.isAnimating = true;
    }

    @Override
    public void onTransitionEnd(@NonNull Transition transition) {
        // Only the end callback clears the flag; the adapter's other callbacks leave it unchanged.
        panel.isAnimating = false;
    }
}
