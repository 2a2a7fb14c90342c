package com.selmetix.auto.bean

/** A module database's settings, parsed from its JSON asset (PushDeviceUtils.loadDbConfig). */
class DbConfigBean
