/*
 * Switches the app between Chinese, English and following the system language, and remembers the
 * choice. applyLanguage works out the locale, builds a context with that configuration, wraps it,
 * and saves the choice under "language_setting". applySavedLanguage reads that key at startup and
 * passes the matching type to applyLanguage. The chosen type, the locale and the last built
 * context are kept in public static fields shared across the app.
 */
package com.selmetix.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import h.m.s.util.CommonUtil2;
import app.support.AppContext;
import app.support.FontScaleContextWrapper;
import app.support.PreferenceStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import wind.deposit.R;

public final class AppLanguageUtils {

    public static final List<LanguageType> languageTypes = new ArrayList<>();
    public static Context localizedContext;

    static {
        // The chained assignment also makes currentLanguageType start as AUTO_SETTING, and
        // follow-system is listed first among the options.
        languageTypes.add(currentLanguageType = LanguageType.AUTO_SETTING);
        languageTypes.add(LanguageType.CHINESE);
        languageTypes.add(LanguageType.ENGLISH);

        Configuration systemConfig = Resources.getSystem().getConfiguration();
        Locale systemLocale = systemConfig.locale;
    }

    /**
     * 应用语言
     *
     * @param context            上下文
     * @param localeLanguageType 传{@code null}语言不会变化，{@link LanguageType#AUTO_SETTING} 跟随系统
     * @return 应用语言后的Context
     */
    public static Context applyLanguage(Context context, LanguageType localeLanguageType) {
        // A null type leaves both the context and the saved setting untouched.
        if (localeLanguageType == null) {
            return context;
        }

        currentLanguageType = localeLanguageType;
        Locale languageLocale = localeLanguageType.languageLocale;
        // Only AUTO_SETTING has no locale of its own. It becomes Chinese only when the system
        // locale matches zh_CN in both language and country, so zh_TW or en_US both resolve to
        // English.
        if (languageLocale == null) {
            Configuration systemConfig = Resources.getSystem().getConfiguration();
            Locale systemLocale = systemConfig.locale;
            languageLocale = isSameLocale(systemLocale, LanguageType.CHINESE.languageLocale) ?
                    LanguageType.CHINESE.languageLocale
                    : LanguageType.ENGLISH.languageLocale;
        }
        currentLocale = languageLocale;
        Configuration configuration = context.getApplicationContext().getResources().getConfiguration();
        // From API 24 on, the single chosen locale is set as the configuration's locale list and
        // as the process default list, so it takes precedence over any other system locales.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(languageLocale);
            LocaleList localeList = new LocaleList(languageLocale);
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);
            context = context.createConfigurationContext(configuration);
        } else {
            configuration.setLocale(languageLocale);
            context = context.createConfigurationContext(configuration);
        }

        context = new FontScaleContextWrapper(context, R.style.Theme_AppCompat, configuration);

        // Saving the type code means AUTO_SETTING stores "", which applySavedLanguage reads back
        // as follow system on the next start.
        String final_language = localeLanguageType.languageType;
        PreferenceStore preferenceStore = PreferenceStore.getInstance();
        preferenceStore.editor.putString("language_setting", final_language);
        preferenceStore.editor.commit();
        return context;
    }

    /**
     * Both language and country must match, and a null on either side gives false. For example,
     * SIMPLIFIED_CHINESE (zh, CN) against zh_TW fails on country.
     */
    public static boolean isSameLocale(Locale systemLocale, Locale Locale) {
        boolean language = false;
        boolean country = false;
        if (systemLocale != null && Locale != null) {
            if (CommonUtil2.isEqualText(systemLocale.getLanguage(), Locale.getLanguage())) {
                language = true;
            }
            if (CommonUtil2.isEqualText(systemLocale.getCountry(), Locale.getCountry())) {
                country = true;
            }
        }
        return language && country;
    }

    public static Locale currentLocale;
    public static LanguageType currentLanguageType;

    /**
     * An empty or missing setting follows the system, "en" picks English, and any other stored
     * value falls back to Chinese. The built context is also kept in localizedContext.
     */
    public static Context applySavedLanguage(Context context) {
        Context applicationContext = context.getApplicationContext();
        String finalLanguageType = PreferenceStore.getInstance().prefs.getString("language_setting", "");
        if (finalLanguageType == null || finalLanguageType.isEmpty()) {
            localizedContext = applyLanguage(applicationContext, LanguageType.AUTO_SETTING);
        } else if (CommonUtil2.isEqualText(LanguageType.ENGLISH.languageType, finalLanguageType)) {
            localizedContext = applyLanguage(applicationContext, LanguageType.ENGLISH);
        } else {
            localizedContext = applyLanguage(applicationContext, LanguageType.CHINESE);
        }
        Configuration systemConfig = Resources.getSystem().getConfiguration();
        Locale systemLocale = systemConfig.locale;
        return localizedContext;
    }

    public enum LanguageType {
        ENGLISH("en", "English", Locale.ENGLISH),
        CHINESE("zh", "简体中文", Locale.SIMPLIFIED_CHINESE),
        /**
         * The display name is looked up through AppContext while the enum initializes, so that
         * lookup runs as soon as LanguageType is first used.
         */
        AUTO_SETTING("", AppContext.getString(R.string.follow_system), null),
        ;

        /**
         * Short code persisted in preferences; an empty code means follow system.
         */
        public String languageType;
        public String languageName;
        public Locale languageLocale;

        LanguageType(String languageType, String languageName, Locale locale) {
            this.languageType = languageType;
            this.languageName = languageName;
            this.languageLocale = locale;
        }

        /**
         * An empty code reads the follow_system string again at call time instead of using the
         * name captured at class initialization.
         */
        public String getLanguageName() {
            boolean checkText = languageType == null || languageType.isEmpty();

            if (checkText) {
                return AppContext.getString(R.string.follow_system);
            } else {
                return languageName;
            }
        }
    }

}
