package app.main.business.settings.hidden

import android.widget.CompoundButton
import app.support.PreferenceStore
import wind.deposit.bussiness.interconnect.about.HideSettingActivity

/**
 * "Force native OCR" option: card scans use the on-device recogniser while it is checked.
 */
object ForceNativeOcrCheckedListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        HideSettingActivity.forceNativeOcr = isChecked
        PreferenceStore.getInstance().editor.putBoolean("FORCE_NATIVE_OCR", isChecked).commit()
    }
}
