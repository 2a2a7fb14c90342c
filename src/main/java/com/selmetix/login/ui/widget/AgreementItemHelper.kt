/*
 * Connects an agreement row, made of a checkbox and linked text, to the login agreement flow. The
 * constructor reads LoginManager.agreementConfig and builds text with links to the user agreement,
 * the privacy policy and, if present, the disclaimer. It then styles the text and checkbox from
 * ThemeConfig and widens the checkbox touch area. Callers read isChecked and call
 * setSelectedCountry, which shows the consent dialog only when the box is unticked. The answer
 * comes back through AgreementCallback.
 */
package com.selmetix.login.ui.widget

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner

import com.selmetix.login.agreement.ShowDialogObserver
import com.selmetix.login.constant.dialog.DialogUtils
import com.selmetix.login.constant.model.ThemeConfig
import com.selmetix.login.function.LoginUserAction

import app.login.agreement.LoginAgreementHelper
import app.login.agreement.LoginManager
import login.agreement.AgreementDecisionCallback
import login.agreement.AgreementDialog
import login.agreement.AgreementDialogHolder
import login.agreement.AgreementMeta
import login.agreement.AgreementStore
import app.core.login.ui.widget.AgreementCheckListener
import app.login.ui2.AgreementClickHandler
import app.login.ui2.CountrySelectListener
import app.core.util.touch.DelegateLayoutListener
import app.core.util.touch.ExpandTouchDelegate

import wind.deposit.R

class AgreementItemHelper(val context: Context, agreementRootView: View) : CountrySelectListener {
    private val checkBox: CheckBox
    private val contentView: TextView

    init {
        this.checkBox = agreementRootView.findViewById(R.id.login_agreement_item_checkbox)
        this.contentView = agreementRootView.findViewById(R.id.login_agreement_item_content)
        val agreementConfig = LoginManager.agreementConfig
        val linkTextInfos = java.util.ArrayList<Pair<String, AgreementMeta>>()
        val agreementTxt = agreementConfig.agreementTxt
        linkTextInfos.add(Pair(agreementTxt, agreementConfig.userAgreementMata))
        val userPrivacyTxt = agreementConfig.userPrivacyTxt
        linkTextInfos.add(Pair(userPrivacyTxt, agreementConfig.userPrivacyMata))
        val disclaimer = agreementConfig.disclaimerTxt
        // The disclaimer link is added only when both its text and its meta are present, so the
        // list holds two or three pairs.
        if (!disclaimer.isNullOrEmpty() && agreementConfig.disclaimerMata != null) {
            linkTextInfos.add(Pair(disclaimer, agreementConfig.disclaimerMata!!))
        }
        val txt = agreementConfig.getFormatContent(false, agreementConfig.agreementTipsTxtRes, agreementTxt, userPrivacyTxt, disclaimer)
        //设置点击之后的背景色为透明
        contentView.highlightColor = ContextCompat.getColor(contentView.context, android.R.color.transparent)

        val theme = ThemeConfig
        contentView.setTextColor(theme.getHintPlusTxtColor()) //text color
        contentView.textSize = 12f
        val loginAgreementClickColor = theme.getResColor(theme.getTheme().agreementClickColorResId,  R.color.login_color_131313)
        // applyLinkSpans is an extension taken from LoginAgreementHelper. Link clicks are routed
        // to an AgreementClickHandler built with this helper.
        with(LoginAgreementHelper) { contentView.applyLinkSpans(linkTextInfos, txt, loginAgreementClickColor, AgreementClickHandler(this@AgreementItemHelper)) }

        //设置checkbox的样式
        checkBox.setBackgroundResource(theme.getTheme().checkBoxStyleResId)

        // The box is pre-ticked when the agreement dialog has already been shown in this session.
        if (AgreementStore.dialogShownInSession) {
            checkBox.isChecked = true
        }

        // The checkbox parent is cast to View and owns the ExpandTouchDelegate.
        // DelegateLayoutListener is given the delegate, the checkbox and 15 for each side, and it
        // runs on every global layout.
        val layoutParent = checkBox.parent as View
        val expandTouchDelegate = ExpandTouchDelegate(layoutParent)
        checkBox.getViewTreeObserver().addOnGlobalLayoutListener(
            DelegateLayoutListener(
                expandTouchDelegate, checkBox,
                15, 15, 15, 15
            )
        )
        layoutParent.touchDelegate = expandTouchDelegate
        checkBox.setOnCheckedChangeListener(AgreementCheckListener.instance)
    }

    /**
     * Ticks the checkbox before forwarding onAgree, so isChecked is already true when the caller
     * continues. Each answer is dispatched as a user action even when the wrapped callback is
     * null.
     */
    private class AgreementCallback(private val callback: AgreementDecisionCallback?, private val helper: AgreementItemHelper) :
        AgreementDecisionCallback {
        override fun onAgree() {
            helper.checkBox.isChecked = true
            callback?.onAgree()
            LoginUserAction.dispatch("useAgreementYes")
        }

        override fun onDisagree() {
            callback?.onDisagree()
            LoginUserAction.dispatch("useAgreementNo")
        }
    }

    /**
     * When the box is already ticked, nothing happens and step is never called.
     */
    override fun setSelectedCountry(step: AgreementDecisionCallback?) {
        if (!isChecked) {
            // 协议未勾选，直接弹框
            val internalCallback = AgreementCallback(step, this)
            // Shown and answered through AgreementStore, which stores the consent.
            AgreementStore.showAgreementDialog(context, false, true, internalCallback)
        }
    }

    /**
     * Reads the live checkbox state, so a tick from AgreementCallback is seen at once.
     */
    override val isChecked: Boolean
        get() = checkBox.isChecked
}
