/*
 * Registers bridge actions by passing a container object, or this delegate itself when none was
 * given, to AnnotationAnalyzer, which fills the supplied action map.
 */
package wind.deposit.bussiness.dradebex.delegate

import shell.handler.IDelegate
import shell.handler.IExecutor

open class AnnotationDelegate : IDelegate {

    private var container: Any? = null

    constructor()

    constructor(container: Any) : this() {
        this.container = container
    }

    override fun registerAction(map: MutableMap<String, IExecutor>) {
        if (container == null) container = this
        AnnotationAnalyzer.analyze(container, map)
    }

}
