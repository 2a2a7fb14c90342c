/*
 * Sets the installed app's name for both languages and the launcher icon as logo on a common
 * configuration.
 */
package app.login.manager

import app.common.ValueConsumer
import com.blankj.utilcode.util.AppUtils
import com.selmetix.login.constant.model.CommonConfig
import wind.deposit.R

object AppNameConfigInitializer : ValueConsumer<CommonConfig> {
    override fun accept(input: CommonConfig) {
        input.appNameResCn = AppUtils.getAppName()
        input.appNameResEn = input.appNameResCn
        input.logoResId = R.drawable.icon
    }
}
