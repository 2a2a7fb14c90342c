package app.main.business.settings.hidden;

import android.view.View;

import com.blankj.utilcode.util.ToastUtils;

import app.webplugin.loader.PluginFileManager;
import kotlin.Unit;
import wind.deposit.bussiness.interconnect.about.HideSettingActivity;

/**
 * Install row: unpacks the bundled finance521 plugin again over the installed one.
 */
public class InstallNativePluginClickListener implements View.OnClickListener {
    public final HideSettingActivity activity;

    public InstallNativePluginClickListener(HideSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PluginFileManager.unzipPlugin(null, PluginFileManager.getPluginPath("finance521"), "finance521", ok -> {
            ToastUtils.showShort(ok ? "插件安装成功" : "插件安装失败");
            return Unit.INSTANCE;
        });
    }
}
