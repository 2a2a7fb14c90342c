/*
 * Abstract base for the main screen. onCreate records the screen size and phone model into
 * AppConfig, inflates main_ui through initialView, and then obtains the fragment manager that
 * showFragments uses to stack fragments into main_body. A single network-status listener is added
 * to SocketConnectionManager in onResume and removed in onPause. It forwards three callbacks to
 * overridable hooks on this activity and the rest to NetStatusDispatcher. Launches made with the
 * plain startActivity and startActivityForResult pass through one method that stores an animation
 * type in the intent and picks the matching transition.
 */
package base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ToastUtils;
import com.selmetix.db.CommDao;
import com.selmetix.init.config.CommonValue;
import com.selmetix.init.config.SkyServerBlock;
import com.selmetix.sky.SkyProcessor;

import app.config.ScreenMetricsHelper;
import app.core.BaseFragment;
import app.core.AppConfig;
import app.sky2.SocketConnectionManager;
import app.sky2.status.NetStatusDispatcher;
import app.sky2.status.NetStatusListener;
import app.sky2.network.NetworkStatus;
import h.m.s.util.CommonUtil2;
import app.util.AppUtils2;

import ui.UIToolBarView2;
import ui.keyboard.UIKeyBoard;

import wind.deposit.R;

/**
 * 描述:框架主界面
 */
public abstract class MainUIActivity extends RootWindActivity
{

	/**
	 * Foreground fragment, set by showFragments or setFragment; hideProgressMum and
	 * showProgressMum call it directly, so one must be set before they are used.
	 */
	private BaseFragment fragment;
	/**
	 * Static, so it counts onCreate calls across every instance while the process lives.
	 */
	public static int APP_START_FLAG = 0;
	public static int app_icon;
	private static boolean isExit = false;
	public FragmentManager mFragMgr;
	public ViewGroup container;// 内容器
	public UIToolBarView2 toolBar;
	public RelativeLayout relativeLayout;
	public Button btnTest;

	private CommonValue.StyleType tempStyle = null;
	/**
	 * Inside this anonymous class, "this" is the listener, not the activity; the dispatcher calls
	 * receive the listener.
	 */
	private NetStatusListener netStatusListener = new NetStatusListener()
	{

		@Override
		public void onSkyStatusChange(int status, String message)
		{
			MainUIActivity.this.onSkyStatusChange(status, message);

		}

		@Override
		public void onSpeedStatusChange(int status, String message)
		{
			MainUIActivity.this.onSpeedStatusChange(status, message);

		}

		@Override
		public void onNetWorKStatusChange(NetworkStatus status, int subCode,
				int lastTcpCode)
		{
			NetStatusDispatcher.onNetWorKStatusChange(this, status, subCode, lastTcpCode);
		}

		@Override
		public void onCosmosStatusChange(int status, String errDetails)
		{
			NetStatusDispatcher.onCosmosStatusChange(this, status, errDetails);

		}
		
		@Override
		public void onImSkyStatusChange(int status, String message)
		{
			NetStatusDispatcher.onImSkyStatusChange(this, status, message);
			
		}

		@Override
		public void onSkySiteChanged(SkyServerBlock from, SkyServerBlock to)
		{
			NetStatusDispatcher.onSkySiteChanged(this, from, to);

		}

		@Override
		public void onSkyLoginResp(int err)
		{
			MainUIActivity.this.onSkyLoginResp(err);

		}

		@Override
		public boolean onInterruptFirstLoginCall(boolean isLoginSuccess,
				int err)
		{
			return NetStatusDispatcher.onInterruptFirstLoginCall(this, isLoginSuccess, err);
		}

	};

	public static void setExit(boolean isExit)
	{
		MainUIActivity.isExit = isExit;
	}

	/**
	 * 结束界面并回调 onExit
	 */
	public void defaultFinish()
	{

		// Calls super.finish directly, so a subclass override of finish does not run on this path,
		// but onExit still does.
		super.finish();
		onExit();
	}

	@Override
	public void finish()
	{
		super.finish();
		// Runs after every finish call made from this class (back key, menu exit), after the
		// finish has been requested.
		onExit();

	}

