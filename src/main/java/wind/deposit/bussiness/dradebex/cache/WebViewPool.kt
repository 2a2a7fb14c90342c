/*
 * Keeps one deque of ready-made PresenterWebView instances per factory, so a page can take a warm
 * view instead of building one and hand it back when it is done. Every view is created on a
 * MutableContextWrapper: its base context is switched to the page when the view is checked out and
 * back to the application when it is released. A launch hook warms the shell factory's view, and
 * can start loading its url, before the target activity opens. All pooling is gated by the shell
 * config flag isEnableWebViewCache, which increaseFailed turns off. Binder chains the parent, the
 * lifecycle and build, so the view is released on ON_DESTROY.
 */
package wind.deposit.bussiness.dradebex.cache

import android.content.Context
import android.content.Intent
import android.content.MutableContextWrapper
import android.os.Bundle
import android.os.Looper
import android.os.MessageQueue
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.bootstrap.WindApp
import app.launch.ActivityResultListener
import h.m.s.util.CommonUtil2
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.selmetix.init.component.ActivityLifecycle
import com.selmetix.log.activelog.ActiveLogger
import wind.deposit.bussiness.dradebex.PresenterWebView

/**
 * WebView缓存池类
 *
 * 用于缓存已创建的WebView对象，并提供创建和管理WebView的方法。
 * 主要功能包括：
 * 1. 缓存已创建的WebView对象，避免重复创建
 * 2. 根据页面生命周期释放WebView
 *
 * 使用方式：
 * 正常页面类型进行缓存管理获取，然后将WebView添加到指定父容器中
 * ```
 * val view: View = WebViewPool.Binder(this, object : WebViewFactory<NormalWebView>() {
 *              override val type: Class<NormalWebView>
 *                 get() = NormalWebView::class.java
 *
 *              override fun createWebView(mutableContextWrapper: MutableContextWrapper): NormalWebView {
 *                 return NormalWebView(mutableContextWrapper)
 *              }
 *
 *            }).addToParent(binding.root).bindLifecycle(getLifecycle()).build()
 * ```
 */
object WebViewPool {
    /** 默认的WebView缓存最大数量 */
    const val DEFAULT_CACHED_WEBVIEW_MAX_NUM: Int = 3

    /** WebView加载失败次数计数器 */
    private var loadFailedCount: Int = 0

    /** WebView缓存映射表，key为WebViewFactory，value为WebView缓存队列 */
    private val cacheWebViewMap: MutableMap<WebViewFactory<*>, ArrayDeque<PresenterWebView>> =
        LinkedHashMap<WebViewFactory<*>, ArrayDeque<PresenterWebView>>()

    /**
     * Runs once, on first access to WebViewPool, and registers the launch listener with
     * ActivityLifecycle; before that access, launches are not observed.
     */
    init {
        ActivityLifecycle.getInstance()
            .register(object : ActivityResultListener {
                // Returns false on every path, so it only watches launches and adds an extra and a
                // warm-up on the side.
                override fun startActivityForResult(
                    context: Context,
                    intent: Intent,
                    requestCode: Int,
                    options: Bundle?
                ): Boolean {
                    // Gate: the intent continues only if its component class name contains
                    // "WebViewActivity" or its action equals "wind.deposit.WebViewActivity".
                    // Anything else returns false here, so the broader condition below is only
                    // evaluated for intents that passed this gate.
                    if (intent.getComponent() == null
                        || !intent.getComponent()!!.getClassName()
                            .contains("WebViewActivity")
                    ) {
                        if (intent.getAction() == "wind.deposit.WebViewActivity") {
                        } else {
                            return false
                        }
                    }

                    // Starts a "WebView" timing log; releaseWebView closes it with endLog under
                    // the same tag.
                    ActiveLogger.createConfig("WebView")
                        .setLevel(1)
                        .setCheckLastTime(3000L)
                        .start("点击开始", " >>>>>")

                    if (intent.getComponent() != null
                        && intent.getComponent()!!.getClassName()
                            .contains("WebViewActivity")
                        || intent.action == "wind.deposit.WebViewActivity"
                        || intent.getComponent() != null
                        && intent.getComponent()!!.getClassName()
                            .contains("IndexActivity")
                        || intent.action == "wind.deposit.IndexActivity"
                    ) {
                        intent.putExtra(
                            "activity_animation_type",
                            -1
                        )
                        // 在主线程预热WebView，并按配置预加载目标url
                        ThreadUtils.runOnUiThread {
                            val prepareWebView =
                                WebViewPool.prepareWebView(
                                    ShellInit.SHELL_FACTORY,
                                    if (WindApp.instance != null) WindApp.instance!!
                                        .application else if (WindApp.sApplication != null) WindApp.sApplication!! else Utils.getApp()
                                )
                            // Loading starts only when preloading is enabled and the intent
                            // carries a "url" extra; otherwise the warm view stays blank.
                            if (ShellInit.getShellConfig().isEnablePreLoadUrl) {
                                val url =
                                    intent.getStringExtra("url")
                                if (url != null) {
                                    prepareWebView.loadUrl(url)
                                }
                            }
                        }
                    }
                    return false
                }
            })
    }

