/*
 * A universal-image-loader BitmapProcessor that returns each bitmap unchanged; INSTANCE is one
 * shared object for reuse.
 */
package advert.ui;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

public final class BitmapPassThrough implements BitmapProcessor {
  public static final BitmapPassThrough INSTANCE = new BitmapPassThrough();
  @Override public final Bitmap process(Bitmap it) {
    return it;
  }
}
