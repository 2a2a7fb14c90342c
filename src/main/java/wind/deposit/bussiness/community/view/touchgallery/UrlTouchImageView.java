package wind.deposit.bussiness.community.view.touchgallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * One gallery page: an image with a loading spinner over it until the image at the URL is shown
 * (the TouchGallery page view under this app's package).
 */
public class UrlTouchImageView extends RelativeLayout {
	public ImageView touchImageView;
	public View loadingView;

	public UrlTouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (context != null) {
			touchImageView = new ImageView(context);
			touchImageView.setVisibility(View.GONE);
			addView(touchImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			loadingView = new ProgressBar(context);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(CENTER_IN_PARENT);
			addView(loadingView, params);
		}
	}

	public void setUrl(String url) {
		ImageLoader.getInstance().displayImage(url, touchImageView, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				touchImageView.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				loadingView.setVisibility(View.GONE);
			}
		});
	}
}
