/*
 * A two-part tip banner: an upper tip that is shown while a failed count is positive, and a lower
 * tip that shows a new-reply count or free text. initViews inflates post_tip_view into this layout
 * and hides both parts and the container. It routes clicks on the close icons, the upper button
 * and both texts to onClick, which hides the matching part and forwards the click to the
 * TipListener if one is set. The container stays visible while either part is visible, and hideTip
 * collapses it once both parts are gone.
 */
package wind.deposit.bussiness.community.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import wind.deposit.R;

public class PostTipView extends LinearLayout implements View.OnClickListener {

	public interface TipListener {
		/**
		 * 关闭按钮点击事件
		 */
		public void onUpCloseClicked();

		public void onDownCloseClicked();

		/**
		 * 上方提示文字或按钮点击事件
		 */
		public void onUpClicked();

		/**
		 * 更多新回复点击事件
		 */
		public void onNewsClicked();
	}

	/**
	 * up
	 */
	public View tipUpView;
	public View tipDownView;

	public TextView tipUpDesc;
	public TextView tipDownDesc;
	public TipListener tipListener;

	public PostTipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public PostTipView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initViews();
	}

	/**
	 * Type 0 hides the upper tip and 1 hides the lower; any other value does nothing. The
	 * container is hidden only when the other part is already GONE, so hiding one tip leaves the
	 * other on screen.
	 */
	public final void hideTip(int type) {
		if (type == 0) {
			tipUpView.setVisibility(GONE);
			if (tipDownView.getVisibility() == View.GONE)
				setVisibility(View.GONE);
		} else if (type == 1) {
			tipDownView.setVisibility(GONE);
			if (tipUpView.getVisibility() == View.GONE)
				setVisibility(View.GONE);
		}
	}

	/**
	 * Called from both constructors; the findViewById lookups only find the children after the
	 * inflate has attached the layout to this view.
	 */
	public void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.post_tip_view, this);
		tipUpView = findViewById(R.id.view_tipUp);
		tipDownView = findViewById(R.id.view_tipDown);
		tipUpView.setVisibility(GONE);
		tipDownView.setVisibility(GONE);

		tipDownDesc = (TextView) findViewById(R.id.textView_tipDown_desc);
		tipUpDesc = (TextView) findViewById(R.id.textView_tipUp_desc);

		findViewById(R.id.imageView_tipUp_close).setOnClickListener(this);
		findViewById(R.id.imageView_tipDown_close).setOnClickListener(this);

		findViewById(R.id.textView_tipUp_btn).setOnClickListener(this);
		tipUpDesc.setOnClickListener(this);
		tipDownDesc.setOnClickListener(this);

		setVisibility(GONE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imageView_tipUp_close) {
			hideTip(0);
			if (tipListener != null)
				tipListener.onUpCloseClicked();
		} else if (v.getId() == R.id.imageView_tipDown_close) {
			hideTip(1);
			if (tipListener != null)
				tipListener.onDownCloseClicked();
		} else if (v.getId() == R.id.textView_tipDown_desc) {
			if (tipListener != null)
				tipListener.onNewsClicked();
		} else if (v.getId() == R.id.textView_tipUp_desc
				|| v.getId() == R.id.textView_tipUp_btn) {
			if (tipListener != null)
				tipListener.onUpClicked();
		}
	}

	/**
	 * Only the sign of num matters, because the count is not written into tipUpDesc: 3 shows the
	 * upper tip and 0 hides it.
	 */
	public void setFailedNum(int num) {
		if (num > 0) {
			setVisibility(View.VISIBLE);
			tipUpView.setVisibility(View.VISIBLE);
		} else
			hideTip(0);
	}

	/**
	 * For example, 4 shows the lower tip with post_new_reply_tip formatted with 4, while 0 or
	 * below clears the text before hiding that part.
	 */
	public void setNewsNum(int num) {
		if (num > 0) {
			setVisibility(View.VISIBLE);
			tipDownView.setVisibility(View.VISIBLE);
			tipDownDesc.setText(getResources().getString(
					R.string.post_new_reply_tip, num));
		} else {
			tipDownDesc.setText("");
			hideTip(1);
		}
	}

	/**
	 * Makes the container visible but leaves tipDownView's own visibility unchanged, so the text
	 * shows only if the lower part is already visible.
	 */
	public void setNewsText(String text) {
		setVisibility(View.VISIBLE);
		tipDownDesc.setText(text);
	}

	public void setOnTipListener(TipListener listener) {
		tipListener = listener;
	}

	/**
	 * Replaces this view as the click listener of the lower text, so onClick's onNewsClicked
	 * branch stops firing for it.
	 */
	public void setRecentListener(OnClickListener listener) {
		tipDownDesc.setOnClickListener(listener);
	}
}
