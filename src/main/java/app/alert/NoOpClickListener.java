package app.alert;

import android.view.View;

/**
 * Shared click listener. A click only reads GlobalAlertManager.INSTANCE, which loads that class on
 * first use.
 */
public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE;

    static {
        INSTANCE = new NoOpClickListener();
    }

    @Override
    public final void onClick(View view) {
        GlobalAlertManager globalAlertManager = GlobalAlertManager.INSTANCE;
    }
}
