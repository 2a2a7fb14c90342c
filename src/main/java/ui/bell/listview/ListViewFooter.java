package ui.bell.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import wind.deposit.R;

public class ListViewFooter extends LinearLayout {
	
	/**
	 * The state codes are 0, 1, 2, 3 and 5. In setState, codes 0, 3 and 5 show text only, and any
	 * other unlisted code leaves the footer shown with both the progress bar and the text gone.
	 */
	public final static int STATE_NORMAL = 0;
	public final static int STATE_LOADING = 1;
	public final static int STATE_HIDE = 2;
	public final static int STATE_RESULT = 3;
	public final static int STATE_BUTTON = 5;
	
	private View mFooterView;//脚部布局
	private View mProgressBar;//脚部进度条
	private TextView mTextView;//脚部显示的文本
	
	public ListViewFooter(Context context, AttributeSet attrs){
		super(context, attrs);
		initView(context);
	}
	public ListViewFooter(Context context){
		super(context);
		initView(context);
	}
	/**
	 * 加载脚部布局文件
	 * @param context
	 */
	private void initView(Context context){
		// The layout is inflated with a null parent, so layout params are set explicitly after
		// addView to make the footer full width with wrap-content height.
		LinearLayout moreView=(LinearLayout) LayoutInflater.from(context).inflate(R.layout.listview_footer, null);
		addView(moreView);
		moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));

		mFooterView=moreView.findViewById(R.id.listview_footer);
		mProgressBar=moreView.findViewById(R.id.listview_footer_progressbar);
		mTextView=(TextView) moreView.findViewById(R.id.listview_footer_textview);
	}
	/**
	 * Both views are hidden and the height is restored before the switch, so each state starts
	 * from a visible, empty footer. A call after STATE_HIDE therefore re-expands it.
	 */
	public void setState(int state,String str){
		mProgressBar.setVisibility(View.GONE);
		mTextView.setVisibility(View.GONE);
		show();
		switch(state){
		case STATE_NORMAL:
		case STATE_RESULT:
		case STATE_BUTTON:
			mTextView.setVisibility(View.VISIBLE);
			// A null or empty str falls back to a string resource. STATE_NORMAL gets the normal
			// text, while STATE_RESULT and STATE_BUTTON both get the result text.
			if(str!=null&&!"".equals(str)){
				mTextView.setText(str);
			}else{
				if (STATE_NORMAL == state) {
					mTextView.setText(R.string.listview_footer_normal);
				} else {
					mTextView.setText(R.string.listview_footer_result);
				}
			}
			break;
		case STATE_LOADING:
			mTextView.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.VISIBLE);
			mTextView.setText(R.string.listview_loading);
			break;
		case STATE_HIDE:
			hide();
			break;
		}
	}
	/**
	 * The footer is collapsed by setting its height to 0, and it stays in the layout.
	 */
	private void hide(){
		LayoutParams lp=(LayoutParams) mFooterView.getLayoutParams();
		lp.height=0;
		mFooterView.setLayoutParams(lp);
	}
	private void show(){
		LayoutParams lp=(LayoutParams)mFooterView.getLayoutParams();
		lp.height=LayoutParams.WRAP_CONTENT;
		mFooterView.setLayoutParams(lp);
	}
	public void setFootTextColor(int txtColor){
		mTextView.setTextColor(txtColor);
	}
	/**
	 * Negative heights are ignored. The margin is kept on mFooterView's params, which is where
	 * getBottomMargin reads it back.
	 */
	public void setBottomMargin(int height) {
		if (height < 0)
			return ;
		LayoutParams lp = (LayoutParams)mFooterView.getLayoutParams();
		lp.bottomMargin = height;
		mFooterView.setLayoutParams(lp);
	}
	
	public int getBottomMargin() {
		LayoutParams lp = (LayoutParams)mFooterView.getLayoutParams();
		return lp.bottomMargin;
	}
	
	public TextView getmTextView() {
		return mTextView;
	}
	/**
	 * Later setState and setFootTextColor calls act on the TextView passed in here.
	 */
	public void setmTextView(TextView mTextView) {
		this.mTextView = mTextView;
	}
	
	
}
