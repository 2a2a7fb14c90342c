/*
 * Holds one agreement's id, both titles, URL and version, and chooses the title and the URL form
 * from the current login language.
 */
package login.agreement

import login.ui.LoginLanguage
import app.util2.logMessage

class AgreementMeta(val id: Int, var titleCn: String, var titleEn: String, var url: String, var version: String = "0.0.1")  {
    fun getDisplayTitle(): String {
        // The language "cn" selects the Chinese title and any other value selects the English one.
        // The display form also strips the 《 and 》 marks.
        var result = if (LoginLanguage.language == "cn")  titleCn else titleEn
        result = result.replace("《", "").replace("》", "")
        return result
    }

    fun getLocalizedTitle(): String {
        return if (LoginLanguage.language == "cn") titleCn else titleEn
    }

    fun getUrlWithLang(): String {
        val lang =  if (LoginLanguage.language == "en") "en" else  "zh";
        val urlParam = "lang=$lang";
        // Any fragment is cut off and added back after the query, so p?a=1#s becomes
        // p?a=1&lang=zh#s whenever the language is not "en".
        val index = url.indexOf("#");
        var result = if(index != -1) url.substring(0, index) else url;
        val hash = if(index != -1) url.substring(index) else "";
        if (result.contains("?")){
            result += "&${urlParam}";
        }else{
            result += "?${urlParam}";
        }
        result += hash;
        logMessage("打开协议URL:$result")
        return result;
    }

    fun updateUrlAndVersion(url: String, versionNumber: String) {
        this.url = url
        // An empty version is replaced by the same default the constructor uses.
        this.version = if (versionNumber == (""))
            "0.0.1"
        else
            versionNumber
    }

    override fun toString(): String {
        return "@AgreementMeta:id=$id, agreeTitle=${getDisplayTitle()}, url=$url"
    }
}
