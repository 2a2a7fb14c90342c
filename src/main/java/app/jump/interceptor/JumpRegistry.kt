/*
 * Process-wide store that the loader tasks fill: sorted jump factories and interceptors, plus the
 * meta lists handed to each factory's configJumpMeta.
 */
package app.jump.interceptor

import com.selmetix.init.jump.interceptor.IJumpFactory
import com.selmetix.init.jump.interceptor.IJumpInterceptor
import com.selmetix.init.jump.interceptor.ISpeechJumpFactory

/**
 * 注册表。存放拦截器，跳转元数据等
 */
internal object JumpRegistry {
    val jumpFactories = mutableListOf<IJumpFactory>()
    val jumpInterceptors = mutableListOf<IJumpInterceptor>()
    var loaded = false
    var jumpMeta: MutableList<Any> = mutableListOf()

    /**
     * 语音跳转相关数据
     */
    val speechJumpFactories = mutableListOf<ISpeechJumpFactory>()
    /**
     * Passed to every speech factory by SpeechJumpFactoryLoader.
     */
    var speechJumpMeta: MutableList<Any> = mutableListOf()
}
