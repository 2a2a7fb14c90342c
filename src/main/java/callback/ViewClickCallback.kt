package callback

import android.view.View

/** A view click handler; each subclass gives onClick. */
abstract class ViewClickCallback : View.OnClickListener
