/*
 * Checks connectivity by passing three fixed hosts and a matching IP array to NetworkUtils with
 * the caller's timeout.
 */
package com.selmetix.sky.utils

import com.blankj.utilcode.util.NetworkUtils

class SkyNetUtils{
    companion object{

        @JvmStatic
        fun isNetworkAvailable(timeout:Long):Boolean{
            val urls = arrayOf("probe-a.example","probe-b.example","www.baidu.com")
            val ips = arrayOf("","203.0.113.10","203.0.113.20")
            return NetworkUtils.isAvailableTimeout(urls,ips,timeout)
        }

    }
}
