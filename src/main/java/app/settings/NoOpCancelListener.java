/*
 * Dialog cancel listener that ignores cancellation, shared through the single INSTANCE field.
 */
package app.settings;

import android.content.DialogInterface;

public final class NoOpCancelListener implements DialogInterface.OnCancelListener {
	public static final NoOpCancelListener INSTANCE = new NoOpCancelListener();

	@Override
	public final void onCancel(DialogInterface dialog) {
	}
}
