/*
 * Computes an uppercase hex MD5 of the app's first signing certificate and caches it in the
 * singleton. It also builds per-class signs by MD5-hashing a class name joined with that
 * fingerprint. Data flows from package info, through X.509 parsing and digesting, to
 * byte2HexFormatted, and getClassSign reuses the cached value.
 */
package com.selmetix.util.hijack

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import com.blankj.utilcode.util.EncryptUtils
import base.data.IData
import java.io.ByteArrayInputStream
import java.security.MessageDigest
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.Locale

object SignatureUtils : IData {

    private var signatureValue = ""

    /**
     * Each byte becomes two hex digits. Byte -1 widens to int -1, whose hex "ffffffff" is cut to
     * its last two characters, giving "FF". Byte 10 gives "a", which is padded to "0A". A 16-byte
     * MD5 therefore yields 32 characters.
     */
    private fun byte2HexFormatted(arr: ByteArray): String {
        val str = StringBuilder(arr.size * 2)
        for (i in arr.indices) {
            var h = Integer.toHexString(arr[i].toInt())
            val l = h.length
            if (l == 1) h = "0$h"
            if (l > 2) h = h.substring(l - 2, l)
            str.append(h.uppercase(Locale.getDefault()))
        }
        return str.toString()
    }

    /**
     * 获取证书指纹
     * @param context Context 应用上下文
     */
    @JvmStatic
    fun getCertificateFingerprint(context: Context): String {
        // The cache only counts a non-empty result, so when any step below yields "", the next
        // call recomputes.
        if (signatureValue.isNotEmpty()) {
            return signatureValue
        }
        // 1. 应用签名认证
        val packageManager = context.packageManager
        val packageName = context.packageName
        val packageInfo: PackageInfo? = try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            null
        }
        val signatures: Array<out Signature> = packageInfo!!.signatures
        val certStr = signatures[0].toByteArray()
        val input = ByteArrayInputStream(certStr)

        val cf: CertificateFactory? = try {
            CertificateFactory.getInstance("X509")
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        var x509Cert: X509Certificate? = null
        try {
            x509Cert = cf?.generateCertificate(input) as? X509Certificate
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A null factory or a failed parse both reach the empty branch, so those failures come
        // back as "" rather than an exception.
        val md5: String = if (x509Cert != null) {
            try {
                // 2. 获取 MD5 签名
                val md = MessageDigest.getInstance("MD5")
                byte2HexFormatted(md.digest((x509Cert.encoded)))
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        } else {
            ""
        }
        signatureValue = md5
        return md5
    }

    /**
     * 获取类签名
     * @param context Context
     * @param className 类名
     * @return String
     */
    @JvmStatic
    fun getClassSign(context: Context, className: String): String {
        // Hashes className followed by the fingerprint, so the result changes if either the name
        // or the signing certificate changes.
        return EncryptUtils.encryptMD5ToString(className + getCertificateFingerprint(context))
    }
}
