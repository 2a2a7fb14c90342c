// Stand-in for the Geetest OneLogin SDK (not served by Maven Central): status-bar text style.
package com.geetest.onelogin.config;

public enum UserInterfaceStyle {
    LIGHT, DARK
}
