/*
 * Shared click listener whose only action on a click is reading GlobalAlertManager.INSTANCE, which
 * loads that class on first use.
 */
package app.alert;

import android.view.View;

public final class NoOpClickListenerAlt implements View.OnClickListener {
    public static final NoOpClickListenerAlt INSTANCE = new NoOpClickListenerAlt();

    @Override
    public final void onClick(View view) {
        GlobalAlertManager globalAlertManager = GlobalAlertManager.INSTANCE;
    }
}
