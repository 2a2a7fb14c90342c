package app.core.business.more

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import account.profile.ReviewStatusListener
import account.profile.ReviewStatusNotifier
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.NetworkUtils
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.api.BaseHandle
import net.renvatec.processor.InterfaceFactory
import wind.deposit.common.photo.model.UserInfoReviewStatusReq
import wind.deposit.common.photo.utils.UserPhotoDao
import wind.deposit.common.photo.utils.UserPhotoDaoImpl

/**
 * Changing the avatar starts with a check that no avatar is waiting for review; the reply opens the
 * photo picker or tells the user to wait.
 */
class AvatarClickListener(private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        checkReviewStatus(12, fragment.requireContext())
    }
}

/**
 * Asks the server whether the user's nickname (type 11) or avatar (type 12) is under review
 * (command 0047); offline, the network failure tip shows instead.
 */
internal fun checkReviewStatus(type: Int, context: Context) {
    if (!NetworkUtils.isConnected()) {
        ReviewStatusNotifier.showReviewStatus(context, 25)
        return
    }
    val authData = SkyProcessor.getInstance().authData ?: return
    val jsonObject = JSONObject()
    jsonObject["AccountID"] = authData.UserID.toString()
    jsonObject["ReviewStatus"] = 0
    jsonObject["PageNumber"] = 1
    jsonObject["PageSize"] = 20
    val reviewStatusReq = UserInfoReviewStatusReq()
    reviewStatusReq.commandId = "0047"
    reviewStatusReq.jsonInput = jsonObject.toJSONString()
    val userPhotoDao: UserPhotoDao = InterfaceFactory.getInterface(
        UserPhotoDao::class.java, UserPhotoDaoImpl::class.java, BaseHandle()
    )
    userPhotoDao.sendReviewStatusRequest(reviewStatusReq, ReviewStatusListener(type, context), "0047")
}
