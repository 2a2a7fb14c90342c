package com.selmetix.log.activelog

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PrintItemTest {
    @Test
    fun disabledTraceDropsValuesAndTextListsOwnValuesWithOffsets() {
        val config = ActiveLoggerConfig("WebView", LinkedHashMap()).setLevel(0)
        val item = PrintItem(config, 1000L)
        item.addValues("click", 1250L, ">>>")
        config.disable()
        item.addValues("release", 1500L)
        val text = item.buildText()
        assertTrue(text.contains("+250ms click >>>"))
        assertFalse(text.contains("release"))
    }
}
