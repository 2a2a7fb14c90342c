/*
 * Draws agreement links in the link colour without underline. On a tap, it hands the matching
 * agreement metadata to a consumer and records a user action.
 */
package login.agreement

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.common.ValueConsumer
import com.selmetix.login.function.LoginUserAction

internal class AgreementClickableSpan(
    private val linkColor: Int,
    private val links: List<Pair<String, AgreementMeta>>,
    private val text: String,
    private val callback: ValueConsumer<AgreementMeta>
) : ClickableSpan() {
    override fun onClick(widget: View) {
        // Every pair whose link text occurs anywhere in the span's text fires, so one tap can
        // report several metas. Ids other than 1 to 3 dispatch no action.
        for ((linkText, meta) in links) {
            if (text.contains(linkText)) {
                callback.accept(meta)
                when (meta.id) {
                    1 -> LoginUserAction.dispatch("clickPrivate")
                    2 -> LoginUserAction.dispatch("clickDisclaimers")
                    3 -> LoginUserAction.dispatch("clickUserService")
                }
            }
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = linkColor
        ds.isUnderlineText = false
    }
}
