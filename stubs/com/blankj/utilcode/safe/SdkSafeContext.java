package com.blankj.utilcode.safe;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * Stand-in for the privacy-compliance fork of utilcode's SdkSafeContext (not on any registry): a
 * context wrapper, labelled with what it is used for, that hands every call to the wrapped context.
 */
public class SdkSafeContext extends ContextWrapper {
    private String description;

    private SdkSafeContext(Context base) {
        super(base);
    }

    public static SdkSafeContext get(Context context) {
        return new SdkSafeContext(context);
    }

    public SdkSafeContext setDescription(String description) {
        this.description = description;
        return this;
    }
}
