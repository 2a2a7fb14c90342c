/*
 * A ListView that measures to the full height of all its rows instead of scrolling. It has a
 * built-in footer that can show a next-page hint or a loading state, or collapse to zero height.
 * setFooterState records the state and forwards it to the footer. The footer's click handling goes
 * to a FooterClickListener that is given this list.
 */
package wind.engine.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import wind.deposit.R;

/**
 * 高度展开全部条目的ListView
 * 里面自带ListFooter
 *
 */
public class NoScrollListView extends ListView {
	private ListViewFooter footer;
	/**
	 * Last value passed to setFooterState; starts at 0, the next-page state.
	 */
	int state = 0;
	public NoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		footer = new ListViewFooter(context);
		addFooterView(footer);
		setFooterState(0);
		footer.setOnClickListener(new FooterClickListener(this));
		 
	}
	
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size is shifted right by two because MeasureSpec keeps the mode in the top two bits;
		// AT_MOST with this huge size lets ListView measure every row and report their total
		// height.
		int expandSpec = MeasureSpec.makeMeasureSpec( Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
	

	public final void setFooterState(int footerState){
		state = footerState;
		if(footerState == 0){
			footer.setStatus(0,null);
		}else if(1 == footerState){
			footer.setStatus(1, null);
		}else if(2 == footerState){
			// State 2 collapses the footer's inner view to zero height; passing 0 or 1 later goes
			// through setStatus, which restores WRAP_CONTENT.
			LinearLayout.LayoutParams lp = 
					(LinearLayout.LayoutParams) footer.footerView.getLayoutParams();
			lp.height = 0;
			footer.footerView.setLayoutParams(lp);
		}
	}
	
	

	/**
	 * 底部Footer - 配合NoScrollListView使用
	 */
	public static class ListViewFooter  
	extends LinearLayout  
	{  
		private View footerView;
		private TextView statusText;  
		private View progressBar;  
		
		public ListViewFooter(Context context)  
		{  
			super(context);  
			inflateView(context);
		}
		public ListViewFooter(Context context, AttributeSet attrs)  
		{  
			super(context, attrs);  
			inflateView(context);
		}  
		
		/** 加载contentView */ 
		private void inflateView(Context context){
			LinearLayout moreView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.listview_footer_view, null);  
			addView(moreView);  
			moreView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));  
			
			// The casts to LinearLayout.LayoutParams in setStatus and setFooterState require this
			// view's parent in the inflated layout to be a LinearLayout.
			footerView = moreView.findViewById(R.id.listview_footer);
			progressBar = moreView.findViewById(R.id.listview_footer_progressbar); 
			statusText = (TextView)moreView.findViewById(R.id.listview_footer_textview);  
		}

		/** 
		 * 设置FOOTER状态 
		 * @param status 0-查看下一页  1-加载中 2-隐藏 3-暂无数据
		 */  
		public final void setStatus(int status, String hintText)
		{  
			// Both parts are hidden and the height is restored first, so each status shows only
			// what its own branch turns back on.
			progressBar.setVisibility(GONE);
			statusText.setVisibility(GONE);
			

			LinearLayout.LayoutParams lp = 
					(LayoutParams) footerView.getLayoutParams();
			lp.height = LayoutParams.WRAP_CONTENT;
			footerView.setLayoutParams(lp);
			
			if(status == 0 || status == 3){
				statusText.setVisibility(VISIBLE); 
				// A non-empty hint replaces the default text for states 0 and 3.
				if(hintText!=null && !"".equals(hintText)){
					statusText.setText(hintText); 
				}else{
					if(status == 0)
						statusText.setText("查看下一页数据");
					else statusText.setText("暂无数据");
				}
			}else if(status == 1){
				statusText.setVisibility(VISIBLE);
				progressBar.setVisibility(VISIBLE);
				statusText.setText("数据请求中...");  
			}else if(status==2){

				LinearLayout.LayoutParams footerParams = 
						(LayoutParams) footerView.getLayoutParams();
				footerParams.height = 0;
				footerView.setLayoutParams(footerParams);
			}
		}  
	} 
}
