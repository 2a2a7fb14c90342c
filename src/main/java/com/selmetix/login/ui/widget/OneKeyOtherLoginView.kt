/*
 * Builds a container for alternative login entries. It adds a full-width, wrap-height, horizontal
 * LinearLayout with centred gravity. It then passes that layout, the host, the value 2 and the
 * agreement listener to OtherLoginList. The OtherLoginList instance itself is not kept.
 */
package com.selmetix.login.ui.widget

import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import app.login.ui.LoginHost
import app.login.ui2.CountrySelectListener
import app.login.ui2.OtherLoginList

class OneKeyOtherLoginView : RelativeLayout {

    constructor(host: LoginHost, agreementItemHelper: CountrySelectListener):super(host.hostActivity){
        val linearLayout = LinearLayout(host.hostActivity)
        linearLayout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        linearLayout.orientation = LinearLayout.HORIZONTAL
        linearLayout.gravity = Gravity.CENTER
        addView(linearLayout)
        OtherLoginList(host, 2, linearLayout, agreementItemHelper)
    }



}