	/**
	 * 退出时信息确认
	 */
	public String getExitMessage()
	{
		return "是否要退出？";
	}

	public void onExit()
	{

	}

	// 退出时，UI处理,主要是定时提醒

	private long lastCancelTime = 0;
	/**
	 * Window in milliseconds between two back presses that closes the screen.
	 */
	private final int EXIT_TIME = 3000;

	/**
	 * 拦截 系统处理  默认实现者  
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{

		// Only back-key down events are handled here, and false is returned without calling super,
		// so the default back handling never runs. Trace: a press at t=0 shows the toast; a press
		// at t=2000 falls in the window and finishes; a press at t=3500 shows the toast again and
		// restarts the window.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN)
		{
			/**
			 *  软键盘显示时先关闭软键盘
			 */
			if(UIKeyBoard.stockKeyBoard!=null&&UIKeyBoard.getKeyBoard().isShownKeyBorad){
				// Closing the keyboard returns before the timestamp is touched, so this press does
				// not count toward the double press.
				UIKeyBoard.getKeyBoard().closeMyKeyBoard();
				return false;
			}
			long currentTime = System.currentTimeMillis();
			if (lastCancelTime == 0 || currentTime - lastCancelTime > EXIT_TIME)
			{
				AppUtils2.showToast("再按一次，退出程序", 0);
				lastCancelTime = System.currentTimeMillis();

			}
			else
			{
				// At exactly 3000 ms neither branch acts and the timestamp is kept, so that press
				// does nothing.
				if (System.currentTimeMillis() - lastCancelTime < EXIT_TIME)
				{
					ToastUtils.cancel();
					finish();
					
				}
			}
			return false;
		}
		return super.dispatchKeyEvent(event);
	}

	public BaseFragment getFragment()
	{
		return fragment;
	}

	public void getHelpView(int res,String mask_tag)
	{
		
		// The overlay appears once per mask_tag. MaskActivity writes the same key, so a tag shown
		// by either screen is not shown again by the other.
		if("1".equals(CommDao.getInstance().getValueByKey("SPEN_HELP_RES"+mask_tag)))
			return;
		
		ImageView helpView = new ImageView(this);
		helpView.setBackgroundResource(res);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		helpView.setLayoutParams(params);
		relativeLayout.addView(helpView);
		helpView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				// Removes the last child rather than this view, which is correct only while the
				// help image is still the top child.
				relativeLayout.removeViewAt(relativeLayout.getChildCount()-1);
			}
		});
		
		// The tag is marked as seen when the overlay is shown, before the user dismisses it.
		CommDao.getInstance().updateKeyValue("SPEN_HELP_RES"+mask_tag, "1");
		
	}
	
	/**
	 * 提供Fragment容器
	 */
	@Override
	public ViewGroup getMainBodyView()
	{
		return container;
	}

	/**
	 * 芝麻开门:框架初始化
	 */
	public void init()
	{
		// 初始化参数
		Display display = getWindowManager().getDefaultDisplay();
		AppConfig.screenWidth = display.getWidth();
		AppConfig.screenHeight = display.getHeight();
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		CommonUtil2.getDeviceId();
		telephonyManager.getSimState();
		AppConfig.phoneModel = android.os.Build.MODEL;
		// Must run before getMainBodyView or getHelpView is used, because container and
		// relativeLayout are null until then.
		initialView();
	}

	public void initialView()
	{
		setContentView(R.layout.main_ui);
		relativeLayout = (RelativeLayout) findViewById(R.id.layout);
		// 顶部工具条
		toolBar = (UIToolBarView2) findViewById(R.id.toolbar);
		// 内容器
		container = (ViewGroup) findViewById(R.id.main_body);
		btnTest = (Button) findViewById(R.id.btn_test);
	}



	// 软件主界面初始化
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		app_icon = R.drawable.icon;
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M)
		{
			// requestWindowFeature must come before setContentView, which init calls below. It
			// applies only above API 23.
			requestWindowFeature(Window.FEATURE_NO_TITLE);  //隐藏标题栏
		}
		APP_START_FLAG++;
		init();

		// Assigned after init, so showFragments and findFragmentByTag work only once onCreate has
		// finished.
		mFragMgr = getSupportFragmentManager();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{

		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Refreshes the screen size from ScreenMetricsHelper instead of Display, for a reused
		// instance.
		ScreenMetricsHelper.initScreenInfo(this);
		AppConfig.screenWidth = ScreenMetricsHelper.screenWidthPx; // 得到屏幕宽度像素
		AppConfig.screenHeight = ScreenMetricsHelper.screenHeightPx; // 得到屏幕高度像素

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();

		if (id == R.id.exit)
		{
			finish();
		}

		// Every item is reported as handled, including any item other than exit.
		return true;
	}

	public void onPause()
	{
		super.onPause();
		// The style is snapshotted here and compared by reference in onResume. On the first resume
		// tempStyle is null, so a non-null current style triggers withSkinChanged.
		tempStyle = CommonValue.currentStyle;
		SocketConnectionManager.Holder.instance.removeListener(
				netStatusListener);
	};

	@Override
	public void onResume()
	{
		super.onResume();
		// Pairs with the removal in onPause, so callbacks arrive only while this screen is in the
		// foreground.
		SocketConnectionManager.Holder.instance.addListener(
				netStatusListener);
		if (tempStyle != CommonValue.currentStyle)
		{
			withSkinChanged();
		}
		
		SkyProcessor.getInstance().awakeConnect();
	}

	/**
	 * 加载onResume方法，换皮肤回来时有用
	 */
	public void withSkinChanged()
	{

	}

	/**
	 * 当前前台Fragment
	 * 
	 * @param fragment
	 */
	public void setFragment(BaseFragment fragment)
	{
		this.fragment = fragment;
	}

	public void showFragments(BaseFragment fragment, String tag)
	{
		// Fragments are only ever added, never replaced or removed, so earlier ones remain in
		// main_body. The tag is the simple class name plus tag; findFragmentByTag finds the
		// first fragment added with the class's name, whatever tag followed it.
		if (fragment == this.fragment){
			return;
		}


		// The field changes at once, but commit only schedules the transaction, so the fragment
		// may not be attached yet.
		this.fragment = fragment;
		
		FragmentTransaction trans = mFragMgr.beginTransaction();
		trans.add(R.id.main_body, fragment, fragment.getClass().getSimpleName()
				+ tag);
		trans.commit();
	}



	public void hideProgressMum()
	{
		getFragment().hideProgressMum();
	}


	public void showProgressMum()
	{
		getFragment().showProgressMum();
	}


	/*
	 * 默认带切换动画启动界面
	 */
	@Override
	public void startActivity(Intent intent)
	{
		// Both plain overloads use type 0 (horizontal push). A request code of -1 asks for no
		// result.
		startActivity(intent, 0);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode)
	{
		startActivityForResult(intent, requestCode, 0);
	}

	public void startActivity(Intent intent, int type)
	{
		startActivityForResult(intent, -1, type);
	}

	public void startActivityForResult(Intent intent, int requestCode, int type)
	{
		// Type 0 selects horizontal push and 1 selects vertical push; any other value keeps the
		// system transition but is still stored in the extra.
		intent.putExtra("activity_animation_type", type);
		super.startActivityForResult(intent, requestCode);
		if (type == 0)
		{
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		}
		else if (type == 1)
		{
			overridePendingTransition(R.anim.push_top_in, R.anim.push_bottom_out);
		}
	}

	public void startActivity(Intent intent, int animationIn, int animationOut)
	{
		// Unlike the typed overloads, this one does not write the animation-type extra.
		super.startActivityForResult(intent, -1);
		overridePendingTransition(animationIn, animationOut);
	}

	public void onSkyLoginResp(int err)
	{

	}

	public void onSkyStatusChange(int status, String message)
	{

	}

	public void onSpeedStatusChange(int status, String message)
	{

	}
	

	public Fragment findFragmentByTag(Class<?> cls)
	{
		for (Fragment f : mFragMgr.getFragments())
		{
			if (f.getTag() != null && f.getTag().startsWith(cls.getSimpleName()) && cls.isInstance(f))
			{
				return f;
			}
		}
		// Null when no managed fragment has a matching tag and class.
		return null;
	}
}