    /**
     * 创建WebView实例
     *
     * @param factory WebView工厂类
     * @param context 上下文对象
     * @return 创建的WebView实例
     */
    private fun <T : PresenterWebView> createWebView(
        factory: WebViewFactory<T>,
        context: Context?
    ): T {
        return factory.createWebView(MutableContextWrapper(context))
    }

    /**
     * 获取缓存的WebView实例
     *
     * @param factory       WebView工厂类
     * @param context       上下文对象
     * @param shouldConsume 是否消费（移除）缓存中的WebView实例
     * @return 缓存的WebView实例或新创建的WebView实例
     */
    private fun <T : PresenterWebView> getCacheWebView(
        factory: WebViewFactory<T>,
        context: Context?,
        shouldConsume: Boolean
    ): T {
        // With caching off, a fresh view is built on every call and nothing is stored in the map.
        if (!ShellInit.getShellConfig().isEnableWebViewCache) {
            return createWebView(factory, context)
        }
        // An unknown factory gets an empty deque added as a new key. This also lets
        // getFactoryByType find it later, so releaseWebView can return such views to the pool.
        var cacheWebViews: ArrayDeque<PresenterWebView>? = cacheWebViewMap.get(factory)
        if (cacheWebViews == null) {
            cacheWebViews = ArrayDeque<PresenterWebView>()
            cacheWebViewMap.put(factory, cacheWebViews)
        }
        val webView: T
        // Consume removes the head; peek leaves it in place. Example: deque [A, B]; prepareWebView
        // returns A and leaves [A, B]; getWebView then removes A and leaves [B].
        if (shouldConsume) {
            if (CommonUtil2.isNullOrEmpty(cacheWebViews)) {
                webView = createWebView<T>(factory, context)
            } else {
                webView = cacheWebViews.removeFirst() as T
            }
        } else {
            if (CommonUtil2.isNullOrEmpty(cacheWebViews)) {
                webView = createWebView(factory, context)
                // A newly created peeked view goes to the front so that the next consuming call
                // takes this same instance.
                cacheWebViews.addFirst(webView)
            } else {
                webView = cacheWebViews.first() as T
            }
        }
        return webView
    }

    /**
     * 根据WebView类型获取对应的工厂类
     *
     * @param classType WebView的类类型
     * @return 对应的工厂类，如果未找到则返回null
     */
    private fun <T : PresenterWebView> getFactoryByType(classType: Class<T>): WebViewFactory<T>? {
        var factoryForType: WebViewFactory<T>? = null
        // Linear scan in insertion order (LinkedHashMap). The first factory whose type equals the
        // exact class wins; a subclass does not match its parent's factory.
        for (factory in cacheWebViewMap.keys) {
            if (classType == factory.type) {
                factoryForType = factory as WebViewFactory<T>
                break
            }
        }
        return factoryForType
    }

    /**
     * 获取WebView实例
     *
     * @param context 当前上下文
     * @param factory WebView工厂类
     * @return WebView实例
     */
    fun <T : PresenterWebView> getWebView(context: Context, factory: WebViewFactory<T>): T {
        // Off the main thread, or with caching disabled, the pool is bypassed and a new view is
        // returned that was never in a deque.
        if (Looper.getMainLooper() == Looper.myLooper() && ShellInit.getShellConfig().isEnableWebViewCache) {
            val webView = getCacheWebView(factory, context, true)
            val webViewContext: Context = webView.getContext()
            // Points the wrapper at the page context so the view works against the caller's
            // context; releaseWebView swaps it back to the application.
            if (webViewContext is MutableContextWrapper) {
                webViewContext.setBaseContext(context)
            }
            // A pooled view may still be attached to an earlier parent. Android's addView throws
            // if the child already has a parent, so it is detached first.
            if (webView.getParent() != null) {
                val vg: ViewGroup =
                    webView.getParent() as ViewGroup
                vg.removeView(webView)
            }
            return webView
        } else {
            return createWebView(factory, context)
        }
    }

