/*
 * Runs a floating mini player in a system overlay window and keeps it in step with the shared
 * PlayerManager. onCreate builds the overlay layout parameters and, only when overlay drawing is
 * allowed, inflates a PopView, binds its child views, adds it to the WindowManager and wires the
 * click and drag listeners, which each receive the service itself. The player callbacks post small
 * Runnables through handler; refreshMediaInfo and updatePlayState render the current program and
 * play state, and updatePlayState also starts or stops the AudioAnimView refresh loop. PopView
 * reaches back into layoutParams, windowManager, handler, autoHideTask and slideToEdgeTask to
 * move, fold and snap the overlay. onDestroy removes the window, the player callback and the
 * pending tasks.
 */
package wind.deposit.bussiness.fm.view;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import app.config.ScreenMetricsHelper;
import app.player.PlayerManager;
import player.callback.PlayerCallback;
import ui.listener.FloatClickDispatcher;
import ui.listener.FloatCloseListener;
import ui.listener.FloatToggleListener;
import ui.listener.PlayPauseListener;
import ui.listener.PopViewListener;
import ui.listener.StopListener;
import wind.logging.LogHelper2;

import wind.deposit.R;

public class FloatingPlayerService extends Service {

    public static final int EMPTY_TAG = 0x0;
    public ImageView maximizeImage;
    public LinearLayout detailContainer;
    public ImageView mediaIcon;
    public ImageView pauseStatusImage;
    public AudioAnimView audioAnimView;
    public ImageView playOrPauseButton;
    public ImageView nextButton;
    public ImageView closeButton;
    public LinearLayout blankArea;
    public TextView mediaNameText;
    public PopView floatView;
    /**
     * Created in onCreate, which runs on the main thread, so Runnables posted to it from player
     * callbacks touch the views on that thread.
     */
    public Handler handler;
    /**
     * 控制浮层显示的布局对象
     */
    public WindowManager.LayoutParams layoutParams;
    /**
     * Returned from onBind. A client in the same process can cast it to LocalBinder to reach this
     * service directly.
     */
    public IBinder binder = new LocalBinder();
    /**
     * 控制浮层的管理对象
     */
    public WindowManager windowManager;
    /**
     * 播放器
     */
    public PlayerManager player;
    /**
     * 每次贴边移动的步长
     */
    public int dragStep = ScreenMetricsHelper.screenWidthPx / 10;
    /**
     * dragStep above is read once, when the service object is constructed; on a 1080 px wide
     * screen it is 108 px per frame.
     */
    public Runnable refreshMediaTask = new Runnable() {
        @Override
        public void run() {
            refreshMediaInfo();
        }
    };
    public Runnable showPlayingTask = new Runnable() {
        @Override
        public void run() {
            updatePlayState(true);
        }
    };
    public Runnable showPausedTask = new Runnable() {
        @Override
        public void run() {
            updatePlayState(false);
        }
    };
    /**
     * Has the same effect as showPausedTask. onPause posts this one, while completion and error
     * post showPausedTask.
     */
    public Runnable showIdleTask = new Runnable() {
        @Override
        public void run() {
            updatePlayState(false);
        }
    };
    /**
     * Each callback that changes the display posts a Runnable instead of touching views directly;
     * seek and cache only log, and exit does nothing.
     */
    public PlayerCallback playerListener = new PlayerCallback() {
        @Override
        public void onPrepared(IMediaPlayer iMediaPlayer) {
            //更新正在播放的节目信息
            handler.post(refreshMediaTask);
            LogHelper2.logTagged("FloatingPlayerService", "onPrepared", "onPrepared");
        }

        @Override
        public void onComplete() {
            handler.post(showPausedTask);
            LogHelper2.logTagged("FloatingPlayerService", "onComplete", "onComplete");
        }

        @Override
        public void onComplete(boolean hasNext) {
            handler.post(showPausedTask);
            LogHelper2.logTagged("FloatingPlayerService", "onComplete", "onComplete  hasError ：" + hasNext);
        }

        @Override
        public void onPlay() {
            //播放
            handler.post(showPlayingTask);
            LogHelper2.logTagged("FloatingPlayerService", "onPlay", "onPlay");
        }

        @Override
        public void onPause() {
            //暂停
            handler.post(showIdleTask);
            LogHelper2.logTagged("FloatingPlayerService", "onPause", "onPause");
        }

        @Override
        public void onExit() {
        }

        @Override
        public void onSeek(IMediaPlayer iMediaPlayer, long time, long tailTime) {
            LogHelper2.logTagged("FloatingPlayerService", "onSeek", "onSeek: " + time + "_" + tailTime);
        }

        @Override
        public void onCacheUpdate(long cacheSize) {
            //缓存大小
            LogHelper2.logTagged("FloatingPlayerService", "cacheSize", "cacheSize: " + cacheSize);
        }

        @Override
        public void onError() {
            handler.post(showPausedTask);
            LogHelper2.logTagged("FloatingPlayerService", "onError", "onError");
        }
    };
    /**
     * 自动折叠任务
     */
    public Runnable autoHideTask = new Runnable() {
        @Override
        public void run() {
            // 隐藏详情区域，只显示展开图标
            maximizeImage.setVisibility(View.VISIBLE);
            // The overlay is WRAP_CONTENT wide, so hiding the details shrinks the window down to
            // the expand icon.
            detailContainer.setVisibility(View.GONE);
        }
    };
    /**
     * 自动归位边缘
     */
    public Runnable slideToEdgeTask = new Runnable() {
        @Override
        public void run() {
            // 逐步将浮层移回左边缘
            if (layoutParams.x > dragStep) {
                layoutParams.x = layoutParams.x - dragStep;

                handler.postDelayed(slideToEdgeTask, 16L);
            } else {
                layoutParams.x = 0;
            }
            windowManager.updateViewLayout(floatView, layoutParams);
        }
    };

