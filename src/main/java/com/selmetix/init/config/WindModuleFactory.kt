/*
 * Loads IModuleProvider services through ServiceFinder lazily, on the first read of MODULES.
 */
package com.selmetix.init.config

import app.service.ServiceFinder

object WindModuleFactory {
    val MODULES by lazy {
        ServiceFinder.loadServices(
            IModuleProvider::class.java
        )
    }
}
