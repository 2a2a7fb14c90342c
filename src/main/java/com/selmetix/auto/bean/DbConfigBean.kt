package com.selmetix.auto.bean

/** A module database's JSON config (assets/<IDbModuleProxy.getDbJsonName()>), parsed with fastjson. */
class DbConfigBean