    /**
     * 获取WebView实例并添加到父容器中
     *
     * @param context    当前上下文
     * @param parentView 父容器视图
     * @param factory    WebView工厂类
     * @return WebView实例
     */
    fun <T : PresenterWebView> getWebViewAddToParent(
        context: Context,
        parentView: ViewGroup,
        factory: WebViewFactory<T>
    ): T {
        val webView = getWebView(context, factory)
        parentView.addView(webView)
        return webView
    }

    /**
     * 增加WebView加载失败次数计数
     */
    fun increaseFailed() {
        // The fourth call (count reaches 4) turns pooling off for the whole config. Nothing in
        // this object resets the counter.
        loadFailedCount++
        if (loadFailedCount >= 4) {
            ShellInit.getShellConfig().isEnableWebViewCache = false
        }
    }

    /**
     * 初始化所有注册的WebView工厂对应的缓存
     */
    fun initWebViewCacheForFactories() {
        if (!ShellInit.getShellConfig().isEnableWebViewCache) {
            return
        }
        // Uses the calling thread's queue, so it must be called on a Looper thread. Returning
        // false removes the handler after a single idle run.
        Looper.myQueue()
            .addIdleHandler(MessageQueue.IdleHandler {
                val unitList: MutableList<Unit?> = ArrayList<Unit?>(cacheWebViewMap.size)
                for (entry in cacheWebViewMap.entries) {
                    val cacheWebViews: ArrayDeque<PresenterWebView> = entry.value
                    // Adds at most one view per registered factory per call. For example, a
                    // factory with cacheMaxCount 3 and 1 queued view ends with 2.
                    if (cacheWebViews.size < entry.key.cacheMaxCount) {
                        cacheWebViews.addLast(
                            createWebView(
                                entry.key as WebViewFactory<PresenterWebView>,
                                if (WindApp.instance != null) WindApp.instance!!
                                    .application else if (WindApp.sApplication != null)
                                    WindApp.sApplication!! else Utils.getApp()
                            )
                        )
                    }
                    unitList.add(Unit)
                }
                false
            })
    }

    /**
     * 初始化指定工厂对应的WebView缓存
     *
     * @param factory WebView工厂实例
     */
    private fun initWebViewCacheForFactory(factory: WebViewFactory<*>) {
        if (!ShellInit.getShellConfig().isEnableWebViewCache) {
            return
        }
        Looper.myQueue()
            .addIdleHandler(MessageQueue.IdleHandler {
                var cacheWebViews =
                    cacheWebViewMap.get(factory)
                // Covers the case where the key has no deque when the idle run happens.
                if (cacheWebViews == null) {
                    cacheWebViews = ArrayDeque<PresenterWebView>()
                    cacheWebViewMap.put(factory, cacheWebViews)
                }
                // Fills in one idle pass. For example, an empty deque with cacheMaxCount 3 gets
                // three views, all built on the application context.
                while (cacheWebViews!!.size < factory.cacheMaxCount) {
                    cacheWebViews.addLast(
                        createWebView(
                            factory as WebViewFactory<PresenterWebView>,
                            if (WindApp.instance != null) WindApp.instance!!
                                .application else if (WindApp.sApplication != null)
                                WindApp.sApplication!! else Utils.getApp()
                        )
                    )
                }
                false
            })
    }

    /**
     * 准备WebView实例（从缓存中获取）
     *
     * @param factory WebView工厂类
     * @param context 当前上下文
     * @return WebView实例
     */
    fun <T : PresenterWebView> prepareWebView(
        factory: WebViewFactory<T>,
        context: Context
    ): T {
        return getCacheWebView(factory, context, false)
    }

    /**
     * 注册自定义WebView缓存工厂
     *
     * @param cacheFactory 缓存的WebView工厂类
     */
    fun registerCacheFactory(cacheFactory: WebViewFactory<*>) {
        // Replaces any deque already stored for an equal key with an empty one before scheduling
        // the fill.
        cacheWebViewMap.put(cacheFactory, ArrayDeque<PresenterWebView>())
        if (ShellInit.getShellConfig().isEnableWebViewCache) {
            initWebViewCacheForFactory(cacheFactory)
        }
    }

