/*
 * Background task that loads ISpeechJumpFactory services and sorts them by ascending priority;
 * back on the main thread it appends them to JumpRegistry.speechJumpFactories and configures
 * speechJumpMeta through each factory.
 */
package app.jump.interceptor

import app.service.ServiceFinder

import com.blankj.utilcode.util.ThreadUtils
import com.selmetix.init.jump.interceptor.ISpeechJumpFactory

/**
 * 加载ISpeechJumpFactory的实现类，实例化
 */
class SpeechJumpFactoryLoader : ThreadUtils.SimpleTask<List<ISpeechJumpFactory>>() {

    override fun doInBackground(): List<ISpeechJumpFactory> {
        val factories = ServiceFinder.loadServices(ISpeechJumpFactory::class.java)
        if (factories.size > 1) {
            factories.sortWith(SpeechJumpFactoryComparator())
        }
        return factories
    }

    override fun onSuccess(result: List<ISpeechJumpFactory>) {
        JumpRegistry.speechJumpFactories.addAll(result)
        // Loops over the whole registry, including factories added earlier, not just result.
        for (factory in JumpRegistry.speechJumpFactories) {
            factory.configJumpMeta(JumpRegistry.speechJumpMeta)
        }
    }
}
