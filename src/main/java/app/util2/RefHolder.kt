package app.util2

import kotlin.jvm.internal.Ref

// 内部持有 ObjectRef<*>
class RefHolder(val ref: Ref.ObjectRef<*>)
