/*
 * Compound view showing one file being uploaded. It has a preview image, a shortened file name, an
 * optional error icon and message, a retry button and a close button. Every constructor calls
 * initViews, which inflates the layout and wires the retry and close buttons to click listeners
 * built with this view. Callers fill in the content through the setters and register
 * RetryClickListener and CloseClickListener callbacks in the public fields.
 */
package wind.deposit.alicechat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import wind.deposit.R;

import app.chat.primarymenu.UploadRemoveClickListener;
import app.chat.primarymenu.UploadResendClickListener;

public class FileUploadView extends FrameLayout {
    public ImageView imageView;
    public TextView fileNameView;
    public ImageView closeButton;
    public TextView errorMessageView;
    public ImageView errorIconView;
    public TextView retryButton;

    public RetryClickListener retryListener;
    public CloseClickListener closeListener;

    public FileUploadView(Context context) {
        super(context);
        initViews(context);
    }

    public FileUploadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public FileUploadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public final void initViews(Context context) {
        // Attaches the inflated layout as children of this FrameLayout, so the findViewById calls
        // below search that layout.
        LayoutInflater.from(context).inflate(R.layout.aipic_upload_view, this, true);
        imageView = (ImageView) findViewById(R.id.iv_upload_img);
        errorIconView = (ImageView) findViewById(R.id.iv_error_icon);
        fileNameView = (TextView) findViewById(R.id.tv_file_name);
        errorMessageView = (TextView) findViewById(R.id.tv_error_msg);
        retryButton = (TextView) findViewById(R.id.btn_retry);
        closeButton = (ImageView) findViewById(R.id.btn_close);

        retryButton.setOnClickListener(new UploadResendClickListener(this));
        closeButton.setOnClickListener(new UploadRemoveClickListener(this));
    }

    public void setErrorIconVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden icon takes no layout space.
        errorIconView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setErrorMessage(String errorText) {
        errorMessageView.setText(errorText);
    }

    public void setFileImage(Drawable draw) {
        imageView.setImageDrawable(draw);
    }

    public void setFileImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    public void setFileName(String name) {
        // Names longer than 10 characters keep only their last 10. For example,
        // "holiday_picture.png" (19 characters) is shown as "icture.png". Null and shorter names
        // are shown as given.
        if (name != null && name.length() > 10) {
            StringBuilder stringBuilder = new StringBuilder();
            String suf = name.substring(name.length() - 10);
            stringBuilder.append(suf);
            fileNameView.setText(stringBuilder.toString());
        } else
            fileNameView.setText(name);
    }

    public void setOnCloseClickListener(CloseClickListener listener) {
        this.closeListener = listener;
    }

    public void setOnRetryClickListener(RetryClickListener listener) {
        this.retryListener = listener;
    }

    /**
     * Glide loads the path as a bitmap, tied to this view's context, and fills imageView once
     * loading finishes.
     */
    public void setUploadImage(String imagePath) {
        // Sets the model and marks it as set before loading into the view.
        Glide.with(getContext()).asBitmap().load(imagePath).into(imageView);
    }

    public interface RetryClickListener {
    }

    public interface CloseClickListener {
    }
}
