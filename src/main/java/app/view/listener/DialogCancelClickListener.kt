package app.view.listener

import android.view.View

class DialogCancelClickListener(val dialog: BaseConfirmDialog) : View.OnClickListener {

  override fun onClick(view: View) {
    // The dialog stays open when onCancel2 returns false.
    if (dialog.onCancel2()) {
      dialog.dismiss()
    }
  }

}
