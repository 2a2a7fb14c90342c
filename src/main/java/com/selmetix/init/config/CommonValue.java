/*
 * Keeps process-wide mutable statics: a current and a default style, both starting at STYLE_BLACK,
 * and a key string that stays null until assigned.
 */
package com.selmetix.init.config;

public class CommonValue {

    public static StyleType currentStyle = StyleType.STYLE_BLACK;

    public static String commonKey;
    public static StyleType defaultStyle = StyleType.STYLE_BLACK;

    public static enum ColorType {
        RED_RISE_GREEN_DECLINE, GREEN_RISE_RED_DECLINE, COLOR_KEY}

    public static enum StyleType {
        STYLE_BLACK, STYLE_WHITE, STYLE_FOLLOW, STYLE_GOLDEN,  SKIN_KEY, SKIN_KEY1,SKIN_SELECT}

}
