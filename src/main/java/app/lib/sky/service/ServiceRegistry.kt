package app.lib.sky.service

import com.selmetix.sky.business.ServiceModel

/** The data-platform services the app knows, in the order the on/off query answers their flags. */
object ServiceRegistry {
    @JvmField
    val services: MutableList<ServiceModel> = ArrayList()
}
