package wind.deposit;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ThreadUtils;

import com.selmetix.init.component.BaseApplication;
import com.selmetix.log.log2.WLog2;

import app.launch.AppLifecycleManager;
import app.launch.PopToRootTask;
import base.MainUIActivity;
import wind.engine.f5.map.locate.LocationManager;

/**
 * The app's main screens (IndexActivity): the MainUIActivity frame plus going back to the root
 * screen and the status bar colour.
 */
public abstract class AbsMainActivity extends MainUIActivity {

    /** Brings the first screen of the stack back to the front, closing the screens above it. */
    public void popToRoot() {
        ThreadUtils.runOnUiThread(new PopToRootTask(AppLifecycleManager.InstanceHolder.instance, this));
    }

    public void setStatusBarColor(int color, boolean lightMode) {
        BarUtils.setStatusBarColor(this, color);
        BarUtils.setStatusBarLightMode(this, lightMode);
    }

    /** Reports where the device is: the city of its last known location goes to the app log. */
    public void startLocReport() {
        LocationManager.getInstance().requestLocation(this, new LocationManager.LocationCallback() {
            @Override
            public void onCityLocated(String city) {
                WLog2.log(BaseApplication.applicationContext, WLog2.LogLevel.M_INFO, "main", "location: " + city);
            }
        });
    }
}
