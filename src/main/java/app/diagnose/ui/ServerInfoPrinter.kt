/*
 * Click listener that writes the title and server list to the log under "ServerInfo", then shows a
 * short centred black toast confirming the print.
 */
package app.diagnose.ui

import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.selmetix.log.log1.Logger
import wind.deposit.R

// 点击后将服务器列表写入日志并提示
class ServerInfoPrinter(val title: String?, val serverListInfo: String) : View.OnClickListener {
    override fun onClick(view: View?) {
        // A null title is printed as "null" by the string template, followed by " --> " and the
        // list on a new line.
        Logger.getInstance().writeLog("ServerInfo", "${title} --> \n${serverListInfo}")
        val textColor = ContextCompat.getColor(Utils.getApp(), R.color.toast_text_black)
        ToastUtils.make()
            .setBgResource(R.drawable.wui_toast_bg_black)
            .setTextSize(13)
            .setTextColor(textColor)
            .setGravity(Gravity.CENTER, 0, 0)
            .setDurationIsLong(false)
            .show("已打印")
    }
}
