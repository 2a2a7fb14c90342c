/*
 * Exposes one public static array of five integer identifiers for lookup.
 */
package app.splash.ad;

public final class AdResources {
    public static final int[] AD_LAYOUT_IDS = {
            2130968614,
            2130968686,
            2130969189,
            2130969442,
            2130969658
    };
}
