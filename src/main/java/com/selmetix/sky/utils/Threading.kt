package com.selmetix.sky.utils

/** A lock object: SkyProcessor rebuilds its worker thread under it, IWindSky waits on it. */
class Threading
