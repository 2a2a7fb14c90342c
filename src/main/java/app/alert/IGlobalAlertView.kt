/*
 * Supplies the FrameLayout params used when an alert view is added to a decor view.
 */
package app.alert

import android.widget.FrameLayout

interface IGlobalAlertView {

    val layoutConfig: FrameLayout.LayoutParams

}
