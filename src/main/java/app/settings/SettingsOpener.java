/*
 * A dialog button listener that reacts the same way to any button: it builds a package URI from
 * the stored context's package name and launches the system settings screen for that package.
 */
package app.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the system application details screen for this app.
 */
public final class SettingsOpener implements DialogInterface.OnClickListener {
	public final Context context;

	public SettingsOpener(Context context) {
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
		final Context context = this.context;
		localIntent.setData(Uri.fromParts("package", null == context ? null : context.getPackageName(), null));
		// Nothing is launched when no context was supplied.
		if (null != context) {
			context.startActivity(localIntent);
		}
	}
}
