package app.support

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LiteCacheTest {
    @Test
    fun aListIsKeptAsJsonAndReadBackUntilRemoved() {
        LiteCache.putList("recent_funds", listOf("000001", "110011"))

        assertEquals(listOf("000001", "110011"), LiteCache.getList("recent_funds", String::class.java))
        LiteCache.remove("recent_funds")
        assertNull(LiteCache.getList("recent_funds", String::class.java))
    }
}
