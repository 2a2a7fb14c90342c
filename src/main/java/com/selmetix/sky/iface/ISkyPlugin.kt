package com.selmetix.sky.iface

/**
 * Any plugin kept in SkyPluginSet; each kind (login, proxy session, message handler, login-meta
 * refresh) extends it with its own calls.
 */
interface ISkyPlugin
