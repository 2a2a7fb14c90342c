// Stand-in for the Sina Weibo SDK (not served by Maven Central): the image part of a Weibo post.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
    public Bitmap bitmap;

    public void setImageData(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setImageObject(Bitmap bitmap) {
        setImageData(bitmap);
    }
}
