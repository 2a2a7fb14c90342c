/*
 * Builds the share dialog's rows, one per MediaType in types, from scratch on every show call, in
 * the order set by SORT_SHARE_TYPE_LIST. A tap on a row's text is handled by onTouch, and a tap
 * elsewhere on the row by onClick. Both cancel the dialog and pass the tagged view to sendReq.
 * sendReq picks a processor method from the MediaType tag and gives it the current build listener
 * and platListener. When an OnItemClick is set, it replaces build on each send, so the share
 * parameters can depend on the tapped view.
 */
package wind.deposit.jalrevio.view;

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
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import wind.deposit.R;
import wind.deposit.jalrevio.bo.JalreVioProcessor;
import wind.deposit.jalrevio.bo.JalreVioProcessor.BuildShareParamsListener;

/**
 * A vertical list of share targets. Each row sends through JalreVioProcessor, and results reach
 * ShareCallback through H on the thread that built the dialog.
 */
public class ShareDialog extends Dialog implements View.OnClickListener,
		View.OnTouchListener {
	public LinearLayout layout;
	public Handler H = new Handler();
	/**
	 * Supplies the share parameters unless a constructor receives a non-null listener or an
	 * OnItemClick provides one at send time.
	 */
	public BuildShareParamsListener build = new DefaultBuildShareParamsListener();
	public PlatformActionListener platListener = new DefaultPlatformActionListener();
	/**
	 * nomalColor is the resting text colour and fouseColor the pressed one; onTouch switches
	 * between them.
	 */
	public int nomalColor = Color.parseColor("#b39454");
	public int fouseColor = Color.parseColor("#f8a428");
	/**
	 * Press position from the latest ACTION_DOWN. This single pair serves every row.
	 */
	public float startX, startY;
	public OnItemClick mOnItemClick;
	/**
	 * Rows appear in this list's order. sortShareType sorts it in place, so a list passed to a
	 * constructor gets reordered.
	 */
	public List<MediaType> types = new ArrayList<MediaType>();
	public JalreVioProcessor processor;
	public ShareCallback mCallback;
	// 排序规则
	public static final List<MediaType> SORT_SHARE_TYPE_LIST = new ArrayList<>();
	
	static {
		// A type's index in this list is its sort key. The defaults come out as Wechat,
		// WechatMoments, SinaWeibo, QQ, which swaps the last two of the order the constructor adds
		// them in.
		SORT_SHARE_TYPE_LIST.add(MediaType.Wechat);
		SORT_SHARE_TYPE_LIST.add(MediaType.WechatMoments);
		SORT_SHARE_TYPE_LIST.add(MediaType.SinaWeibo);
		SORT_SHARE_TYPE_LIST.add(MediaType.QQ);
	}

	public ShareDialog(Context context) {
		this(context, null, -1);
	}

	public ShareDialog(Context mContext, int theme) {
		this(mContext, null, theme);
	}

	public ShareDialog(Context context,
			BuildShareParamsListener listener) {
		this(context, listener, -1);
	}

	public ShareDialog(Context context,
			BuildShareParamsListener listener, int theme) {
		// Every other constructor ends up here, and theme is handed to Dialog unchanged.
		super(context, theme);
		setTitle("分享");
		setCanceledOnTouchOutside(true);
		// Window features must be requested before content is set, and setContentView runs later
		// in onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		processor = JalreVioProcessor.getInstance();
		layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		getWindow().setBackgroundDrawableResource(R.drawable.share_layout);
		types.add(MediaType.Wechat);
		types.add(MediaType.WechatMoments);
		types.add(MediaType.QQ);
		types.add(MediaType.SinaWeibo);
		sortShareType();
		if (listener != null) {
			// A null listener leaves the DefaultBuildShareParamsListener in place.
			build = listener;
		}
	}
	
	public ShareDialog(Context ctx, BuildShareParamsListener listener,
			List<MediaType> list) {
		this(ctx, listener, -1);
		// The caller's list replaces the four defaults added by the delegated constructor, and is
		// sorted in place.
		types = list;
		//对分享类型进行排序
		sortShareType();
	}
	
	public ShareDialog(Context ctx, BuildShareParamsListener listener,
			List<MediaType> list, int theme) {
		this(ctx, listener, theme);
		// As in the constructor above: the caller's list replaces the defaults and is sorted in
		// place.
		types = list;
		//对分享类型进行排序
		sortShareType();
	}
	
	/**
	 * 排序分享选项图标
	 */
	private void sortShareType() {
		if (types == null || types.size() == 0) {
			return;
		}
		
		//排序
		Collections.sort(types, new Comparator<MediaType>() {
			@Override
			public int compare(MediaType lhs, MediaType rhs) {
				// indexOf returns -1 for a type missing from SORT_SHARE_TYPE_LIST, such as ERROR,
				// so that type sorts ahead of all listed ones. Collections.sort is stable, so tied
				// types keep their relative order.
				int lIndex = SORT_SHARE_TYPE_LIST.indexOf(lhs);
				int rIndex = SORT_SHARE_TYPE_LIST.indexOf(rhs);
				if (lIndex < rIndex) {
					return -1;
				} else if (lIndex > rIndex) {
					return 1;
				} else {
					return 0;
				}
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs during the first show. Rows are added to layout afterwards by getView.
		setContentView(layout);

	}

	@Override
	public void show() {
		// Places the dialog 50 px from the right and 100 px from the top, 400 px high and 400 px
		// wide. Note that the arguments put height before width.
		show(50, 100, 400, 400);
	}

	public void show(int x, int y, int height, int width) {
		show(x, y, height, width, -1);
	}

	public void show(int animationID) {
		show(50, 100, 400, 400, animationID);
	}

	public void show(int x, int y, int height, int width, int animationID) {
		Animation animation = null;
		// An animationID of 0 or below, such as the -1 from the shorter overloads, means no
		// animation.
		if (animationID > 0) {
			animation = AnimationUtils.loadAnimation(getContext(), animationID);
		}
		show(x, y, height, width, animation);
	}

	public void show(int x, int y, int height, int width, Animation animation) {
		// super.show() runs first so onCreate has attached layout before the rows are built and
		// the window attributes are changed.
		super.show();
		if (animation != null) {
			layout.startAnimation(animation);
		}
		// getView takes width before height, the reverse of this method's parameter order.
		getView(layout, width, height);
		Window window = getWindow();
		WindowManager.LayoutParams attributes = window.getAttributes();
		// With RIGHT | TOP gravity, x and y act as offsets from the top-right corner.
		window.setGravity(Gravity.RIGHT | Gravity.TOP);
		attributes.x = x;
		attributes.y = y;
		attributes.alpha = 1.0f;
		attributes.height = height;
		attributes.width = width;
		window.setAttributes(attributes);
	}

	public void getView(LinearLayout layout, int width, int height) {
		// Rows are rebuilt on every show, so the old ones are removed first to avoid duplicates.
		layout.removeAllViews();
		View v1 = new View(getContext());
		v1.setBackgroundColor(Color.TRANSPARENT);
		layout.addView(v1, new LayoutParams(LayoutParams.FILL_PARENT, 5));
		// A 5 px transparent spacer sits at the top, and its height is taken off before splitting.
		// For example, height 400 with four types gives 395 / 4 = 98 px per row.
		height = height - 5;
		LayoutParams ip = new LayoutParams(width, height / types.size());
		for (int i = 0; i < types.size(); i++) {
			LinearLayout ll = new LinearLayout(getContext());
			ll.setPadding(20, 0, 20, 0);
			ll.setOrientation(LinearLayout.VERTICAL);
			ll.setGravity(Gravity.CENTER);
			View v = new View(getContext());
			v.setBackgroundColor(Color.parseColor("#cfc9c0"));
			TextView tv = new TextView(getContext());
			tv.setOnTouchListener(this);
			tv.setTextColor(nomalColor);
			tv.setTextSize(15.0f);
			// The text height is the row height minus 21. With the 10 px top and bottom margins
			// and the 1 px divider, 77 + 20 + 1 = 98 fills the row exactly.
			LayoutParams ip1 = new LayoutParams(width, height / types.size()
					- 21);
			ip1.setMargins(0, 10, 0, 10);
			ll.addView(tv, ip1);
			if (i < types.size() - 1)
				ll.addView(v, new LayoutParams(width, 1));
			// Both the TextView and its row carry the MediaType tag, so sendReq can read it from
			// either one.
			tv.setTag(this.types.get(i));
			tv.setGravity(Gravity.CENTER);
			tv.setBackgroundColor(Color.TRANSPARENT);

			ll.setTag(this.types.get(i));
			MediaType t = this.types.get(i);
			if (MediaType.SinaWeibo.equals(t)) {
				tv.setText("分享到新浪微博");
			} else if (MediaType.Wechat.equals(t)) {
				tv.setText("分享到微信好友");
			} else if (MediaType.WechatMoments.equals(t)) {
				tv.setText("分享到微信朋友圈");
			} else if (MediaType.QQ.equals(t)) {
				tv.setText("分享到QQ");
			}
			// The row's click handler catches taps outside the TextView, such as on the 20 px side
			// padding. Taps on the text go through onTouch instead.
			ll.setOnClickListener(this);
			layout.addView(ll, ip);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			startX = event.getX();
			startY = event.getY();
			((TextView) v).setTextColor(fouseColor);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			((TextView) v).setTextColor(nomalColor);
			// A release counts as a tap only if it lands within 100 px of the press on both axes.
			// For example, a press at (10, 10) and a release at (90, 120) moves 80 and 110, so
			// nothing is sent.
			if (Math.abs(event.getX() - startX) <= 100 && Math.abs(event.getY() - startY) <= 100) {
				// The dialog is cancelled before the share starts, just as onClick does.
				this.cancel();
				sendReq(v);
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			float endX = event.getX();
			float endY = event.getY();
			float xSize = Math.abs(endX - startX);
			float ySize = Math.abs(endY - startY);
			// A drag of more than 100 px from the press point restores the normal colour; releasing there sends nothing.
			if (xSize > 100 || ySize > 100) {
				((TextView) v).setTextColor(nomalColor);
			}
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			((TextView) v).setTextColor(nomalColor);
		}
		// Returning true consumes every event on the text, so the TextView's own click handling
		// never runs and onTouch is the only send path for it.
		return true;
	}

	@Override
	public void onClick(View v) {
		this.cancel();
		sendReq(v);
	}

	private void sendReq(View v) {
		if (mOnItemClick != null) {
			// The OnItemClick result replaces build for this send and every later one.
			build = mOnItemClick.getShareParams(v);
		}
		MediaType p = (MediaType) v.getTag();
		// An ERROR row shares nothing. The error goes through platListener, which posts it to
		// ShareCallback.error() via H.
		if (p.equals(MediaType.ERROR)) {
			platListener.onError(null, -1, new Throwable("params error"));
			return;
		}
		if (MediaType.SinaWeibo.equals(p)) {
			//新浪微博在此不处理
		} else if (MediaType.Wechat.equals(p)) {
			processor.shareToWeChat(build, platListener);
		} else if (MediaType.WechatMoments.equals(p)) {
			processor.shareToWechatMoments(build, platListener);
		} else if (MediaType.QQ.equals(p)) {
			processor.shareToQQ(build, platListener);
		}
	}

	public void setOnItemClick(OnItemClick l) {
		this.mOnItemClick = l;
	}

	public interface OnItemClick {
		/**
		 * The view passed in is either the TextView or its row, and both are tagged with the
		 * MediaType.
		 */
		BuildShareParamsListener getShareParams(View v);
	}
	
	public interface ShareCallback {
		/**
		 * 分享成功回调
		 */
		void complete();
		/**
		 * 分享失败回调
		 */
		void error();
	}
	
	/**
	 * 设置分享结果监听器
	 * @param callback 回调
	 */
	public void setShareCallback(ShareCallback callback) {
		this.mCallback = callback;
	}

	public class DefaultPlatformActionListener implements
			PlatformActionListener {

		@Override
		public void onCancel(Platform platform, int action) {
			// A cancelled share is reported to ShareCallback as error(), since the callback has no
			// cancel method.
			H.post(new Runnable() {

				@Override
				public void run() {
					// mCallback is read when the runnable runs, so a callback set after the share
					// began still receives the result.
					if (mCallback != null) {
						mCallback.error();
					}
				}

			});
		}

		@Override
		public void onComplete(Platform platform, int action,
				HashMap<String, Object> result) {
			// The result map is ignored; only the fact of completion is passed on.
			H.post(new Runnable() {
				@Override
				public void run() {
					if (mCallback != null) {
						mCallback.complete();
					}
				}
			});
		}

		@Override
		public void onError(Platform platform, int action, Throwable throwable) {
			H.post(new Runnable() {
				@Override
				public void run() {
					if (mCallback != null) {
						mCallback.error();
					}
				}
			});
		}
	}

	public class DefaultBuildShareParamsListener implements
			BuildShareParamsListener {

		@Override
		public void buildShareParams(Platform.ShareParams sp) {
			// Fixed parameters used when no other builder is supplied. The app icon is decoded
			// again each time parameters are built.
			sp.setText("示例理财，欢迎你。http://www.share-demo.example");
			sp.setImageData(BitmapFactory.decodeResource(getContext()
					.getResources(), R.drawable.icon));
			sp.setTitle("示例理财");
			sp.setTitleUrl("http://www.share-demo.example");
			sp.setSite("示例理财");
			sp.setSiteUrl("http://www.share-demo.example");
			sp.setUrl("http://www.share-demo.example");
			sp.setShareType(4);
		}
	}

	public static enum MediaType {
		Wechat, WechatMoments, SinaWeibo, QQ, ERROR
	}
}
