/*
 * Background task that loads IJumpFactory services and sorts them by ascending priority, then on
 * the main thread appends them to JumpRegistry and passes the shared jumpMeta list to each one's
 * configJumpMeta.
 */
package app.jump.interceptor

import app.service.ServiceFinder

import com.blankj.utilcode.util.ThreadUtils
import com.selmetix.init.jump.interceptor.IJumpFactory

/**
 * 加载IJumpFactory的实现类，实例化
 */
class JumpFactoryLoader : ThreadUtils.SimpleTask<List<IJumpFactory>>() {
    override fun doInBackground(): List<IJumpFactory> {
        val factories = ServiceFinder.loadServices(IJumpFactory::class.java)
        if (factories.size > 1) {
            factories.sortWith(JumpFactoryComparator())
        }
        return factories
    }

    override fun onSuccess(result: List<IJumpFactory>) {
        JumpRegistry.jumpFactories.addAll(result)
        // Loops over the whole registry, so factories added by an earlier run are configured
        // again.
        for (factory in JumpRegistry.jumpFactories) {
            factory.configJumpMeta(JumpRegistry.jumpMeta)
        }
    }
}
