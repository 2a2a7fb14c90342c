/*
 * Hosts a screen that inflates its layout by hand, wraps four looked-up views in a
 * SearchLayoutBinding, and wires listeners and a history adapter onto it. onCreate must finish
 * first, because onResume fills the lateinit adapter with every stored HistoryUrlModel row each
 * time the screen returns. A text watcher shows the result list only while the input holds text.
 * onDestroy detaches that watcher before dropping the binding.
 */
package wind.deposit.bussiness.webtestutil

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import ui.binding.SearchLayoutBinding
import app.webtest.ui.HistoryItemSelector
import app.webtest.ui.TestButtonListener
import app.webtest.history.HistoryAdapter
import com.selmetix.db.CommDao
import wind.deposit.BaseFundActivity
import wind.deposit.R
import wind.deposit.bussiness.webtestutil.model.HistoryUrlModel
import wind.deposit.common.ui.ClearEditText

class WebTestUtilActivity : BaseFundActivity() {

    var binding: SearchLayoutBinding? = null
    private lateinit var urlHistoryAdapter: HistoryAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_web_test_util, null, false)
        // 逐个查找布局中的控件，缺少任何一个都抛出异常
        var missingId = R.id.btn_test
        val btnTest = view.findViewById<TextView>(R.id.btn_test)
        if (btnTest != null) {
            missingId = R.id.et_test_url
            val etTestUrl = view.findViewById<ClearEditText>(R.id.et_test_url)
            if (etTestUrl != null) {
                missingId = R.id.ll_test_url
                val llTestUrl = view.findViewById<LinearLayout>(R.id.ll_test_url)
                if (llTestUrl != null) {
                    missingId = R.id.rv_history
                    val rvHistory = view.findViewById<RecyclerView>(R.id.rv_history)
                    if (rvHistory != null) {
                        // The inflated root is cast to ConstraintLayout, so a layout with a
                        // different root type throws ClassCastException here.
                        binding = SearchLayoutBinding(view as ConstraintLayout, btnTest, etTestUrl, llTestUrl, rvHistory)
                        setContentView(binding?.root)
                        navigationBar.setTitle(getString(R.string.web_test_util))
                        binding?.titleView?.setOnClickListener(TestButtonListener(this))
                        urlHistoryAdapter = HistoryAdapter(this)
                        urlHistoryAdapter.listener = HistoryItemSelector(this)
                        binding?.resultList?.adapter = urlHistoryAdapter
                        binding?.searchInput?.addTextChangedListener(urlTextWatcher)
                        // Returning here skips the throw below, which is reached only when some
                        // lookup returned null.
                        return
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    private val urlTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        // Null and empty text both hide the list, and typing one character shows it again.
        override fun afterTextChanged(s: Editable?) {
            if (TextUtils.isEmpty(s)) {
                binding?.resultList?.visibility = View.GONE
            } else {
                binding?.resultList?.visibility = View.VISIBLE
            }
        }
    }

    override fun onDestroy() {
        // The watcher is removed before binding is nulled; in the other order the ?. chain would
        // find null and leave the watcher attached.
        binding?.searchInput?.removeTextChangedListener(urlTextWatcher)
        binding?.let {
            binding = null
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // 加载全部历史记录
        val urlList = CommDao.getInstance().queryForAll(HistoryUrlModel::class.java)
        urlHistoryAdapter.items.clear()
        urlHistoryAdapter.items.addAll(urlList)
        urlHistoryAdapter.notifyDataSetChanged()
    }
}
