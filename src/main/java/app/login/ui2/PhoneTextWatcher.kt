/*
 * Keeps the base watcher's behaviour and also stores every change of the field's text under the
 * "phone_number" key in LiteCache.
 */
package app.login.ui2

import android.widget.EditText
import app.support.LiteCache

class PhoneTextWatcher(text: EditText) :
    BaseTextWatcher(25, text) {
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        super.onTextChanged(s, start, before, count)
        LiteCache.putString("phone_number", s.toString())
    }
}
