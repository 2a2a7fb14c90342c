package file.filter

import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

/** The plugin file filter keeps only the files with the given suffix. */
class SuffixFilterTest {
    @get:Rule
    val dir = TemporaryFolder()

    @Test
    fun keepsOnlyFilesWithTheSuffix() {
        listOf("search.html", "app.js", "index.html", "html").forEach { dir.newFile(it) }
        val kept = dir.root.list(SuffixFilter("html"))!!.sorted()
        assertEquals(listOf("index.html", "search.html"), kept)
    }
}
