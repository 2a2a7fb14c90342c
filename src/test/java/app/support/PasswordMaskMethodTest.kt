/*
 * Tests PasswordMaskMethod, which shows one star per character while the field keeps its typed
 * text, and ClickGuard, which flags a repeated key only once.
 */
package app.support

import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PasswordMaskMethodTest {
    @Test
    fun passwordFieldShowsStarsButKeepsItsText() {
        val field = EditText(RuntimeEnvironment.getApplication())
        field.transformationMethod = PasswordMaskMethod()
        field.setText("abc123")
        val shown = field.transformationMethod.getTransformation(field.text, field)
        assertEquals("******", (0 until shown.length).map { shown[it] }.joinToString(""))
        assertEquals("abc123", field.text.toString())
    }

    @Test
    fun rapidRepeatOfTheSameKeyIsCaughtOnlyOnce() {
        // lastKey is shared state, so it is reset to make the first call with key 7 a fresh one.
        ClickGuard.lastKey = -1
        assertEquals(false, ClickGuard.isRapidRepeat(7, 10_000L))
        // The second identical call is the repeat; the third returns false again, so a repeat is
        // reported once and then treated as new, and a different key does not match.
        assertEquals(true, ClickGuard.isRapidRepeat(7, 10_000L))
        assertEquals(false, ClickGuard.isRapidRepeat(7, 10_000L))
        assertEquals(false, ClickGuard.isRapidRepeat(8, 10_000L))
    }
}
