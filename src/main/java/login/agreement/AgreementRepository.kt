package login.agreement

import app.support.LiteCache
import app.util2.logMessage
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import login.ui.LoginLanguage

/**
 * The agreements shown to the user (the config's metas) and their versions: the versions kept
 * from the last consent or sync are applied at start, a newer server version replaces a local
 * one, and the list is stored as [{"id","url","version"}] under the same key as the consent flag.
 */
internal object AgreementRepository {

    private var metas: MutableList<AgreementMeta> = mutableListOf()

    /** The server's answer of this process: (has a newer version, the merged list). */
    var pendingResult: Pair<Boolean, List<AgreementMeta>>? = null

    /** The agreement list the version sync works on, updated in place. */
    fun localAgreements(): MutableList<AgreementMeta> = metas

    fun getLocaleCode(): String = LoginLanguage.language

    /** Takes the config's metas and applies the url and version stored for each id. */
    fun updateMetas(list: List<AgreementMeta>, localeCode: String) {
        metas = list.toMutableList()
        val stored = runCatching { JSON.parseArray(LiteCache.getString(AgreementStore.getAgreeKey())) }.getOrNull()
        stored?.forEach { item ->
            val obj = item as? JSONObject ?: return@forEach
            metas.firstOrNull { it.id == obj.getIntValue("id") }?.let { meta ->
                val saved = AgreementMeta(meta.id, meta.titleCn, meta.titleEn, obj.getString("url") ?: meta.url, obj.getString("version") ?: "")
                if (compareVersion(meta, saved) == -1) meta.updateUrlAndVersion(saved.url, saved.version)
            }
        }
        logMessage("隐私协议：本地协议 lang=$localeCode $metas")
    }

    /** Stores the id, url and version of each agreement. */
    fun saveAgreements(list: List<AgreementMeta>) {
        runCatching {
            val arr = JSONArray()
            list.forEach { meta ->
                arr.add(JSONObject().apply {
                    put("id", meta.id)
                    put("url", meta.url)
                    put("version", meta.version)
                })
            }
            LiteCache.putString(AgreementStore.getAgreeKey(), arr.toJSONString())
        }
    }

    /** A local entry takes the url and version of a strictly newer remote entry with its id. */
    fun applyRemoteAgreements(current: List<AgreementMeta>, remote: List<AgreementMeta>) {
        current.forEach { local ->
            remote.firstOrNull { it.id == local.id }?.let { newer ->
                if (compareVersion(local, newer) == -1) local.updateUrlAndVersion(newer.url, newer.version)
            }
        }
    }

    /**
     * 1, -1 or 0 as m1's dotted version is newer, older or equal; more segments count as newer,
     * and a version that is not all numbers compares equal.
     */
    fun compareVersion(m1: AgreementMeta, m2: AgreementMeta): Int = try {
        val v1 = m1.version.trim().split(".")
        val v2 = m2.version.trim().split(".")
        when {
            v1.size > v2.size -> 1
            v1.size < v2.size -> -1
            else -> v1.indices.map { v1[it].toInt().compareTo(v2[it].toInt()) }.firstOrNull { it != 0 } ?: 0
        }
    } catch (e: NumberFormatException) {
        0
    }
}
