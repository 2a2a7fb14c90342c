/*
 * Holds one shared instance of a Transformer implementation that declares no members.
 */
package app.listener;

import app.common.Transformer;

public final class DefaultListener implements Transformer {
    public static final DefaultListener instance = new DefaultListener();

}
