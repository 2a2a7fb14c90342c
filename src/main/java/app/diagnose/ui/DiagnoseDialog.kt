/*
 * Dialog that inflates dialog_diagnose and binds its two TextViews through HeaderBinding. It fills
 * one view with the resolved server addresses, and the other, when clicked, writes those lines
 * plus the connection info to the log. onCreateView must set binding before onViewCreated reads
 * it. onResume then sizes the window to the full screen width and 80% of the height.
 */
package app.diagnose.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.sky2.ServerList
import com.blankj.utilcode.util.ScreenUtils
import com.selmetix.sky.SkyProcessor
import ui.binding.HeaderBinding
import wind.deposit.R

/**
 * 诊断对话框：显示服务器列表，并可将其打印到日志。
 */
class DiagnoseDialog : DialogFragment() {

    var binding: HeaderBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent, and the root is later cast to LinearLayout for HeaderBinding.
        val view = inflater.inflate(R.layout.dialog_diagnose, null, false)
        // 记录缺失控件的 id，用于异常信息
        var id = R.id.btn_print_server_list
        val printButton = view.findViewById<TextView>(R.id.btn_print_server_list)
        if (printButton != null) {
            id = R.id.tv_server_list
            val serverListView = view.findViewById<TextView>(R.id.tv_server_list)
            if (serverListView != null) {
                // The print button becomes titleView and the server list becomes subtitleView,
                // which is how onViewCreated refers to them.
                val binding = HeaderBinding(view as LinearLayout, printButton, serverListView)
                this.binding = binding
                return binding.root
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // 设置对话框宽高
        dialog?.window?.setLayout(
            ScreenUtils.getAppScreenWidth(), //当前屏幕宽 px
            (ScreenUtils.getAppScreenHeight() * 0.8).toInt() // dialog高度为屏幕高度的0.8
        )
    }

    // 设置基础控件数据
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val resolvedAddresses: Map<String, String>? = ServerList.getInstance().resolvedAddresses
        val sb = StringBuilder()
        // A null or empty map leaves the text empty; otherwise each entry adds one "key : value"
        // line.
        if (resolvedAddresses != null && resolvedAddresses.isNotEmpty()) {
            for ((key, value) in resolvedAddresses) {
                sb.append(key).append(" : ").append(value).append("\n")
            }
        }
        binding?.subtitleView?.text = sb // 显示服务器列表

        // 点击打印按钮时写入日志
        val connectionInfo = SkyProcessor.getInstance().connectionInfo
        // The listener captures the text as it was at view creation, so later address changes are
        // not printed.
        binding?.titleView?.setOnClickListener(
            ServerInfoPrinter(
                connectionInfo, sb.toString()
            )
        )
    }
}
