/*
 * Extends the region login plugin; its beforeSafeLogin override only calls the parent
 * implementation.
 */
package wind.deposit.config.plugins;

import com.selmetix.sky.login.plug.RegionLoginPlugin;

public class SkyLoginPlugin extends RegionLoginPlugin {
    private boolean isFirst = true;

    @Override
    public void beforeSafeLogin() {
        super.beforeSafeLogin();
    }
}
