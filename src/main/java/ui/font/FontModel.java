/*
 * Plain holder of two public int settings: typeface 0 and size 17.
 */
package ui.font;

public class FontModel {

    /**
     * 字体风格类型
     */
    public int typeface = 0;

    /**
     * 字体大小类型
     */
    public int size = 17;
}
