/*
 * Base for view models: it holds a view's width and height, a listener that subclasses notify when
 * properties change, and an integer tag.
 */
package datamodel;

import listener.ModelChangeListener;

/**
 * Model view 模型 基类
 *
 *
 */

public class BaseModel {
    public static final int TEXT_MODEL = 0;
    public static final int TEXT_IMAGEL = 1;
    /**
     * view model 的宽度
     */
    public int width;
    /**
     * view model 的 高度
     */
    public int height;

    public ModelChangeListener modelChangeListener;

    public int modelTag;


    /**
     * 这个方法用来彻底 释放资源
     */
    public void dispose() {
        modelChangeListener = null;
    }

    public int getModelTag() {
        return modelTag;
    }

    /**
     * The tag is set together with the listener. dispose clears only the listener and leaves the
     * tag in place.
     */
    public void setListener(ModelChangeListener changeListener, int tag) {
        this.modelTag = tag;
        modelChangeListener = changeListener;
    }

    public void setModelTag(int modelTag) {
        this.modelTag = modelTag;
    }
}
