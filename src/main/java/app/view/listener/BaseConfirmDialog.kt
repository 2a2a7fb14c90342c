/*
 * Reusable confirm dialog built from one layout that has title, message, confirm and cancel
 * TextViews. onCreate applies the style and calls the onInit hook. onActivityCreated sizes the
 * window and then calls setupViews, which fills in the texts and wires the buttons to
 * DialogCancelClickListener and DialogConfirmClickListener. Those listeners dismiss the dialog
 * only when onCancelClicked or onConfirmClicked returns true; by default that result comes from
 * ConfirmListener, or is true when there is no listener. Views are looked up through a per-id
 * cache that is cleared when the view is destroyed.
 */
package app.view.listener

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.config.ScreenMetricsHelper
import wind.deposit.R

/**
 * 自定义弹窗
 */
open class BaseConfirmDialog : DialogFragment() {

  /**
   * These public fields must be set before show, because they are read only when setupViews runs.
   */
  @JvmField var title: String? = null
  @JvmField var message: String? = null
  @JvmField var confirmText: String? = null
  @JvmField var cancelText: String? = null
  @JvmField var listener: ConfirmListener? = null

  // 在 onCreate 中调用，供子类初始化
  open fun onInit() {}

  fun show(activity: FragmentActivity?) {
    // Showing is silently skipped for a null, destroyed or finishing activity, and the fragment is
    // added with an empty tag.
    if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
      show(activity.supportFragmentManager, "")
    }
  }

  fun getMessageView(): TextView {
    // The cast fails while the view does not exist yet, so call this only from setupViews or
    // later.
    return findCachedView(R.id.dialog_default_tv_content) as TextView
  }

  open fun getTitle(): String {
    return title ?: "温馨提示"
  }

  open fun setupViews() {
    val title = getTitle()
    // getTitle falls back to a default text, so the title view is hidden only when the title is
    // set to an empty string or a subclass returns one.
    if (TextUtils.isEmpty(title)) {
      (findCachedView(R.id.dialog_default_tv_title) as TextView).visibility = View.GONE
    } else {
      (findCachedView(R.id.dialog_default_tv_title) as TextView).text = title
    }

    (findCachedView(R.id.dialog_default_tv_confirm) as TextView).text = confirmText ?: "确定"
    // A null cancelText gives the default label, but an empty one hides the cancel button.
    val cancel = cancelText ?: "取消"
    if (TextUtils.isEmpty(cancel)) {
      (findCachedView(R.id.dialog_default_tv_cancel) as TextView).visibility = View.GONE
    } else {
      (findCachedView(R.id.dialog_default_tv_cancel) as TextView).text = cancel
    }

    message?.let { getMessageView().text = it }
    (findCachedView(R.id.dialog_default_tv_cancel) as TextView).setOnClickListener(
      DialogCancelClickListener(
        this
      )
    )
    (findCachedView(R.id.dialog_default_tv_confirm) as TextView).setOnClickListener(
      DialogConfirmClickListener(
        this
      )
    )
  }

  open fun onCancelClicked(): Boolean {
    return listener?.onCancel() ?: true
  }

  open fun onConfirmClicked(): Boolean {
    return listener?.onConfirm() ?: true
  }

  fun appendClickableLink(s: String, view: TextView, listener: View.OnClickListener?) {
    SpannableString(s).also {
      it.setSpan(LinkClickableSpan(listener), 0, s.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
      // activity!! throws if the fragment is detached. The transparent highlight hides the tap
      // background, and LinkMovementMethod is what delivers span taps to the listener.
      view.highlightColor = ContextCompat.getColor(activity!!, R.color.transparent)
      view.append(it)
      view.movementMethod = LinkMovementMethod.getInstance()
    }
  }

  class LinkClickableSpan(private val listener: View.OnClickListener?) : ClickableSpan() {

    override fun onClick(widget: View) {
      listener?.onClick(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
      super.updateDrawState(ds)
      ds.typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
      ds.color = Color.parseColor("#ff9900")
      ds.isUnderlineText = true
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.dialog_default_template, container, false)
  }

  private val cachedViews: MutableMap<Int, View> = mutableMapOf()
  /**
   * Returns null until the view exists and caches only non-null results, so a lookup that comes
   * too early is retried on a later call.
   */
  open fun findCachedView(id: Int): View? {
    return cachedViews[id] ?: (view?.findViewById<View>(id))?.also {
      cachedViews[id] = it
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    clearViews()
  }

  open fun clearViews() {
    cachedViews.clear()
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    val window = dialog?.window ?: return

    // 禁止填充
    window.decorView.setPadding(0, 0, 0, 0)
    val lp = window.attributes
    lp.gravity = Gravity.CENTER
    // 设置宽度（屏幕宽度的80%）
    lp.width = ScreenMetricsHelper.screenWidthPx * 333 / 414;
    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
    window.attributes = lp
    // Back presses and outside taps do not close the dialog; only the button handlers dismiss it.
    isCancelable = false

    // If the dialog has no window, the early return skips setupViews.
    setupViews()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CustomDialog)
    // Runs before any view exists, so a subclass may read arguments or dismiss here but must not
    // touch views.
    onInit()
  }

  abstract class ConfirmListener {

    abstract fun onConfirm(): Boolean

    open fun onCancel(): Boolean {
      return true
    }

  }

}
