/*
 * Describes the login screens' look as resource ids and drawable names, with the companion object
 * keeping the active theme type and a map of registered themes. Lookups use the registered
 * ThemeConfig for a type or else build a default one. The color helpers turn the chosen theme's
 * ids into color values through LoginManager.context, and swap in a fixed fallback color when a
 * lookup throws. Theme_Black and Theme_Dark share the dark style id, while only Theme_Black gets
 * dark default values.
 */
package com.selmetix.login.constant.model

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import app.login.agreement.LoginManager
import base.data.IData

class ThemeConfig : IData {
    var bgColorResId: Int = wind.deposit.R.color.login_color_f8

    var dialogBgDrawableResId: Int = wind.deposit.R.drawable.login_dialog_bg_white

    var toastBgDrawableResId: Int = wind.deposit.R.drawable.login_shape_toast_bg_white

    var loginBtnBgDrawableResId: Int = wind.deposit.R.drawable.login_btn_bg_blue_00aec7

    var disableLoginBtnDrawableResId: Int = wind.deposit.R.drawable.login_btn_bg_gray_999999

    var normalBtnDrawableResId: Int = wind.deposit.R.drawable.login_btn_bg_blue_00aec7

    var checkBoxStyleResId: Int = wind.deposit.R.drawable.login_checkbox_style

    var agreementClickColorResId: Int = wind.deposit.R.color.login_color_00aec7

    var agreementDialogColorResId: Int = wind.deposit.R.color.login_color_00aec7

    /**
     * Zero means unset; getAgreementAgreeBtnTxtColor then uses agreeBtnTxtColorId instead.
     */
    var agreementDialogAgreeBtnTxtColorId: Int = 0

    /**普通文本*/
    var normalTxtColorResId: Int = wind.deposit.R.color.login_color_131313

    /**登录文本*/
    var loginTxtColorResId: Int = wind.deposit.R.color.login_white


    var highlightColorId: Int = wind.deposit.R.color.login_color_00aec7

    /**同意按钮文字颜色*/
    var agreeBtnTxtColorId: Int = wind.deposit.R.color.login_color_00aec7



    var hintTextColorResId: Int = wind.deposit.R.color.login_color_c6c6c6


    var hintPlusTextColorResId: Int = wind.deposit.R.color.color_99


    /**
     * These four hold drawable names as strings, not ids, unlike the fields above.
     */
    var loginPageBgDrawableResName = "login_bg_white"

    var loginBtnBgDrawableResName = "login_btn_blue"

    var oneKeyCheckBoxDrawableResName = "login_check_circle"

    var oneKeyFilledCheckBoxDrawableResName = "login_check_circle_filled"

