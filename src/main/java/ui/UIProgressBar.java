/*
 * A progress indicator layout with a spinner and a right-side text label. It is shown either as
 * the content of a reusable Dialog or as a PopupWindow over another view. Opening the dialog also
 * queues a delayed Handler message that dismisses it after dissmissTime milliseconds. The Handler
 * binds to the looper of the thread that creates this view, so construction and opening belong on
 * that thread.
 */
package ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.reflect.Field;

import wind.deposit.R;

public class UIProgressBar extends LinearLayout {
	private Context _context;
	private ProgressBar progressBar ;
	private TextView rightTextView ;
	private Dialog dialog;
	private LayoutInflater inflater ;
	private Field field;
	private PopupWindow pop;
	/**
	 * Token that marks the auto-dismiss message.
	 */
	private static String SELF_DISSMISS = "SELF_DISSMISS";
	// 进度框默认显示时间
	private int dissmissTime = 20000;
	/**
	 * Every message is passed on, but receiveMessage acts only on the SELF_DISSMISS token.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			receiveMessage(msg.obj);
		}
	};
	/**
	 * 初始化View。
	 */
	private void init(){
		this.inflater = ((LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		this.inflater.inflate(R.layout.uiprogressbar,this);
		this.progressBar = (ProgressBar)findViewById(R.id.progressBar);
	}

    public UIProgressBar(Context context) {
		super(context);
		this._context = context ;
		init();
	}
	
	// ProgressBar
	public UIProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this._context = context ;
		init();
	}
	/*
	 * 进度框全部消失
	 */
	public void closeProgress(){
		// Closes the dialog and the popup; either may still be null if it was never opened.
		if(this.dialog != null){
			this.dialog.cancel();
		}
		if(this.pop != null){
			this.pop.dismiss();
		}
	}  
	
	/**
	 * 释放。
	 */
	public void dispose(){
		// Only clears references; an open dialog or popup is not dismissed here, so that is left
		// to closeProgress.
		removeAllViews();
		rightTextView = null ;
		dialog = null ;
		inflater = null ;
		pop = null ;
	}
	/*
	 * 获取进度框是否显示
	 * @return 进度框是否显示
	 */
	public boolean isShowing(){
		// Reports only the dialog; a popup opened by openProgressView is not counted.
		if(this.dialog != null){
			return this.dialog.isShowing();
		}
		return false;
	}
 	// 设置右侧文本
	public void setRightTextView(String title , int textColor){
		// The label is looked up again on each call and must exist in the inflated layout.
		rightTextView = (TextView)findViewById(R.id.rightTextView);
		rightTextView.setText(title);
		rightTextView.setTextColor(textColor);
	}
	
	public void setRightTextView(String title){
		rightTextView = (TextView)findViewById(R.id.rightTextView);
		rightTextView.setText(title);
		rightTextView.setTextColor(UIColor.getWhite());	
	}
	
	public void setRightTextView(String title , int white , UIColor blue){
		rightTextView = (TextView)findViewById(R.id.rightTextView);
		rightTextView.setText(title);
		rightTextView.setTextColor(white);
		rightTextView.setBackgroundColor(blue.getColor());
	}
	
	public void setRightTextView(String title , int white , int blue){
		rightTextView = (TextView)findViewById(R.id.rightTextView);
		rightTextView.setText(title);
		rightTextView.setTextColor(white);
		rightTextView.setBackgroundResource(blue);
	}
	
	/**
	 * 设置ProgressBar图片。
	 * @param drawable
	 */
	public void setIndeterminateDrawable(Drawable drawable){
		if(this.progressBar != null){
			this.progressBar.setIndeterminateDrawable(drawable);
		}
	}
	
	/**
	 * 打开进度框
	 */
	public void openProgressDialog(){
		try {
			if (this.dialog == null) {
				this.dialog = new Dialog(this._context,R.style.MyDialog);
			}
			// This view itself becomes the dialog's content on each open.
			this.dialog.setContentView(this);	
			this.dialog.show();
			if(dissmissTime>0){
				Message message = handler.obtainMessage();					
				message.obj = SELF_DISSMISS;
				// Each open drops any earlier queued message and queues a new one, which
				// dismisses the dialog.
				handler.removeMessages(0, SELF_DISSMISS);
				handler.sendMessageDelayed(message,dissmissTime);
			}				
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * 以弹出窗口的方式在指定视图上显示进度条。
	 * 
	 * @param parent
	 */
	public void openProgressView(View parent){
		if(this.pop == null){
			// The popup shows a fresh copy of the layout, so text or a drawable set on this view
			// does not appear in it. Width -1 and height -2 are MATCH_PARENT and WRAP_CONTENT.
			this.pop = new PopupWindow(this.inflater.inflate(R.layout.uiprogressbar,null),-1,-2);
		}
		if(this.pop != null){
			// 17 is Gravity.CENTER, so the popup is centered in the parent's window.
			pop.showAtLocation(parent,17,0,0);
		}
	}
	
	public void receiveMessage(Object obj){
			
			// Any exception thrown while dismissing is swallowed.
			if (obj.equals(SELF_DISSMISS)) {
				if(this.dialog!=null){
					try {
						this.dialog.dismiss();
					} catch (Exception e) {
					}
					
				}
			}
		}	
	/**
	 * Affects only later calls to openProgressDialog.
	 */
	public void setDismissTime(int dimissTime){
		this.dissmissTime = dimissTime;
	}
	public void setCanceledOnTouchOutside(boolean cancel){
		// Needs openProgressDialog to have created the dialog first; until then the field is null.
		this.dialog.setCanceledOnTouchOutside(cancel);
	}

}
