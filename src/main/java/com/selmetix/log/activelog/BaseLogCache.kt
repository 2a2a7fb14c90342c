package com.selmetix.log.activelog

/** General entries any part of the app logs for the active logs to take in. */
object BaseLogCache : KeyedLogCache()
