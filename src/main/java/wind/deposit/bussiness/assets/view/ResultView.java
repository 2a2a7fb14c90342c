/*
 * A vertical, centred panel that shows a message for an empty or failed result and takes no space
 * when data is present. showState picks the icon, the text and the height for each ResultState and
 * resizes the view through setViewHeight. The other setters change the icon, the text or the
 * container visibility directly, without touching the height.
 */
package wind.deposit.bussiness.assets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import wind.deposit.R;

/**
 * Displays the empty, error or data state of a result.
 *
 */
public class ResultView extends LinearLayout {

	public View container;
	public ImageView iconView;
	public TextView contentText;

	public String emptyText;
	public String errorText;

	public ResultView(Context context) {
		super(context);
		init();
	}

	public ResultView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ResultView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void collapse() {
		setViewHeight(0);
	}

	/**
	 * 显示view状态。
	 * 
	 * @param contentHeight
	 */
	public void showState(ResultState state, int contentHeight) {
		// EMPTY shows the icon and the empty text, ERROR hides the icon and shows the error text,
		// and DATA hides the message and collapses the view to height 0; a null state matches no
		// branch and leaves the view unchanged.
		if (state == ResultState.EMPTY) {
			iconView.setVisibility(View.VISIBLE);
			container.setVisibility(View.VISIBLE);
			contentText.setText(emptyText);
			setViewHeight(contentHeight);
		} else if (state == ResultState.ERROR) {
			iconView.setVisibility(View.GONE);
			container.setVisibility(View.VISIBLE);
			contentText.setText(errorText);
			setViewHeight(contentHeight);
		} else if (state == ResultState.DATA) {
			container.setVisibility(View.GONE);
			setViewHeight(0);
		}
	}

	public final void init() {
		setGravity(Gravity.CENTER);
		setOrientation(VERTICAL);
		LayoutInflater.from(getContext()).inflate(R.layout.assets_result_view,
				this);
		// These default texts hold until setEmptyText or setErrorText replaces them before the
		// next showState.
		emptyText = getContext().getString(R.string.assets_no_hold_assets);
		errorText = getContext().getString(R.string.no_data);
		container = findViewById(R.id.view_container);
		// The message stays hidden until showState or setText reveals it.
		container.setVisibility(View.GONE);
		contentText = (TextView)findViewById(R.id.textView_content);
		iconView = (ImageView)findViewById(R.id.imageView_icon);
	}

	public void setEmptyText(String text) {
		emptyText = text;
	}

	public void setErrorText(String text) {
		errorText = text;
	}

	public void setIcon(int resourceId) {
		iconView.setImageResource(resourceId);
	}

	public void setText(String text) {
		container.setVisibility(View.VISIBLE);
		contentText.setText(text);
	}

	public void setVisible(int visible) {
		container.setVisibility(visible);
	}

	public void setViewHeight(int contentHeight) {
		ViewGroup.LayoutParams params = getLayoutParams();
		// Layout params are null until the view has been added to a parent, so before that only a
		// layout pass is requested and the height is left as it is.
		if (params != null) {
			params.height = contentHeight;
			setLayoutParams(params);
		}
		requestLayout();
	}

	public enum ResultState {
		DATA, EMPTY, ERROR
	}
	
}
