package app.support;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class FontScaleContextWrapper extends androidx.appcompat.view.ContextThemeWrapper {
    public final Configuration config;

    public FontScaleContextWrapper(Context base, int themeResId, Configuration config) {
        super(base, themeResId);
        this.config = config;
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // The stored configuration overwrites the incoming override before it is passed on.
        overrideConfiguration.setTo(this.config);
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    // Applies the stored font size step or font scale to the returned resources.
    @Override
    public Resources getResources() {
        Resources superRes = super.getResources();
        Configuration config = superRes.getConfiguration();
        DisplayMetrics metrics = superRes.getDisplayMetrics();
        // -1 means unread; the preference defaults to 0, which selects the font-scale branch.
        if (FontScaleConfig.useDirectSizeAdjustment == -1) {
            FontScaleConfig.useDirectSizeAdjustment = PreferenceStore.getInstance().prefs.getInt("USE_DIRECT_SIZE_ADJUSTMENT", 0);
        }
        if (FontScaleConfig.useDirectSizeAdjustment == 1) {
            if (FontScaleConfig.appFontSize == -1.0f) {
                FontScaleConfig.appFontSize = PreferenceStore.getInstance().prefs.getFloat("APP_FONT_SIZE", 0.0f);
            }
            float size = FontScaleConfig.appFontSize;
            // Only steps 0, 2 and 4 are accepted; any other stored value resets to 0.
            if (size != 0.0f && size != 2.0f && size != 4.0f) {
                FontScaleConfig.appFontSize = 0.0f;
            }
            // The step is added to a 14 base, so 2 gives 16/14 ≈ 1.143 and 4 gives 18/14 ≈ 1.286.
            float scale = (FontScaleConfig.appFontSize + 14.0f) / 14.0f;
            if (config.fontScale != scale) {
                config.fontScale = scale;
                float density = metrics.density;
                metrics.scaledDensity = density * scale;
                // scaledDensity is patched on the old metrics, then resources are rebuilt from the
                // changed configuration.
                superRes = createConfigurationContext(config).getResources();
            } else {
                metrics.scaledDensity = metrics.density * config.fontScale;
            }
        } else {
            if (FontScaleConfig.appFontScale == -1.0f) {
                FontScaleConfig.appFontScale = PreferenceStore.getInstance().prefs.getFloat("APP_FONT_SCALE", 1.0f);
            }
            float storedScale = FontScaleConfig.appFontScale;
            // Only 0.9, 1.0 and 1.15 are kept; any other stored scale falls back to 1.0.
            if (storedScale != 0.9f && storedScale != 1.0f && storedScale != 1.15f) {
                FontScaleConfig.appFontScale = 1.0f;
            }
            if (config.fontScale != FontScaleConfig.appFontScale) {
                config.fontScale = FontScaleConfig.appFontScale;
                float density = metrics.density;
                metrics.scaledDensity = density * FontScaleConfig.appFontScale;
                superRes = createConfigurationContext(config).getResources();
            } else {
                float density = metrics.density;
                metrics.scaledDensity = density * config.fontScale;
            }
        }
        return superRes;
    }
}
