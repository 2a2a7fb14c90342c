package wind.deposit.bussiness.community.view.touchgallery;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class FileTouchImageView extends UrlTouchImageView {
	/**
	 * This is the starting count. With the limit of 3 below, a load is attempted at most four
	 * times, for counts 0, 1, 2 and 3.
	 */
	public static final int DEFAULT_RETRY = 0;

	public void loadImageWithRetry(final ImageView imageView, final String url,
			final int retryCount, final ImageLoadingListener listener) {
		ImageLoader.getInstance().displayImage(url, imageView, null, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				// Tracing the retries: a failure at count 0 reloads with 1, and so on up to 3. A
				// failure at count 3 is the first to reach the listener.
				if (retryCount < 3) {
					loadImageWithRetry(imageView, url, retryCount + 1,
							listener);
				} else {
					listener.onLoadingFailed(imageUri, imageView,
							failReason);
				}
			}

			@Override
			public void onLoadingComplete(String imageUri,
					View view, Bitmap loadedImage) {
				try {
					listener.onLoadingComplete(imageUri, imageView,
							loadedImage);
				} catch (Exception e) {
					// If the listener throws while handling a finished load, the load is repeated
					// under the same limit. Once the limit is used up, the exception is swallowed
					// and the listener gets no failure call.
					if (retryCount < 3)
						loadImageWithRetry(imageView, url, retryCount + 1,
								listener);
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri,
					View view) {
			}
		});
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (touchImageView != null)
			ImageLoader.getInstance().displayImage(null, touchImageView);
	}

	@Override
	public void setUrl(final String url) {
		loadImageWithRetry(touchImageView, "file://" + url, DEFAULT_RETRY,
				new ImageLoadingListener() {

					@Override
					public void onLoadingComplete(String imageUrl,
							View view, Bitmap loadedImage) {
						touchImageView.setScaleType(ImageView.ScaleType.MATRIX);
						// The same URI is displayed a second time with null options, now that the
						// scale type is MATRIX.
						ImageLoader.getInstance().displayImage(imageUrl,
								touchImageView, (DisplayImageOptions) null);
						touchImageView.setVisibility(View.VISIBLE);
						loadingView.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingFailed(String imageUri,
							View view, FailReason failReason) {
						// After the last failed attempt, both the image and the spinner are
						// hidden, so the page shows neither.
						loadingView.setVisibility(View.GONE);
						touchImageView.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingStarted(String imageUri,
							View view) {
					}

					@Override
					public void onLoadingCancelled(String imageUri,
							View view) {

					}
				});
	}

	protected FileTouchImageView() {
		super(null, null);
	}
}
