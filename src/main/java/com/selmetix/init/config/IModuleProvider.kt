package com.selmetix.init.config

/** A module found through ServiceLoader (WindModuleFactory.MODULES). */
interface IModuleProvider
