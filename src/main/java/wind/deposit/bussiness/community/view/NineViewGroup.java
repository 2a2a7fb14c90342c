package wind.deposit.bussiness.community.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * A post's pictures in rows of three, at most nine. One picture alone is drawn larger: widthRatio
 * of the width, its height from the picture's side rate (never below minSideRate, at most
 * heightRatio of the width) when scaling is on.
 */
public class NineViewGroup extends ViewGroup {
    public static final int MAX_COUNT = 9;
    private static final int COLUMNS = 3;

    /** A tap on picture index. */
    public interface OnImageClickListener {
        void onImageClick(int index);
    }

    /** A picture slot that knows its height-to-width rate. */
    public static class ScaleImageView extends ImageView {
        public float sideRate = 1f;
        public float minSideRate;

        public ScaleImageView(Context context) {
            super(context);
            setScaleType(ScaleType.CENTER_CROP);
        }

        public void setSideRate(float sideRate) {
            this.sideRate = sideRate;
        }

        public void setMinSideRate(float minSideRate) {
            this.minSideRate = minSideRate;
        }
    }

    public float widthRatio = 1f;
    public float heightRatio = 1f;
    public boolean scaleEnabled;
    public int imageCount;
    public int spacing = 8;
    public OnImageClickListener imageClickListener;

    public NineViewGroup(Context context) {
        this(context, null);
    }

    public NineViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < MAX_COUNT; i++) {
            final int index = i;
            ScaleImageView view = new ScaleImageView(context);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imageClickListener != null) {
                        imageClickListener.onImageClick(index);
                    }
                }
            });
            addView(view);
        }
    }

    public void setWidthRatio(float widthRatio) {
        this.widthRatio = widthRatio;
    }

    public void setHeightRatio(float heightRatio) {
        this.heightRatio = heightRatio;
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
    }

    /** Shows the first count slots (at most nine) and hides the rest. */
    public void setImageCount(int count) {
        imageCount = Math.min(count, MAX_COUNT);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i < imageCount ? VISIBLE : GONE);
        }
        setVisibility(imageCount == 0 ? GONE : VISIBLE);
        requestLayout();
    }

    public ScaleImageView getScaleImageView(int index) {
        return (ScaleImageView) getChildAt(index);
    }

    public ImageView getImageView(int index) {
        return (ImageView) getChildAt(index);
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.imageClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (imageCount == 1) {
            ScaleImageView only = getScaleImageView(0);
            int w = (int) (width * widthRatio);
            float rate = scaleEnabled ? Math.max(only.sideRate, only.minSideRate) : 1f;
            int h = Math.min((int) (w * rate), (int) (width * heightRatio));
            only.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            height = h;
        } else if (imageCount > 1) {
            int cell = (width - spacing * (COLUMNS - 1)) / COLUMNS;
            int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
            for (int i = 0; i < imageCount; i++) {
                getChildAt(i).measure(spec, spec);
            }
            int rows = (imageCount + COLUMNS - 1) / COLUMNS;
            height = rows * cell + (rows - 1) * spacing;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < imageCount; i++) {
            View child = getChildAt(i);
            int left = (i % COLUMNS) * (child.getMeasuredWidth() + spacing);
            int top = (i / COLUMNS) * (child.getMeasuredHeight() + spacing);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
