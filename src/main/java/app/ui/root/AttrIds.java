/*
 * Holds two fixed attribute resource ids in one shared array.
 */
package app.ui.root;

public final class AttrIds {
   public static final int[] attrIds = new int[]{2130969606, 2130969607};
}
