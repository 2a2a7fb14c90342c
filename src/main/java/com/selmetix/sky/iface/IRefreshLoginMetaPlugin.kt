/*
 * Plugin contract that takes a login meta and returns a refreshed login meta.
 */
package com.selmetix.sky.iface

import app.login.meta.LoginMeta

interface IRefreshLoginMetaPlugin : ISkyPlugin {

    fun refreshLoginMeta(meta:LoginMeta):LoginMeta
}
