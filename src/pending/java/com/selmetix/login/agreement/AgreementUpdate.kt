/*
 * Reports a user's grant or revoke of an agreement to the server, updates locally held agreements
 * from a synced list, and writes the list to the key-value store. Both reports send the same
 * six-field request. They differ only in command id, log label and a 3000 timeout that only the
 * revoke report sets. Each wraps the caller's Callback2<Boolean>, so a response becomes true only
 * when retCode is 1. syncAgreementVersions relies on compareVersion to decide which local entries
 * take the remote url and version.
 */
package com.selmetix.login.agreement

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.protocol.processor.RequestBundle

import core.base.module.ModuleConfig
import core.base.module.cache.CacheKeys
import core.base.module.util.callback.Callback2
import core.base.module.util.log.Logger2
import core.base.network.RequestLog
import core.base.storage.KvStore

/**
 * 本地维护一份展示给用户的协议，与同步下来的协议进行版本同步，并上报用户的授权状态
 */
object AgreementUpdate {
    /**
     * 上报用户同意协议
     */
    fun reportAgreementGrant(meta : AgreementMeta, callback : Callback2<Boolean>?) {
        Logger2.d("隐私协议：用户授权上报")
        AgreementRequestListener(
            object : Callback2<PrivacyResponse>{
                override fun onSuccess(t : PrivacyResponse?) {
                    // A missing response or any retCode other than 1 reaches the caller as false,
                    // not as an error.
                    callback?.onSuccess(t?.retCode == 1)
                    Logger2.d("隐私协议：用户授权 - 上报成功 code = ${t?.retCode}")
                }

                override fun onError(errorCode : Int) {
                    // Request failures are passed on as the raw error code, without translation.
                    callback?.onError(errorCode)
                }
            }
        ).also {
            (object : RequestBundle<PrivacyResponse>() {})
                .setRequestData(
                    arrayOf<Any?>(
                        SkyProcessor.instance.userId,
                        ModuleConfig.agreementConfig.customUserType,
                        meta.id,
                        ModuleConfig.agreementConfig.platformType,
                        meta.version,
                        ""
                    )
                )
                .setAppClass(2909)
                .setCommandId(19565)
                .setListener(it)
                .setSkyLog(RequestLog("查询隐私协议确认"))
                .setOnMainThread(true)
                .postRequest()
        }
    }

    /**
     * 上报用户撤销协议授权
     */
    fun reportAgreementRevoke(meta : AgreementMeta, callback : Callback2<Boolean>?) {
        Logger2.d("隐私协议：用户取消授权上报")
        // This request matches the grant report except for command 19566, the 3000 timeout and the
        // log label.
        AgreementRequestListener(
            object : Callback2<PrivacyResponse>{
                override fun onSuccess(t : PrivacyResponse?) {
                    // As with the grant report, only retCode 1 yields true.
                    callback?.onSuccess(t?.retCode == 1)
                    Logger2.d("隐私协议：用户撤销授权 code = ${t?.retCode}")
                }

                override fun onError(errorCode : Int) {
                    callback?.onError(errorCode)
                }
            }
        ).also {
            (object : RequestBundle<PrivacyResponse>() {})
                .setRequestData(
                    arrayOf<Any?>(
                        SkyProcessor.instance.userId,
                        ModuleConfig.agreementConfig.customUserType,
                        meta.id,
                        ModuleConfig.agreementConfig.platformType,
                        meta.version,
                        ""
                    )
                )
                .setOutTime(3000)
                .setAppClass(2909)
                .setCommandId(19566)
                .setListener(it)
                .setSkyLog(RequestLog("隐私协议-用户撤销授权"))
                .setOnMainThread(true)
                .postRequest()
        }
    }

    fun syncAgreementVersions(
        currentList: MutableList<AgreementMeta>,
        syncList: List<AgreementMeta>
    ){
        // Only entries already in currentList are changed in place. Remote entries whose id has no
        // local match are ignored, and nothing is added or removed.
        currentList.forEach { localMeta ->
            val remoteMeta = syncList.firstOrNull {
                // If syncList holds duplicate ids, the first match is used.
                it.id == localMeta.id
            }
            if(remoteMeta != null) {
                // Only a strictly newer remote version is applied. Equal, older or unparsable
                // versions leave the local entry unchanged.
                if (compareVersion(localMeta, remoteMeta) ==-1 ) {
                    localMeta.onChanged(remoteMeta.url, remoteMeta.version)
                    Logger2.d("隐私协议：协议id=${remoteMeta.id}-新版本同步至当前")
                }
            }
        }
    }

    /**
     * Dot-separated versions are compared by segment count first, so "1.10" against "2" gives 1
     * before any digits are read. With equal counts, segments are compared as integers from the
     * left, so "1.2" against "1.10" gives -1.
     */
    fun compareVersion(m1: AgreementMeta, m2: AgreementMeta): Int = try {
        val v1 = m1.version.trim().split(".")
        val v2 = m2.version.trim().split(".")
        when{
            v1.size > v2.size -> 1
            v1.size < v2.size -> -1
            else -> {
                v1.forEachIndexed { i, _v1 ->
                    val a = _v1.toInt()
                    val b = v2[i].toInt()
                    if (a > b){
                        return 1
                    }else if (a < b) {
                        return -1
                    }
                }
                0
            }
        }
    } catch (e : Exception){
        e.printStackTrace()
        0
    }

    fun cacheAgreementList(configList: List<AgreementMeta>){
        // Failures during serialization or storage are swallowed, so the cache may simply not be
        // written.
        kotlin.runCatching {
            JSONArray().apply {
                configList.forEach {
                    // Only id, url and version are written; any other AgreementMeta state is not
                    // cached.
                    add(JSONObject().apply {
                        put("id",it.id)
                        put("url",it.url)
                        put("version",it.version)
                    })
                }
            }.toJSONString().let {
                KvStore.put(CacheKeys.agreementListKey(), it)
            }
        }
    }
}
