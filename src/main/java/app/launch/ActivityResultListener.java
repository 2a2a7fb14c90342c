package app.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * What ActivityLifecycle hands on to its registered listeners: the activity lifecycle, plus the
 * result, launch and new-intent calls of the app's screens. Returning true from
 * onActivityResult or startActivityForResult consumes the call.
 */
public interface ActivityResultListener {
    default void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    default void onActivityStarted(Activity activity) {
    }

    default void onActivityResumed(Activity activity) {
    }

    default void onActivityPaused(Activity activity) {
    }

    default void onActivityStopped(Activity activity) {
    }

    default void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    default void onActivityDestroyed(Activity activity) {
    }

    default boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    default boolean startActivityForResult(Context context, Intent intent, int requestCode, Bundle options) {
        return false;
    }

    default void onActivityNewIntent(Activity activity, Intent intent) {
    }
}
