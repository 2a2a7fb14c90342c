// Stand-in for the Geetest OneLogin SDK (not served by Maven Central): the look of its login page.
// The stand-in shows no page, so the settings are only collected.
package com.geetest.onelogin.config;

import android.graphics.Typeface;

import java.util.LinkedHashMap;
import java.util.Map;

public class OneLoginThemeConfig {
    public final Map<String, Object[]> settings;

    private OneLoginThemeConfig(Map<String, Object[]> settings) {
        this.settings = settings;
    }

    public static class Builder {
        private final Map<String, Object[]> settings = new LinkedHashMap<>();

        private Builder put(String name, Object... values) {
            settings.put(name, values);
            return this;
        }

        public Builder setDialogTheme(boolean a, int b, int c, int d, int e, boolean f, boolean g) {
            return put("setDialogTheme", a, b, c, d, e, f, g);
        }

        public Builder setStatusBar(int a, UserInterfaceStyle b, boolean c) {
            return put("setStatusBar", a, b, c);
        }

        public Builder setAuthNavLayout(int a, int b, boolean c, boolean d) {
            return put("setAuthNavLayout", a, b, c, d);
        }

        public Builder setAuthNavTextView(String a, int b, int c, boolean d, String e, int f, int g) {
            return put("setAuthNavTextView", a, b, c, d, e, f, g);
        }

        public Builder setAuthNavReturnImgView(String a, int b, int c, boolean d, int e) {
            return put("setAuthNavReturnImgView", a, b, c, d, e);
        }

        public Builder setBlockReturnEvent(boolean a, boolean b) {
            return put("setBlockReturnEvent", a, b);
        }

        public Builder setAuthBGImgPath(String a) {
            return put("setAuthBGImgPath", a);
        }

        public Builder setLogoImgView(String a, int b, int c, boolean d, int e, int f, int g) {
            return put("setLogoImgView", a, b, c, d, e, f, g);
        }

        public Builder setNumberView(int a, int b, int c, int d, int e) {
            return put("setNumberView", a, b, c, d, e);
        }

        public Builder setNumberText(String a) {
            return put("setNumberText", a);
        }

        public Builder setNumberViewTypeface(Typeface a) {
            return put("setNumberViewTypeface", a);
        }

        public Builder setSloganView(int a, int b, int c, int d, int e) {
            return put("setSloganView", a, b, c, d, e);
        }

        public Builder setSlogan(boolean a) {
            return put("setSlogan", a);
        }

        public Builder setSloganViewTypeface(Typeface a) {
            return put("setSloganViewTypeface", a);
        }

        public Builder setSwitchView(String a, int b, int c, boolean d, int e, int f, int g) {
            return put("setSwitchView", a, b, c, d, e, f, g);
        }

        public Builder setSwitchViewLayout(String a, int b, int c) {
            return put("setSwitchViewLayout", a, b, c);
        }

        public Builder setSwitchViewTypeface(Typeface a) {
            return put("setSwitchViewTypeface", a);
        }

        public Builder setLogBtnLayout(String a, String b, int c, int d, int e, int f, int g) {
            return put("setLogBtnLayout", a, b, c, d, e, f, g);
        }

        public Builder setLogBtnTextView(String a, int b, int c) {
            return put("setLogBtnTextView", a, b, c);
        }

        public Builder setLogBtnTextViewTypeface(Typeface a) {
            return put("setLogBtnTextViewTypeface", a);
        }

        public Builder setLogBtnDisableIfUnChecked(boolean a) {
            return put("setLogBtnDisableIfUnChecked", a);
        }

        public Builder setLogBtnLoadingView(String a, int b, int c, int d) {
            return put("setLogBtnLoadingView", a, b, c, d);
        }

        public Builder setPrivacyCheckBox(String a, String b, boolean c, int d, int e, int f) {
            return put("setPrivacyCheckBox", a, b, c, d, e, f);
        }

        public Builder setPrivacyLayout(int a, int b, int c, int d, boolean e) {
            return put("setPrivacyLayout", a, b, c, d, e);
        }

        public Builder setPrivacyClauseView(int a, int b, int c) {
            return put("setPrivacyClauseView", a, b, c);
        }

        public Builder setPrivacyClauseViewTypeface(Typeface a, Typeface b) {
            return put("setPrivacyClauseViewTypeface", a, b);
        }

        public Builder setPrivacyClauseText(String a, String b, String c, String d, String e, String f) {
            return put("setPrivacyClauseText", a, b, c, d, e, f);
        }

        public Builder setPrivacyAddFrenchQuotes(boolean a) {
            return put("setPrivacyAddFrenchQuotes", a);
        }

        public Builder setLanguageType(OLLanguageType a) {
            return put("setLanguageType", a);
        }

        public Builder setPrivacyTextGravity(int a) {
            return put("setPrivacyTextGravity", a);
        }

        public Builder setPrivacyLineSpacing(float a, float b) {
            return put("setPrivacyLineSpacing", a, b);
        }

        public Builder setPrivacyTextView(String a, String b, String c, String d) {
            return put("setPrivacyTextView", a, b, c, d);
        }

        public Builder setPrivacyUnCheckedToastText(String a) {
            return put("setPrivacyUnCheckedToastText", a);
        }

        public OneLoginThemeConfig build() {
            return new OneLoginThemeConfig(settings);
        }
    }
}
