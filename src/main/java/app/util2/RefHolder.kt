/*
 * Flowable source that only stores each subscriber's emitter in the shared ref, so a later
 * subscription replaces the earlier emitter.
 */
package app.util2

import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import kotlin.jvm.internal.Ref

// 内部持有 ObjectRef<*>：订阅时把发射器放进 ref，TextChangeWatcher 通过它发出输入内容
class RefHolder(val ref: Ref.ObjectRef<FlowableEmitter<String>>) : FlowableOnSubscribe<String> {
    override fun subscribe(emitter: FlowableEmitter<String>) {
        ref.element = emitter
    }
}
