/*
 * Shows the privacy settings screen: it sets the title and attaches an agreement, privacy-policy
 * and permission-management click listener to three rows, finding each row through a per-activity
 * view cache.
 */
package wind.deposit.bussiness.more

import android.os.Bundle
import android.view.View
import account.settings.AgreementClickListener
import account.settings.PermissionManageClickListener
import account.settings.PrivacyPolicyClickListener

import wind.deposit.BaseFundActivity
import wind.deposit.R

/**
 * @description 公募基金：隐私协议设置界面
 */
class PrivacySettingActivity : BaseFundActivity() {


    /**
     * Views found by id are kept here for the life of the activity, so each id is looked up only
     * once.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    fun findViewByIdCached(id: Int): View? {
        return viewCache.getOrPut(id) {
            // The return here leaves findViewByIdCached itself (getOrPut is inline), so a missing
            // id yields null and is not stored in the cache.
            findViewById<View?>(id) ?: return null
        }
    }

    fun getViewById(id: Int): View? {
        return findViewByIdCached(id)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_setting)
        navigationBar.setTitle(getString(R.string.personal_center_title_privacy))
        // The !! throws if the layout lacks this row, so all three ids must exist in
        // activity_privacy_setting.
        getViewById(R.id.privacySettingItemCustomerAgreement)!!.let {
            it.setOnClickListener(AgreementClickListener(this))
        }

        getViewById(R.id.privacySettingItemPrivacyAgreement)!!.let {
            it.setOnClickListener(PrivacyPolicyClickListener(this))
        }

        getViewById(R.id.privacySettingItemPermissionManage)!!.let {
            it.setOnClickListener(PermissionManageClickListener(this))
        }
    }

}
