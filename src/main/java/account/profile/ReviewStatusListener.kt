/*
 * Turns the review-status reply into a status code for ReviewStatusNotifier. A reviewType of 11
 * checks the nickname review and 12 checks the avatar review. A pending review maps to 21 or 23.
 * Anything else, including errors and unreadable replies, maps to 22 or 24, which let the user
 * edit. Any other reviewType shows nothing at all.
 */
package account.profile

import android.content.Context
import android.text.TextUtils
import h.m.s.util.CommonUtil2
import com.selmetix.sky.api.BaseHandle
import net.renvatec.impl.BaseRequestObjectListener
import net.renvatec.model.Error
import net.renvatec.model.HugeString
import net.renvatec.model.Token
import wind.deposit.common.photo.model.UserInfoReviewStatusRsp

/**
 * ReviewStatusNotifier uses context for its toasts and to start ModifyNickNameActivity for code
 * 22.
 */
internal class ReviewStatusListener(private val reviewType:Int, private val context: Context) : BaseRequestObjectListener<HugeString>() {
    override fun render(result: HugeString?) {
        val returnObj = result
        if (returnObj == null || TextUtils.isEmpty(returnObj.value)) {
            showAvailableIndicator()
            return
        }

        // An empty value or a null parse result falls back to the editable state.
        val rsp = CommonUtil2.parseJsonObject(returnObj.value)
        if (rsp == null) {
            showAvailableIndicator()
            return
        }

        // 业务成功
        val returnCode = rsp.getIntValue("returnCode")
        // Only returnCode 1 reads outMsg. Any other code goes to the editable state, including a
        // missing field, which fastjson's getIntValue reads as 0.
        if (returnCode == 1) {
            val userInfoReviewStatusRsp = CommonUtil2.parseJsonBean(rsp.getString("outMsg"), UserInfoReviewStatusRsp::class.java)

            if (userInfoReviewStatusRsp != null) {
                val accountReviewList = userInfoReviewStatusRsp.accountReviewList
                if (accountReviewList != null) {
                    // The first bean whose field for this reviewType is non-empty counts as
                    // pending and ends the method; null beans are skipped. Example: reviewType 12
                    // with one bean that has a nickName but an empty headPhotoByteStr finds
                    // nothing and ends at code 24.
                    for (bean in accountReviewList) {
                        if (bean != null) {
                            if(reviewType == 11){
                                val nickName = bean.nickName
                                if (!TextUtils.isEmpty(nickName)) {
                                    ReviewStatusNotifier.showReviewStatus(context, 21)
                                    return
                                }
                            }
                            else if(reviewType == 12){
                                val headPhotoByteStr = bean.headPhotoByteStr
                                if (!TextUtils.isEmpty(headPhotoByteStr)) {
                                    ReviewStatusNotifier.showReviewStatus(context, 23)
                                    return
                                }
                            }
                        }
                    }
                }
            }

            // Reached when no bean marked a pending review, so the user may edit.
            showAvailableIndicator()
        }
        else {
            showAvailableIndicator()
        }
    }

    /**展示可以操作的状态*/
    private fun showAvailableIndicator() {
        if(reviewType == 11){
            ReviewStatusNotifier.showReviewStatus(context, 22)
        }
        else if(reviewType == 12){
            ReviewStatusNotifier.showReviewStatus(context, 24)
        }
    }
    /**
     * Request errors are treated like having no pending review, so the user can still edit the
     * nickname or pick a photo.
     */
    override fun onError(e: Error?, mToken: Token<*>?, mActivity: BaseHandle?, errorData: Any?) {
        if(reviewType == 11){
            ReviewStatusNotifier.showReviewStatus(context, 22)
        }
        else if(reviewType == 12){
            ReviewStatusNotifier.showReviewStatus(context, 24)
        }
    }
}
