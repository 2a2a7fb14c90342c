// Stand-in for the Geetest OneLogin SDK (not served by Maven Central): language of its login page.
package com.geetest.onelogin.config;

public enum OLLanguageType {
    SIMPLIFIED_CHINESE, ENGLISH
}
