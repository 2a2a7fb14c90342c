package app.view.listener

import android.view.View

class DialogConfirmClickListener(val dialog: BaseConfirmDialog) : View.OnClickListener {

  override fun onClick(view: View) {
    // The dialog stays open when onConfirm2 returns false.
    if (dialog.onConfirm2()) {
      dialog.dismiss()
    }
  }

}
