/*
 * Orders ISpeechJumpFactory instances by ascending priority, smaller values first; equal values
 * compare as zero.
 */
package app.jump.interceptor

import com.selmetix.init.jump.interceptor.ISpeechJumpFactory

import java.util.Comparator

internal class SpeechJumpFactoryComparator : Comparator<ISpeechJumpFactory> {
    override fun compare(o: ISpeechJumpFactory, o1: ISpeechJumpFactory): Int {
        return compareValues(o.priority(), o1.priority())
    }

}
