/*
 * Checks that UrlIdGenerator gives an audio file whose name is a 36-character hex-like string the
 * same id whatever its url, folder and flag, while for other files the id changes with the
 * download path.
 */
package download.id

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class UrlIdGeneratorTest {
    private val generator = UrlIdGenerator()

    @Test
    fun anAudioFileNamedByItsHashKeepsOneIdWhereverItComesFrom() {
        val name = "0123456789abcdef0123456789abcdef0123.mp3"
        assertEquals(generator.generateId("http://a.example/x/$name", "/sdcard/a", false),
            generator.generateId("http://b.example/y/$name", "/sdcard/b", true))
        // other files are told apart by url and path
        assertNotEquals(generator.generateId("http://a.example/x/show.mp3", "/sdcard/a", false),
            generator.generateId("http://a.example/x/show.mp3", "/sdcard/b", false))
    }
}
