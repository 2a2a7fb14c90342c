/*
 * Orders IJumpFactory instances by ascending priority, so priority 1 sorts before priority 5.
 */
package app.jump.interceptor

import com.selmetix.init.jump.interceptor.IJumpFactory

import java.util.Comparator

internal class JumpFactoryComparator : Comparator<IJumpFactory> {
    override fun compare(o: IJumpFactory, o1: IJumpFactory): Int {
        return compareValues(o.priority(), o1.priority())
    }

}
