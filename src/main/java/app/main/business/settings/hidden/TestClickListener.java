package app.main.business.settings.hidden;

import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.selmetix.sky.SkyProcessor;
import wind.deposit.bussiness.interconnect.about.HideSettingActivity;

/**
 * Test row: shows the Sky connection and the session key of this moment.
 */
public class TestClickListener implements View.OnClickListener {
    public final HideSettingActivity activity;

    public TestClickListener(HideSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SkyProcessor sky = SkyProcessor.SingletonHolder.instance;
        ToastUtils.showLong(sky.getConnectionInfo() + "\n" + sky.getAppKey());
    }
}
