package app.login.ui2

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Keeps [editText] at most [maxLength] characters: longer input is cut back and the cursor put at
 * its end. Subclasses add their own handling on top.
 */
open class BaseTextWatcher(private val maxLength: Int, private val editText: EditText) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s != null && s.length > maxLength) {
            editText.setText(s.subSequence(0, maxLength))
            editText.setSelection(maxLength)
        }
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
