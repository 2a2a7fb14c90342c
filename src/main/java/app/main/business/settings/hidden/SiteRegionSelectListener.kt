package app.main.business.settings.hidden

import app.main.module.widget.popup.BottomPopupWindow
import app.support.PreferenceStore
import wind.deposit.bussiness.interconnect.about.HideSettingActivity

/**
 * Region picked in the bottom popup: its code is stored under SiteRegion, the cached Sky region
 * is dropped and the app asks for a restart.
 */
class SiteRegionSelectListener(
    val activity: HideSettingActivity,
    private val codes: Map<String?, Int?>
) : BottomPopupWindow.OnItemSelectedListener {

    override fun onItemSelected(index: Int, item: String) {
        val code = codes[item] ?: return
        PreferenceStore.getInstance().editor.putInt("SiteRegion", code).putInt("KEY_SKY_REGION_STR", -1).commit()
        activity.siteRegionText.text = item
        HideSettingActivity.showRelaunchDialog(activity)
    }
}
