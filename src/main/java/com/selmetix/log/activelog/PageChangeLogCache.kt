package com.selmetix.log.activelog

/** Screen changes (activity created/resumed), for active logs that enable the page-changed cache. */
object PageChangeLogCache : KeyedLogCache()
