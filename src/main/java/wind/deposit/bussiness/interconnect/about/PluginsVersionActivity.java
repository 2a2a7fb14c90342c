/*
 * Lists plugin modules with their versions. getModuleVersions reads the version stored at each
 * listed module's plugin path, while onCreate sets the title and starts VerifyCodeAction.
 * handleMessage replaces the content with a ListView built from moduleList, and only when that
 * list has entries.
 */
package wind.deposit.bussiness.interconnect.about;

import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wind.deposit.BaseFundActivity;
import wind.deposit.R;

import app.webplugin.loader.PluginFileManager;
import app.core.ui.interconnect.about.VerifyCodeAction;

public class PluginsVersionActivity extends BaseFundActivity {
    public List<Map<String, String>> moduleList = new ArrayList<>();

    /**
     * Returns a raw list of maps, each with the keys "moduleid" and "version", one per entry of
     * the module array. There is currently one entry, "finance521".
     */
    public static List getModuleVersions() {
        List moduleVersions = new ArrayList();
        String[] moduls = {"finance521"};
        int count = moduls.length;

        for (int index = 0; index < count; ++index) {
            String mod = moduls[index];

            // If finding the path or reading the version throws for a module, that module is
            // skipped, so the result can be shorter than the array or even empty.
            try {
                Map entry = new HashMap();
                String pluginPath = PluginFileManager.getPluginPath(mod);
                entry.put("moduleid", mod);
                entry.put("version", PluginFileManager.readPluginVersion(pluginPath));
                moduleVersions.add(entry);
            } catch (Exception ignored) {
            }
        }

        return moduleVersions;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationBar.setTitle("插件版本管理");
        new VerifyCodeAction(this).start();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // With an empty moduleList the current content view stays as it is.
        if (this.moduleList.size() > 0) {
            ListView listView = new ListView(this);
            // The keys "moduleid" and "version" are bound to R.id.moduleid and R.id.version in
            // each item_plugin_version row, so they must match the keys put into the maps.
            SimpleAdapter adapter = new SimpleAdapter(this, this.moduleList, R.layout.item_plugin_version, new String[]{"moduleid", "version"}, new int[]{R.id.moduleid, R.id.version});
            listView.setAdapter(adapter);
            this.setContentView(listView);
        }
    }
}
