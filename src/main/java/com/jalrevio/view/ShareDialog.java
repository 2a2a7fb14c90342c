/*
 * Builds a dialog with one tappable text row per share target and, on selection, hands the chosen
 * MediaType and a share-parameter builder to the shared JalreVioProcessor. The rows are not
 * created in onCreate: each show variant first shows the dialog, then rebuilds the rows for the
 * requested size and positions the window from the top-right corner. A press is handled either by
 * the row's click listener or by the button's touch listener; both cancel the dialog and route
 * through sendReq. Results from the processor come back through DefaultPlatformActionListener,
 * which posts them to the Handler and reports them to the ShareCallback.
 */
package com.jalrevio.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.jalrevio.R;
import wind.deposit.jalrevio.bo.JalreVioProcessor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class ShareDialog extends Dialog implements View.OnClickListener, View.OnTouchListener {
	
		/**
		 * Created with no Looper argument, so it binds to the thread that constructs the dialog;
		 * share results are posted here before the callback runs.
		 */
		private Handler handler = new Handler();

		private JalreVioProcessor processor;

		ShareCallback mCallback;

		/**
		 * Text colour of a row at rest; fouseColor below is used while a finger is down on it.
		 */
		private int nomalColor = Color.parseColor("#b39454");
		private int fouseColor = Color.parseColor("#f8a428");
		
		/**
		 * The default builder is replaced by a non-null constructor argument, and again by
		 * OnItemClick's result on every send, with that replacement kept for later sends.
		 */
		private JalreVioProcessor.BuildShareParamsListener build = new DefaultBuildShareParamsListener();

		private PlatformActionListener platListener = new DefaultPlatformActionListener();

		/**
		 * Rows are laid out in this list's order, which sortShareType rearranges in place.
		 */
		private List<MediaType> types = new ArrayList<MediaType>();

		/**
		 * Fixes the display order; ERROR is absent, so indexOf gives it -1 and it sorts ahead of
		 * every listed type.
		 */
		final static List<MediaType> SORT_SHARE_TYPE_LIST = new ArrayList<MediaType>();
		static
		{
			SORT_SHARE_TYPE_LIST.add(MediaType.Wechat);
			SORT_SHARE_TYPE_LIST.add(MediaType.WechatMoments);
			SORT_SHARE_TYPE_LIST.add(MediaType.SinaWeibo);
			SORT_SHARE_TYPE_LIST.add(MediaType.QQ);
		}
		public enum MediaType {Wechat,WechatMoments,SinaWeibo,QQ,ERROR}

		private LinearLayout layout;

		private OnItemClick mOnItemClick;

		public void setShareCallback(ShareCallback callback) {
			mCallback = callback;
		}

		public void setOnItemClick(OnItemClick onItemClick) {
			mOnItemClick = onItemClick;
		}

		/**
		 * Every other constructor funnels through here, so the four default types are always added
		 * and sorted first, even when a later constructor then replaces the list.
		 */
		public ShareDialog(Context context, JalreVioProcessor.BuildShareParamsListener build, int theme) {
			super(context, theme);
			this.setTitle("分享");
			this.setCanceledOnTouchOutside(true);
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			processor = JalreVioProcessor.getInstance();
			layout = new LinearLayout(getContext());
			layout.setOrientation(LinearLayout.VERTICAL);
			getWindow().setBackgroundDrawableResource(R.drawable.share_layout);
			types.add(MediaType.Wechat);
			types.add(MediaType.WechatMoments);
			types.add(MediaType.QQ);
			types.add(MediaType.SinaWeibo);
			sortShareType();
			if (build != null) {
				this.build = build;
			}
		}

		public ShareDialog(Context context) {
			this(context, null, -1);
		}

		public ShareDialog(Context context, int theme) {
			this(context, null, theme);
		}

		public ShareDialog(Context context, JalreVioProcessor.BuildShareParamsListener listener) {
			this(context, listener, -1);
		}

		/**
		 * The caller's list becomes the dialog's own and is sorted in place, so the caller sees
		 * the reordering.
		 */
		public ShareDialog(Context context, JalreVioProcessor.BuildShareParamsListener listener, List<MediaType> mediaTypes) {
			this(context, listener, -1);
			this.types = mediaTypes;
			sortShareType();
		}
		
		public ShareDialog(Context context, JalreVioProcessor.BuildShareParamsListener listener, List<MediaType> mediaTypes, int theme) {
			this(context, listener, theme);
			this.types = mediaTypes;
			sortShareType();
		}
		
		/**
		 * Only the empty container is attached here; its rows are filled in by getView from show.
		 */
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.setContentView(layout);
		}

		/**
		 * With the default 400 px height, 5 px go to the spacer, leaving 395; with four types each
		 * row gets 395/4 = 98 px, the button 98-21 = 77 px plus 10 px margins top and bottom, and
		 * the 1 px divider makes 98.
		 */
		public void getView(LinearLayout content,int width,int height) {
			content.removeAllViews();
			View chatView = new View(getContext());
			chatView.setBackgroundColor(Color.TRANSPARENT);
			LinearLayout.LayoutParams chatParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 5);
			content.addView(chatView, chatParams);
			height -= 5;

			LinearLayout.LayoutParams subParams = new LinearLayout.LayoutParams(
					width, height / types.size());
			for (int index = 0; index < types.size(); index++) {
				LinearLayout layout = new LinearLayout(getContext());
				layout.setPadding(20, 0, 20, 0);
				layout.setOrientation(LinearLayout.VERTICAL);
				layout.setGravity(Gravity.CENTER);
				View view = new View(getContext());
				view.setBackgroundColor(Color.parseColor("#cfc9c0"));
				TextView button = new TextView(getContext());
				button.setOnTouchListener(this);
				button.setTextColor(nomalColor);
				button.setTextSize(15);
				LinearLayout.LayoutParams subsubParams = new LinearLayout.LayoutParams(
						width, height / types.size()-21);
				subsubParams.setMargins(0, 10, 0, 10);
				layout.addView(button, subsubParams);
				// The last row gets no divider beneath it.
				if (index < types.size() - 1) {
					layout.addView(view, new LinearLayout.LayoutParams(
							width, 1));
				}
				// Both button and row carry the type so sendReq can read it from whichever view
				// delivered the event.
				button.setTag(types.get(index));
				button.setGravity(Gravity.CENTER);
				button.setBackgroundColor(Color.TRANSPARENT);
				layout.setTag(types.get(index));
				MediaType type = types.get(index);
				if (MediaType.SinaWeibo.equals(type)) {
					button.setText("分享到新浪微博");
				} else if (MediaType.Wechat.equals(type)) {
					button.setText("分享到微信好友");
				} else if (MediaType.WechatMoments.equals(type)) {
					button.setText("分享到微信朋友圈");
				} else if (MediaType.QQ.equals(type)) {
					button.setText("分享到QQ");
				}
				// Because the button consumes all its touches, this listener fires only for
				// presses on the row outside the button, such as its 20 px side padding.
				layout.setOnClickListener(this);
				content.addView(layout, subParams);
			}
		}

		@Override
		public void onClick(View v) {
			// The dialog is dismissed before the share starts, whether or not the share succeeds.
			cancel();
			sendReq(v);
		}

		/**
		 * Press position from the latest ACTION_DOWN on any button, compared on release and move.
		 */
		float startX;

		float startY;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				startX = event.getX();
				startY = event.getY();
				((TextView)v).setTextColor(fouseColor);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				((TextView)v).setTextColor(nomalColor);
				// A release counts as a tap only if it stays within 100 px of the press on both
				// axes; for example, a press at (10, 10) released at (90, 150) sends nothing.
				if (Math.abs(event.getX() - startX) <= 100f && Math.abs(event.getY() - startY) <= 100f) {
					cancel();
					sendReq(v);
				}
			}else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				float x = event.getX();
				float y = event.getY();
				float xvalue = Math.abs((float) (x - startX));
				float yvalue = Math.abs((float) (y - startY));
				// Moving more than 100 px from the press point restores the colour; releasing there sends nothing.
				if (xvalue > 100f || yvalue > 100f) {
					((TextView)v).setTextColor(nomalColor);
				}
			} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				((TextView)v).setTextColor(nomalColor);
			}

			// Consuming every event keeps the button's own click handling from running, so this
			// method alone decides the tap.
			return true;
		}

		private void sendReq(View v) {
			if(mOnItemClick != null) {
				// The item listener can supply a different builder per view.
				build = mOnItemClick.getShareParams(v);
			}
			MediaType type = (MediaType) v.getTag();
			// An ERROR tag sends nothing and goes through the same path as a failed share,
			// reaching ShareCallback.error.
			if(type.equals(MediaType.ERROR)) {
				platListener.onError(null, -1, new Throwable("params error"));
			} else if (MediaType.SinaWeibo.equals(type)) {
				processor.shareToSinaWeibo(build, platListener);
			} else if (MediaType.Wechat.equals(type)) {
				processor.shareToWeChat(build, platListener);
			} else if (MediaType.WechatMoments.equals(type)) {
				processor.shareToWechatMoments(build, platListener);
			} else if (MediaType.QQ.equals(type)) {
				processor.shareToQQ(build, platListener);
			}
		}
		
		public void show(int x,int y,int height,int width,int animId) {
			// An id of zero or less means no animation.
			show(x, y, height, width, animId>0?AnimationUtils.loadAnimation(getContext(), animId):null);
		}
		
		public void show(int x,int y,int height,int width, Animation anim) {
			// The dialog is shown before the window attributes are changed, and the rows are
			// rebuilt each time it is shown.
			super.show();
			if (anim != null) {
				layout.startAnimation(anim);
			}
			getView(layout,width,height);
			Window window = this.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			// With TOP|RIGHT gravity, x is an offset from the right edge and y from the top.
			window.setGravity(Gravity.TOP | Gravity.RIGHT);
			lp.x=x;
			lp.y=y;
			lp.alpha = 1.0f;
			lp.height=height;
			lp.width=width;
			window.setAttributes(lp);
		}
		
		public void show(int x,int y,int height,int width) {
			show(x, y, height, width,-1);
		}
		
		/**
		 * Uses the default frame: 50 px from the right, 100 px from the top, 400 by 400.
		 */
		public void show(int animId){
			show(50,100,400,400,animId);
		}
		
		@Override
		public void show() {
			show(50,100,400,400);
		}
		
		/**
		 * Each outcome is posted to the handler so the callback runs on that thread; a cancelled
		 * share is reported as an error.
		 */
		class DefaultPlatformActionListener implements PlatformActionListener {

			@Override
			public void onCancel(Platform platform, int action) {
				handler.post(new Runnable() {

					@Override
					public void run() {
						if (mCallback != null) {
							mCallback.error();
						}
					}
				});
			}

			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> result) {
				handler.post(new Runnable() {

					@Override
					public void run() {
						if (mCallback != null) {
							mCallback.complete();
						}
					}
				});
			}

			@Override
			public void onError(Platform platform, int action, Throwable error) {
				handler.post(new Runnable() {

					@Override
					public void run() {
						if (mCallback != null) {
							mCallback.error();
						}
					}
				});
			}
		}

		/**
		 * Fallback content used when no builder is passed in or supplied by OnItemClick; the image
		 * is decoded from the app icon resource on each share.
		 */
		class DefaultBuildShareParamsListener implements JalreVioProcessor.BuildShareParamsListener {
			@Override
			public void buildShareParams(Platform.ShareParams params) {
				params.setText("示例金融，欢迎你。http://www.share-demo.example");
				params.setImageData(BitmapFactory.decodeResource(getContext().getResources(),
								R.drawable.icon));
				params.setTitle("示例金融");
				params.setTitleUrl("http://www.share-demo.example");
				params.setSite("示例金融");
				params.setSiteUrl("http://www.share-demo.example");
				params.setUrl("http://www.share-demo.example");
				params.setShareType(4);
			}
		}
		
		public interface ShareCallback {
			void complete();
			void error();
		}
		
		public interface OnItemClick {
			JalreVioProcessor.BuildShareParamsListener getShareParams(View item);
		}

		/**
		 * A null or empty list is left as is.
		 */
		private void sortShareType()
		{
			if (types == null || types.size() == 0) return;
			// Collections.sort is stable, so duplicates keep their relative order and ERROR
			// entries, all at -1, stay in their original order at the front.
			Collections.sort(types, new Comparator<MediaType>() {
				@Override
				public int compare(MediaType type0, MediaType type1) {
					int offset0 = SORT_SHARE_TYPE_LIST.indexOf(type0), offset1 = SORT_SHARE_TYPE_LIST.indexOf(type1);
					return offset0 < offset1 ? -1 : (offset0 > offset1 ? 1 : 0);
				}
			});
		}
}
