package app.view.listener

import android.view.View

class DialogConfirmClickListener(val dialog: BaseConfirmDialog) : View.OnClickListener {

  override fun onClick(view: View) {
    // The dialog stays open when onConfirmClicked returns false.
    if (dialog.onConfirmClicked()) {
      dialog.dismiss()
    }
  }

}
