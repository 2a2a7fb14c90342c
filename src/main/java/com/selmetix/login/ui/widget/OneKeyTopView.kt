/*
 * Inflates the top layout with this view as root and attached, so the returned root cast to
 * ViewGroup is this view. It then passes that view, the host and the value 2 to LoginTopBar.
 */
package com.selmetix.login.ui.widget

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout

import app.login.ui.LoginHost
import app.login.ui2.LoginTopBar

import wind.deposit.R

class OneKeyTopView : RelativeLayout {
    constructor(host: LoginHost):super(host.hostActivity){
        val rootView = LayoutInflater.from(host.hostActivity).inflate(R.layout.login_view_top,this) as ViewGroup
        LoginTopBar(host,2,rootView)
    }

}
