/*
 * Orders IJumpInterceptor instances by ascending priority; equal priorities compare as zero.
 */
package app.jump.interceptor

import com.selmetix.init.jump.interceptor.IJumpInterceptor

import java.util.Comparator

internal class JumpInterceptorComparator : Comparator<IJumpInterceptor> {
    override fun compare(o: IJumpInterceptor, o1: IJumpInterceptor): Int {
        return compareValues(o.priority(), o1.priority())
    }

}
