package app.core.ui.interconnect.about;

import java.util.List;
import java.util.Map;

import wind.deposit.bussiness.interconnect.about.PluginsVersionActivity;

/**
 * Reads the installed plugins' versions off the main thread, then hands them to the plugin list
 * screen, whose handleMessage shows them.
 */
public class VerifyCodeAction extends Thread {
    public final PluginsVersionActivity activity;

    public VerifyCodeAction(PluginsVersionActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        final List<Map<String, String>> versions = PluginsVersionActivity.getModuleVersions();
        activity.post(() -> {
            activity.moduleList.clear();
            activity.moduleList.addAll(versions);
            activity.sendEmptyMessage(0);
        });
    }
}
