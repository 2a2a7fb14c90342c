/*
 * Shared single instance of a transformer from a View to an ItemViewHolder.
 */
package app.listener;

import android.view.View;

import app.common.Transformer;

public final class DefaultListener implements Transformer<View, ItemViewHolder> {
    public static final DefaultListener instance = new DefaultListener();

}
