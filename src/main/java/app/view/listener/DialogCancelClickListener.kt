package app.view.listener

import android.view.View

class DialogCancelClickListener(val dialog: BaseConfirmDialog) : View.OnClickListener {

  override fun onClick(view: View) {
    // The dialog stays open when onCancelClicked returns false.
    if (dialog.onCancelClicked()) {
      dialog.dismiss()
    }
  }

}
