/*
 * Consumer that makes each IReInitConfig it receives reload its own configuration.
 */
package app.bootstrap

import app.common.ValueConsumer
import com.selmetix.init.iface.IReInitConfig

object ReInitConfigListener : ValueConsumer<IReInitConfig> {

    override fun accept(value: IReInitConfig) {
        value.reInitConfig()
    }
}