    /**
     * themes and themeType are plain mutable fields shared by all callers; a theme put into themes
     * under a type overrides that type's defaults for every getter below.
     */
    companion object {
        /**亮色主题*/
        const val Theme_White = 0

        /**暗色主题*/
        const val Theme_Black = 1

        const val Theme_Dark = 2

        /**缓存的主题*/
        @JvmField
        val themes: MutableMap<Int, ThemeConfig> = mutableMapOf()

        /**当前主题*/
        @JvmField
        var themeType = Theme_White

        /**
         * A default built here is not stored in themes, so each call returns a new instance and
         * changes made to it are lost on the next call.
         */
        @JvmStatic
        fun getTheme(): ThemeConfig {
            return themes[themeType] ?: getDefaultTheme(themeType)
        }

        @JvmStatic
        fun getTheme(type: Int): ThemeConfig {
            return themes[type] ?: getDefaultTheme(type)
        }

        /**
         * Maps Theme_Black and Theme_Dark to the dark style and every other value, including
         * unknown ones such as 5, to the white style.
         */
        @JvmStatic
        fun getThemeResId(themeType: Int): Int {
            return when (themeType) {
                Theme_Black, Theme_Dark -> {
                    wind.deposit.R.style.login_blcak_theme
                }
                Theme_White -> {
                    wind.deposit.R.style.login_white_theme
                }
                else -> {
                    wind.deposit.R.style.login_white_theme
                }
            }
        }

        /**
         * Same mapping as the overload, applied to the current themeType.
         */
        @JvmStatic
        fun getThemeResId(): Int {
            return when (themeType) {
                Theme_Black, Theme_Dark -> {
                    wind.deposit.R.style.login_blcak_theme
                }
                Theme_White -> {
                    wind.deposit.R.style.login_white_theme
                }
                else -> {
                    wind.deposit.R.style.login_white_theme
                }
            }
        }

        @JvmStatic
        fun isWhiteTheme(): Boolean {
            return themeType == Theme_White
        }
        @JvmStatic
        fun getBgColor(): Int {
            return getResColor(getTheme().bgColorResId, wind.deposit.R.color.login_color_f8)
        }

        @JvmStatic
        fun getDialogBg(): Int {
            return getResColor(getTheme().dialogBgDrawableResId, wind.deposit.R.color.login_color_00aec7)
        }
        @JvmStatic
        fun getNormalTxtColor(): Int {
            return getResColor(getTheme().normalTxtColorResId, wind.deposit.R.color.login_color_131313)
        }

        @JvmStatic
        fun getLoginTxtColor(): Int {
            return getResColor(getTheme().loginTxtColorResId, wind.deposit.R.color.login_white)
        }

        @JvmStatic
        fun getHintTxtColor(): Int {
            return getResColor(getTheme().hintTextColorResId, wind.deposit.R.color.login_color_c6c6c6)
        }
        @JvmStatic
        fun getHintPlusTxtColor(): Int {
            return getResColor(getTheme().hintPlusTextColorResId, wind.deposit.R.color.login_color_99)
        }

        @JvmStatic
        fun getHighLightTxtColor(): Int {
            return getResColor(getTheme().highlightColorId, wind.deposit.R.color.login_color_00aec7)
        }


        @JvmStatic
        fun getAgreeBtnTxtColor(): Int {
            return getResColor(getTheme().agreeBtnTxtColorId, wind.deposit.R.color.login_color_00aec7)
        }

        /**
         * Example: with the field left at 0 the result equals getAgreeBtnTxtColor(); any nonzero
         * id is resolved with the usual fallback.
         */
        @JvmStatic
        fun getAgreementAgreeBtnTxtColor(): Int {
            return if (getTheme().agreementDialogAgreeBtnTxtColorId != 0) {
                getResColor(getTheme().agreementDialogAgreeBtnTxtColorId, wind.deposit.R.color.login_color_00aec7)
            } else getAgreeBtnTxtColor()
        }


        /**
         * Resources.getColor throws when the id is not found, so a bad theme id yields the default
         * color; the default lookup itself is outside the try, so a bad default still throws.
         */
        @JvmStatic
        fun getResColor(colorResId: Int, default: Int): Int {
            return try {
                LoginManager.context.resources.getColor(colorResId)
            } catch (e: Exception) {
                e.printStackTrace()
                LoginManager.context.resources.getColor(default)
            }
        }

        /**
         * Same as the two-argument version with login_white as the fallback.
         */
        @JvmStatic
        fun getResColor(colorResId: Int): Int {
            return try {
                LoginManager.context.resources.getColor(colorResId)
            } catch (e: Exception) {
                e.printStackTrace()
                LoginManager.context.resources.getColor(wind.deposit.R.color.login_white)
            }
        }
        /**
         * Any exception, including one from the fallback color lookup, is printed and swallowed,
         * leaving the view's background unchanged.
         */
        @JvmStatic
        fun setBackgroundColor(view: View, res: Int, defaultRes: Int) {
            try {
                view.setBackgroundColor(getResColor(res, defaultRes))
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        /**
         * Returns null instead of throwing when the drawable cannot be loaded, so callers must
         * handle null.
         */
        @JvmStatic
        fun getResDrawable(context: Context, res: Int): Drawable? {
            return try {
                context.getDrawable(res)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }

        }
        /**
         * Only Theme_Black differs from the field defaults; Theme_Dark and unknown types get the
         * white values, so getTheme(Theme_Dark) with nothing registered gives white colors while
         * getThemeResId(Theme_Dark) gives the dark style.
         */
        @JvmStatic
        fun getDefaultTheme(theme: Int): ThemeConfig {
            return when (theme) {
                Theme_White -> {
                    ThemeConfig()
                }
                // Overrides only these seven fields; buttons, checkbox, agreement and highlight
                // colors keep their white defaults.
                Theme_Black -> ThemeConfig().apply {
                    this.bgColorResId = wind.deposit.R.color.login_color_131313
                    this.dialogBgDrawableResId = wind.deposit.R.drawable.login_dialog_bg_black
                    this.normalTxtColorResId = wind.deposit.R.color.login_color_dddddd
                    this.hintTextColorResId = wind.deposit.R.color.login_color_4b4b4b
                    this.hintPlusTextColorResId = wind.deposit.R.color.login_color_ff787878
                    this.loginPageBgDrawableResName = "login_bg_black"
                    this.toastBgDrawableResId = wind.deposit.R.drawable.login_shape_toast_bg_black
                }

                else -> {
                    ThemeConfig()
                }
            }
        }
    }


}
