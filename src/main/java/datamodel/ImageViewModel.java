/*
 * Describes an image with a normal and a focused variant, given either as integer ids or as names,
 * plus an icon size and a hidden flag. The setImage methods replace the ids (and optionally the
 * size) and then call PropertyChange on the listener inherited from BaseModel, so a bound view can
 * refresh. The constructors only assign fields.
 */
package datamodel;

/**
 * 图片模型 , 当两种 状态下显示不同图片时 使用
 *
 *
 */

public class ImageViewModel extends BaseModel {
    /**
     * 图片id 获取加载的际的资源名
     */
    public int iconNormal;
    public int iconFocus;
    public String iconNormalName;
    public String iconFocusName;
    /**
     * icon 高度
     */
    public int iconheight;
    /**
     * icon 宽度
     */
    public int iconWidth;
    /**
     * 隐藏属性
     */
    public boolean isHidden=false;

    public ImageViewModel() {
    }

    /**
     * The fields are assigned before PropertyChange, so the listener reads the new ids. With no
     * listener set, the change is just stored.
     */
    public void setImage(int iconNormal, int iconFocus) {
        this.iconNormal = iconNormal;
        this.iconFocus = iconFocus;
        if (modelChangeListener != null) {
            modelChangeListener.PropertyChange(this);
        }
    }

    /**
     * Single-id form: iconFocus, the names and the size all stay at 0 or null.
     */
    public ImageViewModel(int icon_normal) {
        this.iconNormal = icon_normal;
    }

    /**
     * Name-only form: both integer ids stay 0.
     */
    public ImageViewModel(String iconNormalName, String iconFocusName) {
        this.iconNormalName = iconNormalName;
        this.iconFocusName = iconFocusName;
    }

    /**
     * Note that the height is stored in the field spelled iconheight.
     */
    public void setImage(int iconNormal, int iconFocus, int iconWidth, int iconHeight) {
        this.iconNormal = iconNormal;
        this.iconFocus = iconFocus;
        this.iconWidth = iconWidth;
        this.iconheight = iconHeight;
        if (modelChangeListener != null) {
            modelChangeListener.PropertyChange(this);
        }
    }

    public ImageViewModel(int iconNormal, int iconFocus){
        this.iconNormal = iconNormal;
        this.iconFocus = iconFocus;
    }
    public ImageViewModel(int iconNormal, int iconFocus, String iconNormalName, String iconFocusName, int iconWidth, int iconHeight){
        this.iconNormal = iconNormal;
        this.iconFocus = iconFocus;
        this.iconNormalName = iconNormalName;
        this.iconFocusName = iconFocusName;
        this.iconWidth = iconWidth;
        this.iconheight = iconHeight;
    }

    public ImageViewModel(int iconNormal, int iconFocus, int iconWidth, int iconheight){
        this.iconNormal = iconNormal;
        this.iconFocus = iconFocus;
        this.iconWidth = iconWidth;
        this.iconheight = iconheight;
    }

    /**
     * iconFocus stays 0, so only the normal image is described.
     */
    public ImageViewModel(int iconNormal,int iconWidth,int iconheight) {
        this.iconNormal = iconNormal;
        this.iconWidth = iconWidth;
        this.iconheight = iconheight;
    }

    /**
     *
     * @param iconNormal 默认图
     * @param iconFocus 焦点图
     * @param iconWidth icon宽度
     * @param iconheight icon高度
     * @param isHidden 是否隐藏
     */
    public ImageViewModel(int iconNormal,int iconFocus,int iconWidth,int iconheight,boolean isHidden) {
        this.iconNormal = iconNormal;
        this.iconFocus = iconFocus;
        this.iconWidth = iconWidth;
        this.iconheight = iconheight;
        this.isHidden = isHidden;
        if (modelChangeListener != null) {
            modelChangeListener.PropertyChange(this);
        }
    }
}