    /**
     * 释放WebView资源并尝试缓存
     *
     * @param webView 需要释放的WebView实例
     */
    fun releaseWebView(webView: PresenterWebView) {
        // Off the main thread, or with caching disabled, this returns without detaching or
        // destroying the view.
        if (Looper.getMainLooper() == Looper.myLooper() && ShellInit.getShellConfig().isEnableWebViewCache) {
            try {
                val parent = webView.getParent() as ViewGroup?
                if (parent != null) {
                    parent.removeView(webView)
                }
                // Moving the base context to the application means the pooled view no longer holds
                // the page that used it.
                if (webView.getContext() is MutableContextWrapper) {
                    val vg = webView.getContext() as MutableContextWrapper
                    if (WindApp.instance != null) {
                        vg.setBaseContext(WindApp.instance!!.application)
                    } else if (WindApp.sApplication != null) {
                        vg.setBaseContext(WindApp.sApplication!!)
                    } else {
                        vg.setBaseContext(Utils.getApp())
                    }
                }
            } catch (e: Throwable) {
                // 释放过程中的异常被忽略，继续执行后续缓存逻辑
            }
            ActiveLogger.endLog("WebView", "releaseWebView")
            // The factory is found by the view's runtime class; if no key has that exact type, the
            // view is left as it is.
            val factory =
                getFactoryByType(webView.javaClass)
            if (factory != null) {
                val cacheWebViews = cacheWebViewMap.get(factory)
                // When the deque is already at cacheMaxCount, the released view is destroyed rather
                // than kept. With isRepeatUseWebView off, the same view is destroyed and a fresh one
                // is queued in its place.
                if (cacheWebViews != null && cacheWebViews.size < factory.cacheMaxCount) {
                    if (ShellInit.getShellConfig().isRepeatUseWebView) {
                        cacheWebViews.addLast(webView)
                    } else {
                        webView.destroy()
                        cacheWebViews.addLast(
                            createWebView(
                                factory,
                                if (WindApp.instance != null) WindApp.instance!!
                                    .application else if (WindApp.sApplication != null) WindApp.sApplication!! else Utils.getApp()
                            )
                        )
                    }
                } else {
                    webView.destroy()
                }
            }
        }
    }

    /**
     * WebView池的绑定器类，用于管理WebView的生命周期和配置
     *
     * @param T 继承自PresenterWebView的类型
     */
    class Binder<T : PresenterWebView>(
        val context: Context,
        val factory: WebViewFactory<T>
    ) {
        /** 父容器视图 */
        private var parentView: ViewGroup? = null

        /** 已创建的WebView实例 */
        private var view: T? = null

        /**
         * 设置父容器视图
         *
         * @param parent 父容器视图
         * @return 绑定器实例本身
         */
        fun addToParent(parent: ViewGroup): Binder<T> {
            // Stored only; build decides from it whether to attach.
            parentView = parent
            return this
        }

        /**
         * 绑定生命周期监听，页面销毁时释放WebView
         *
         * @param lifecycle 生命周期对象
         * @return 绑定器实例本身
         */
        fun bindLifecycle(lifecycle: Lifecycle?): Binder<T> {
            // With a null lifecycle no observer is added, so the caller must call releaseWebView
            // itself.
            if (lifecycle != null) {
                lifecycle.addObserver(object : LifecycleEventObserver {
                    override fun onStateChanged(
                        source: LifecycleOwner,
                        event: Lifecycle.Event
                    ) {
                        // The observer reads view when the event fires, so bindLifecycle may be
                        // called before build. It removes itself so it runs only once.
                        if (Lifecycle.Event.ON_DESTROY === event) {
                            // Stays null if build was never called before the page was destroyed;
                            // nothing is released in that case.
                            if (view != null) {
                                releaseWebView(view!!)
                            }
                            lifecycle.removeObserver(this)
                        }
                    }
                })
            }
            return this
        }

        /**
         * 构建WebView实例
         *
         * @return 构建的WebView实例
         */
        fun build(): T {
            // Without a parent the view is returned unattached; with one it goes through
            // getWebViewAddToParent, which detaches it from any old parent first.
            if (parentView == null) {
                view = getWebView(context, factory)
            } else {
                view = getWebViewAddToParent(context, parentView!!, factory)
            }
            return (view)!!
        }
    }
}
