package callback

import android.view.View

/** A view click handler; subclasses say what a click does. */
abstract class ViewClickCallback : View.OnClickListener {
    abstract override fun onClick(view: View)
}
