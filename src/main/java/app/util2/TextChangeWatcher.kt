/*
 * TextWatcher that passes the whole current text, as a String, to whatever emitter the shared ref
 * holds, on each change.
 */
package app.util2

import android.text.Editable
import android.text.TextWatcher
import io.reactivex.FlowableEmitter
import kotlin.jvm.internal.Ref

class TextChangeWatcher(val emitterRef: Ref.ObjectRef<FlowableEmitter<String>>) :
    TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Changes made before any subscription has set the ref are dropped, because the element is
        // still null.
        emitterRef.element?.onNext(s.toString())
    }

    override fun afterTextChanged(s: Editable?) {

    }


}
