/*
 * Holds one instance of each login info type and a meta reference that starts at the legacy one;
 * updateMeta lets a caller fill in the phone info and makes it the active meta.
 */
package app.login.meta

import app.common.ValueConsumer

/**
 * 登录辅助信息工具
 */
class LoginMeta {

    val legacyMeta = LegacyLoginMeta()
    val plainMeta = PlainLoginMeta()
    val phoneMeta = PhoneLoginMeta()
    var meta: LoginMetaBase = legacyMeta

    var timeout = 5

    /**
     * Class.cast throws when meta is not of type cts; that exception is caught, so the result is
     * null instead.
     */
    fun <T> castMeta(cts: Class<T>): T? {
        return try {
            cts.cast(meta)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * The consumer runs first so that timeout takes the retry limit it set; for example, setting
     * retryLimit to 3 leaves timeout at 3 and meta pointing at phoneMeta.
     */
    fun updateMeta(consumer: ValueConsumer<PhoneLoginMeta>) {
        consumer.accept(phoneMeta)
        timeout = phoneMeta.retryLimit
        meta = phoneMeta
    }

}
