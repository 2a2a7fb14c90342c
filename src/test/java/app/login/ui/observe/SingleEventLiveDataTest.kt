package app.login.ui.observe

import androidx.lifecycle.Observer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The login pages' one-shot events (SMS sent, verify result) reach each observer once, and only
 * events set after it registered. */
@RunWith(RobolectricTestRunner::class)
class SingleEventLiveDataTest {

    @Test
    fun deliversOnlyLaterEventsOncePerObserver() {
        val events = SingleEventLiveData<String>()
        events.value = "before"
        val seen = mutableListOf<String>()
        val observer = Observer<String> { seen += it }
        events.observeForever(observer)
        events.observeForever(observer)
        assertEquals(emptyList<String>(), seen)

        events.value = "sent"
        assertEquals(listOf("sent"), seen)

        events.removeObserver(observer)
        events.value = "after"
        assertEquals(listOf("sent"), seen)
    }
}
