/*
 * Holds one service's id, version, command and mutable enable flag.
 */
package com.selmetix.sky.business

import base.data.IData

data class ServiceModel(
    val id: String, val version: String = "1.0",
    val command: String = "", var enable: Boolean = false
) : IData
