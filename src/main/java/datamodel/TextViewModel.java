/*
 * Holds the display settings of a text label as public fields: text, colors, size, typeface,
 * alignment, margins and editability. Each of its many constructors fills a different subset and
 * leaves the rest at Java defaults or the field initializer. Only the two setText methods call
 * modelChangeListener.PropertyChange, and only when a listener is set. Construction and direct
 * field writes notify nobody.
 */
package datamodel;

/**
 * TextModel 模型对象
 *
 */
public class TextViewModel extends BaseModel {
    public static final int FONT_DEFAULT = 0;//正常字体
    public static final int FONT_BOLD = 1;//加粗字体
    /**
     * Because this is 0, any constructor that never sets alignment ends up with TEXT_CENTER.
     */
    public static final int TEXT_CENTER = 0;//居中显示
    public static final int TEXT_CENTER_VERTICAL = 0x3;//垂直居中
    public static final int TEXT_TOP_CENTER = 6;//顶部居中
    public static final int TEXT_BOTTOM_CENTER = 81;//底部居中
    public static final int TEXT_ALIGNMENT_LEFT = 3;//左对齐
    public static final int TEXT_ALIGNMENT_RIGHT = 5;//右对齐
    /**
     * 标签
     */
    public String label;
    public String tag;
    /**
     * 左边距
     */
    public int margin_left;
    /**
     * 右边距
     */
    public int margin_Right;
    public int margin_Top;
    public int margin_Bottom;

    /**
     * 样式标记
     */
    public int styleTag = 1;
    /**
     * 字体的尺寸
     */
    public int size;
    /**
     * text 是否可编辑 true 可编辑 false 不可编辑
     */
    public boolean isEdit;
    /**
     * 字体样式 FONT_DEFAULT =0 正常字体 ,FONT_BOLD =1 加粗字体
     */
    public int typeface;
    /**
     * 字体颜色
     */
    public int normalColor;
    /**
     * 字体焦点颜色
     */
    public int focusColor;
    /**
     * 字体对齐方式 ，默认居中对齐
     */
    public int alignment;

    /**
     * 参数依次代表(标签,左边距)
     */
    public TextViewModel(String strText, int left_margin_size) {
        // Colors start at -1, size at 17 and alignment at left, while top, right and bottom
        // margins stay 0.
        this.label = strText;
        this.normalColor = -1;
        this.focusColor = -1;
        this.typeface = FONT_DEFAULT;
        this.alignment = TEXT_ALIGNMENT_LEFT;
        margin_left = left_margin_size;
        size = 17;
    }

    public void setText(String text) {
        this.label = text;
        // The listener is optional; with none attached the new text is just stored.
        if (modelChangeListener != null)
            modelChangeListener.PropertyChange(this);
    }

    /**
     * Text, both colors and size are stored before the one listener call, so the listener sees
     * them all at once.
     */
    public void setText(String text, int normalColor, int focusColor, int size) {
        this.label = text;
        this.normalColor = normalColor;
        this.focusColor = focusColor;
        this.size = size;
        // Typeface is reset before the listener runs, so the listener sees the default typeface.
        this.typeface = FONT_DEFAULT;
        if (modelChangeListener != null)
            modelChangeListener.PropertyChange(this);
    }

    /**
     * Same color and size defaults as the label-and-margin constructor, but alignment stays 0
     * (TEXT_CENTER) and the left margin stays 0.
     */
    public TextViewModel(String strText) {
        this.label = strText;
        this.normalColor = -1;
        this.focusColor = -1;
        this.size = 17;
        this.typeface = FONT_DEFAULT;
    }

    /**
     * The only constructor that sets both side margins; top and bottom margins still stay 0.
     */
    public TextViewModel(String text, int normalColor, int focus, int size, int typeface, int alignmentStyle, int left_margin_size, int right_margin_size) {
        this.label = text;
        this.normalColor = normalColor;
        this.focusColor = focus;
        this.size = size;
        this.typeface = typeface;
        this.alignment = alignmentStyle;
        this.margin_left = left_margin_size;
        this.margin_Right = right_margin_size;
    }

    /**
     * Colors default to -1 as in the one-argument form, and alignment stays 0 (TEXT_CENTER).
     */
    public TextViewModel(String strText, int size, int typeface) {
        this.label = strText;
        this.normalColor = -1;
        this.focusColor = -1;
        this.size = size;
        this.typeface = typeface;
    }

    /**
     * One color fills both states, so normalColor and focusColor are equal.
     */
    public TextViewModel(String label, int normalColor, int size, int typeface) {
        this.label = label;
        this.normalColor=normalColor;
        this.focusColor=normalColor;
        this.size=size;
        this.typeface=typeface;
    }

    /**
     * 第二个参数为 文本颜色(正常状态) 第三个参数为 文本颜色(获得焦点) 第四个参数为宽度 第五个参数为字体尺寸
     */
    public TextViewModel(String label, int normal_color, int focus_color, int width, int textSize, Object object) {
        // Sets the inherited width and aligns left, and the fifth argument becomes the font size.
        this.label = label;
        this.normalColor = normal_color;
        this.focusColor = focus_color;
        this.width = width;
        this.size = textSize;
        this.alignment = TEXT_ALIGNMENT_LEFT;
    }

    public TextViewModel(String label, int left_margin_size, int textSize, int name_length,Object object) {
        // The second argument is stored as both colors, and name_length becomes the inherited
        // width.
        this.label = label;
        this.normalColor = left_margin_size;
        this.focusColor = left_margin_size;
        this.size = textSize;
        this.width = name_length;
        this.alignment = TEXT_ALIGNMENT_LEFT;

    }

    /**
     * 第二个参数为 文本颜色(正常状态) 第三个参数为 文本颜色(获得焦点) 第四个参数为宽度 第五个参数为高度
     */
    public TextViewModel(String strText, int normal_color, int focus_color, int width, int height, boolean isEdit) {
        // Size is fixed at 17. Width and height go to the inherited fields, and isEdit comes
        // straight from the argument.
        this.label = strText;
        this.normalColor = normal_color;
        this.focusColor = focus_color;
        this.width = width;
        this.height = height;
        this.size = 17;
        this.isEdit = isEdit;
    }

    public TextViewModel(String label, int normal_color, int focus_color, int size, int typeface) {
        // Sets the same values as the four-int setText overload plus typeface, but no listener is
        // called.
        this.label = label;
        this.normalColor = normal_color;
        this.focusColor = focus_color;
        this.size = size;
        this.typeface = typeface;
    }

    public TextViewModel(String label, int normal_color, int size, int alignmentStyle, int width, int height) {
        // Focus color copies the normal color, and alignment comes from the fourth argument.
        this.label = label;
        this.normalColor = normal_color;
        this.focusColor = normal_color;
        this.size = size;
        this.width = width;
        this.height = height;
        this.alignment = alignmentStyle;
    }

    public TextViewModel(String label, int normalColor, int size, int typeface, boolean isEdit) {
        // focusColor is never assigned here, so it stays 0, not -1 or the normal color.
        this.label = label;
        this.normalColor = normalColor;
        this.isEdit = isEdit;
        this.size = size;
        this.typeface = typeface;
    }
}