    // 重新计时，5秒后自动折叠浮层
    public static void scheduleAutoHide(FloatingPlayerService service) {
        // Removing first keeps at most one pending fold, so each call restarts the 5 second
        // countdown rather than adding another.
        service.handler.removeCallbacks(service.autoHideTask);
        service.handler.postDelayed(service.autoHideTask, 5000L);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 获取窗口管理对象
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // 构造显示的view的位置参数
        layoutParams = new WindowManager.LayoutParams();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // 浮层站在所有应用之上
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            // 8.0以上浮层站在所有应用之上
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.LEFT;
        // NOT_FOCUSABLE leaves key input with the app underneath, and NOT_TOUCH_MODAL lets touches
        // outside the overlay reach the windows behind it.
        layoutParams.flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = SizeUtils.dp2px(40);
        // x is the offset from the left edge, and slideToEdgeTask treats 0 as the resting
        // position.
        layoutParams.x = 0;
        layoutParams.y = SizeUtils.dp2px(80);

        // 获取播放器
        player = PlayerManager.SingletonHolder.instance;
        handler = new Handler();

        // 当且仅当用户打开了“浮层”权限时，才创建并展示浮层view
        if (Settings.canDrawOverlays(this)) {
            // 获取浮层所使用的布局文件
            floatView = (PopView) LayoutInflater.from(this).inflate(R.layout.floating_player, null);

            maximizeImage = floatView.findViewById(R.id.maximize_img);
            detailContainer = floatView.findViewById(R.id.detail_container);
            mediaIcon = floatView.findViewById(R.id.media_icon);
            pauseStatusImage = floatView.findViewById(R.id.pause_status_img);
            audioAnimView = floatView.findViewById(R.id.audio_anim_view);
            playOrPauseButton = floatView.findViewById(R.id.play_or_pause);
            nextButton = floatView.findViewById(R.id.next_media);
            closeButton = floatView.findViewById(R.id.close_media);
            blankArea = floatView.findViewById(R.id.blank_area);
            mediaNameText = floatView.findViewById(R.id.media_name);

            // 将构造好的view 和 位置参数对象 交给windowManager，展示在手机屏幕上
            windowManager.addView(floatView, layoutParams);
            // 图标的点击，用以展示/隐藏详情
            maximizeImage.setOnClickListener(new FloatToggleListener(this));
            // 播放、暂停按钮的点击
            ((RelativeLayout) (playOrPauseButton.getParent())).setOnClickListener(new PlayPauseListener(this));
            // 下一个按钮的点击
            ((RelativeLayout) (nextButton.getParent())).setOnClickListener(new StopListener(this));
            // 关闭浮层
            ((RelativeLayout) (closeButton.getParent())).setOnClickListener(new FloatCloseListener(this));
            // 浮层空白区域的点击
            blankArea.setOnClickListener(new FloatClickDispatcher(this));
            // 浮层的拖动事件
            floatView.setDragListener(new PopViewListener(this));
        }

        // floatView stays null when overlay permission is missing and then no view field is bound.
        // The refresh, the fold timer and the player callback are skipped so nothing touches the
        // unbound views.
        if (floatView != null) {
            refreshMediaInfo();
            // 一定时间之后，自动将浮层收起来
            handler.removeCallbacks(autoHideTask);
            // Folds the details 5 seconds after the overlay appears; PopView restarts or cancels
            // this on touch.
            handler.postDelayed(autoHideTask, 5000L);

            player.addListener(playerListener);
        }
    }

