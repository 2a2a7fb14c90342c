/*
 * Background task that loads IJumpInterceptor services, sorts them by ascending priority when more
 * than one exists, and on success appends them to JumpRegistry.jumpInterceptors.
 */
package app.jump.interceptor

import app.service.ServiceFinder

import com.blankj.utilcode.util.ThreadUtils
import com.selmetix.init.jump.interceptor.IJumpInterceptor

/**
 * 加载IJumpInterceptor的实现类，并实例化,同时按照优先级进行排序
 */
class JumpInterceptorLoader : ThreadUtils.SimpleTask<List<IJumpInterceptor>>() {
    override fun doInBackground(): List<IJumpInterceptor> {
        val interceptors = ServiceFinder.loadServices(IJumpInterceptor::class.java)
        if (interceptors.size > 1) {
            interceptors.sortWith(JumpInterceptorComparator())
        }
        return interceptors
    }

    override fun onSuccess(result: List<IJumpInterceptor>) {
        // Appends to the registry's list rather than replacing it.
        JumpRegistry.jumpInterceptors.addAll(result)
    }
}
