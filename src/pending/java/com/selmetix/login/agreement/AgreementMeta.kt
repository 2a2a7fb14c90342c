/*
 * Holds one agreement's id, Chinese and English link text, URL and version. It chooses the text
 * and the URL's lang parameter from LanguageManager.language each time they are read. onChanged
 * applies a new URL and version, and syncAgreementVersions calls it when a remote version is
 * newer.
 */
package com.selmetix.login.agreement

import base.data.IData
import core.base.module.lang.LanguageManager
import core.base.module.util.log.Logger2

/**
 * 协议数据
 */
class AgreementMeta(
    val id : Int,
    var loginPageAgreeTxtResCn : String,
    var loginPageAgreeTxtResEn : String,
    var url : String,
    var version : String = "0.0.1"
) : IData {

    // 标题统一去掉协议两边的书名号
    val agreeTitle : String
        get() = (if (LanguageManager.language == "cn") {
            loginPageAgreeTxtResCn
        } else {
            loginPageAgreeTxtResEn
        }).replace("《", "")
            .replace("》", "")

    /**
     * Unlike agreeTitle, this keeps the 《》 marks, and any language other than cn falls back to
     * English.
     */
    val loginPageAgreeTxt : String
        get() = if (LanguageManager.language == "cn") {
            loginPageAgreeTxtResCn
        } else {
            loginPageAgreeTxtResEn
        }

    /**
     * 同步新的协议地址和版本，版本为空时使用默认版本
     */
    fun onChanged(url : String, version : String){
        this.url = url
        // An empty version falls back to the default so that compareVersion still gets numeric
        // segments.
        this.version = if(version == ""){"0.0.1"}else{version}
    }

    override fun toString(): String {
        return "@AgreementMeta:id=$id, agreeTitle=$agreeTitle, url=$url"
    }

    val urlWithLang: String
        get() { // 中英文标识需要拼接在url上
            // Only en yields lang=en, while cn and every other language get lang=zh.
            val isEn = (LanguageManager.language == "en")
            val langStr = "lang=" + if (isEn) "en" else "zh"
            val finalUrl = url
            val anchorIndex = finalUrl.indexOf('#') //兼容 #语法

            // The parameter must go before any fragment, so a/b?x=1#top becomes
            // a/b?x=1&lang=zh#top and a/b becomes a/b?lang=zh.
            val result = if(anchorIndex != -1) {
                val prefix = finalUrl.substring(0, anchorIndex)
                val suffix = finalUrl.substring(anchorIndex)
                if (prefix.contains("?")) "$prefix&${langStr}${suffix}" else "$prefix?${langStr}${suffix}"
            } else {
                if(finalUrl.contains("?")) "$finalUrl&${langStr}" else "$finalUrl?${langStr}"
            }
            Logger2.d("打开协议URL:$result")
            return result
        }

    companion object
}