    @Override
    public void onDestroy() {
        // 移除浮层
        if (floatView != null) {
            // removeViewImmediate takes the window down synchronously, before the service
            // finishes.
            windowManager.removeViewImmediate(floatView);
        }
        if (player != null) {
            // Runs even when the callback was never added because no overlay was created.
            player.removeListener(playerListener);
        }
        // 移除一切handler 任务
        handler.removeCallbacks(slideToEdgeTask);
        // Each Runnable that can be pending on handler refers to this service and its views, so
        // all of them are dropped here.
        handler.removeCallbacks(refreshMediaTask);
        handler.removeCallbacks(showPlayingTask);
        handler.removeCallbacks(showPausedTask);
        handler.removeCallbacks(showIdleTask);
        handler.removeCallbacks(autoHideTask);

        // 结束服务
        super.onDestroy();
    }

    // 媒体信息刷新
    public final void refreshMediaInfo() {
        // With no program, the icon is hidden, the title is cleared and the paused look is shown.
        // Otherwise getCurrentProgram is read again for the picture and the name.
        if (player.getCurrentProgram() != null) {
            // Images are cached on disk only and stretched to the icon's exact size.
            DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(false)
                    .cacheInMemory(false).cacheOnDisk(true).considerExifParams(false).imageScaleType
                            (ImageScaleType.EXACTLY_STRETCHED).build();
            mediaIcon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(player.getCurrentProgram().getPicUrl(), mediaIcon,
                    displayImageOptions);
            mediaNameText.setText(player.getCurrentProgram().getName());
            updatePlayState(player.isPlaying());
        } else {
            mediaIcon.setVisibility(View.GONE);
            mediaNameText.setText("");
            updatePlayState(false);
        }
    }

    // 播放状态刷新
    public final void updatePlayState(boolean playing) {
        if (playing) {
            //切换播放、暂停按钮图标
            playOrPauseButton.setBackgroundResource(R.drawable.pause);
            //隐藏暂停状态图标
            pauseStatusImage.setVisibility(View.GONE);
            //启动波形图动画
            audioAnimView.playing = true;
            // Removing before posting keeps a single refresh loop; repeated play callbacks would
            // otherwise start extra loops that each invalidate every 200 ms.
            audioAnimView.removeCallbacks(audioAnimView.refreshTask);
            audioAnimView.post(audioAnimView.refreshTask);
        } else {
            //切换播放、暂停按钮图标
            playOrPauseButton.setBackgroundResource(R.drawable.play);
            //显示暂停状态图标
            pauseStatusImage.setVisibility(View.VISIBLE);
            //停止波形图动画
            audioAnimView.removeCallbacks(audioAnimView.refreshTask);
            // playing is cleared after the loop is removed, and postInvalidate forces one more
            // draw in which onDraw paints no bars, leaving the wave area blank.
            audioAnimView.playing = false;
            audioAnimView.postInvalidate();
        }
    }

    /**
     * Hands the service itself to the client that binds.
     */
    public class LocalBinder extends Binder {
        public FloatingPlayerService getService() {
            return FloatingPlayerService.this;
        }
    }
}
