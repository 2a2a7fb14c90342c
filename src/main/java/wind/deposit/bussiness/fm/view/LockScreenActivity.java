/*
 * Shows a clock and the current program, with previous, play/pause and next controls, over the
 * lock screen. onCreate sets window flags so the screen shows above the keyguard with a
 * transparent status bar, registers a receiver for the minute tick, binds views, fills the clock
 * and attaches the button listeners. It then registers a callback on the shared PlayerManager
 * before the first refreshMediaInfo. The player callback posts Runnables through handler so
 * play-state and program changes reach the views on the main thread; onDestroy undoes the receiver
 * and callback registrations and drops pending tasks.
 */
package wind.deposit.bussiness.fm.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.Calendar;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import common.base.text.format.TimeFormatter;
import app.player.PlayerManager;
import player.callback.PlayerCallback;
import ui.listener.LockPlayPauseListener;
import ui.listener.NextListener;
import ui.listener.PreviousListener;
import wind.logging.LogHelper2;

import wind.deposit.BaseFundActivity;
import wind.deposit.R;

public class LockScreenActivity extends BaseFundActivity {
    /**
     * Indexed by DAY_OF_WEEK - 1, so Calendar's 1 for Sunday maps to the first entry.
     */
    public static final String[] WEEK_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    public TextView timeText;
    public TextView dateText;
    public TextView weekText;
    /**
     * Each last* field holds the text last written to its view, and each current* field holds the
     * newly formatted value. updateClock compares the pair and skips writes that would not change
     * anything.
     */
    public String lastTimeText;
    public String currentTime;
    public String lastDate;
    public String currentDate;
    public String lastWeek;
    public String currentWeek;
    public TextView titleText;
    public ImageView mediaIcon;
    public ImageView previousButton;
    public ImageView playOrPauseButton;
    public ImageView nextButton;
    public PlayerManager player;
    public Handler handler;
    public IntentFilter timeTickFilter;
    public TimeTickReceiver timeTickReceiver;
    public Runnable refreshMediaTask = new Runnable() {
        @Override
        public void run() {
            refreshMediaInfo();
        }
    };
    public Runnable showPausedTask = new Runnable() {
        @Override
        public void run() {
            updatePlayState(false);
        }
    };
    public Runnable showPlayingTask = new Runnable() {
        @Override
        public void run() {
            updatePlayState(true);
        }
    };
    public Runnable showIdleTask = new Runnable() {
        @Override
        public void run() {
            updatePlayState(false);
        }
    };
    /**
     * Works the same way as the overlay player's callback. Only prepared, play, pause, complete
     * and error change the display, each through handler; seek and cache only log.
     */
    public PlayerCallback playerListener = new PlayerCallback() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            handler.post(refreshMediaTask);
            LogHelper2.logTagged("FloatingPlayerService", "onPrepared", "onPrepared");
        }

        @Override
        public void onComplete() {
            handler.post(showPausedTask);
            LogHelper2.logTagged("FloatingPlayerService", "onComplete", "onComplete");
        }

        @Override
        public void onComplete(boolean hasError) {
            handler.post(showPausedTask);
            LogHelper2.logTagged("FloatingPlayerService", "onComplete", "onComplete hasError ： " + hasError);
        }

        @Override
        public void onPlay() {
            handler.post(showPlayingTask);
            LogHelper2.logTagged("FloatingPlayerService", "onPlay", "onPlay");
        }

        @Override
        public void onPause() {
            handler.post(showIdleTask);
            LogHelper2.logTagged("FloatingPlayerService", "onPause", "onPause");
        }

        @Override
        public void onExit() {
        }

        @Override
        public void onSeek(IMediaPlayer mp, long msec, long tailMsec) {
            LogHelper2.logTagged("FloatingPlayerService", "onSeek", "onSeek: " + msec + "_" + tailMsec);
        }

        @Override
        public void onCacheUpdate(long cacheSize) {
            LogHelper2.logTagged("FloatingPlayerService", "cacheSize", "cacheSize: " + cacheSize);
        }

        @Override
        public void onError() {
            handler.post(showPausedTask);
            LogHelper2.logTagged("FloatingPlayerService", "onError", "onError");
        }
    };

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // 在锁屏之上显示
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        // 透明的顶部通知栏
        Window window = getWindow();
        // DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect, and
        // TRANSLUCENT_STATUS is cleared because it would override the color.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets the content extend under the transparent
        // status bar, with stable insets.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        //底部导航栏
        hideNavigationBar(true);

        setContentView(R.layout.activity_lock_screen);

        // 时间变化 监听接收器注册
        timeTickFilter = new IntentFilter();
        // TIME_TICK is sent once a minute and is delivered only to receivers registered in code,
        // as here.
        timeTickFilter.addAction("android.intent.action.TIME_TICK");
        // Register with intent filter defined
        timeTickReceiver = new TimeTickReceiver();
        // Registered here and unregistered in onDestroy. The two calls must stay paired, since
        // unregisterReceiver throws for a receiver that is not registered.
        registerReceiver(timeTickReceiver, timeTickFilter);

        timeText = findViewById(R.id.time_date);
        dateText = findViewById(R.id.time_day);
        weekText = findViewById(R.id.time_week);

        previousButton = findViewById(R.id.pre_media);
        playOrPauseButton = findViewById(R.id.play_or_pause);
        nextButton = findViewById(R.id.next_media);

        titleText = findViewById(R.id.title_media);
        mediaIcon = findViewById(R.id.media_icon);

        // 更新时间信息
        updateClock();

        previousButton.setOnClickListener(new PreviousListener(this));
        nextButton.setOnClickListener(new NextListener(this));
        playOrPauseButton.setOnClickListener(new LockPlayPauseListener(this));
        handler = new Handler();
        player = PlayerManager.SingletonHolder.instance;
        player.addListener(playerListener);
        // Fills the program views once at start, because the callback only fires on later player
        // events; it reads player, so it must stay after the assignment above.
        refreshMediaInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because handler and player are assigned late in onCreate.
        if (handler != null) {
            handler.removeCallbacks(refreshMediaTask);
            handler.removeCallbacks(showPausedTask);
            handler.removeCallbacks(showIdleTask);
            handler.removeCallbacks(showPlayingTask);
        }
        if (player != null) {
            player.removeListener(playerListener);
        }
        // 时间变化 监听接收器注销
        unregisterReceiver(timeTickReceiver);
    }

    public final void updateClock() {
        // Returns early while the time view is not bound.
        if (timeText == null) {
            return;
        }

        Calendar calendarInstance = Calendar.getInstance();
        // HOUR_OF_DAY runs 0 to 23 and is not padded, while the minute goes through
        // TimeFormatter.padZero with width 2.
        currentTime = String.valueOf(calendarInstance.get(Calendar.HOUR_OF_DAY)) + ":" + TimeFormatter
                .padZero(String.valueOf(calendarInstance.get(Calendar.MINUTE)), 2);
        if (!currentTime.equals(this.lastTimeText)) {
            lastTimeText = currentTime;
            timeText.setText(lastTimeText);
        }
        // MONTH is zero-based, hence the + 1: March is 2 and prints as 3月, followed by the day of
        // month.
        currentDate = String.valueOf(calendarInstance.get(Calendar.MONTH) + 1) + "月" + String.valueOf(calendarInstance.get
                (Calendar.DAY_OF_MONTH)) + "日";
        if (!currentDate.equals(this.lastDate)) {
            lastDate = currentDate;
            dateText.setText(lastDate);
        }
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so a Wednesday gives 4, index 3, 周三.
        currentWeek = WEEK_NAMES[calendarInstance.get(Calendar.DAY_OF_WEEK) - 1];
        if (!currentWeek.equals(this.lastWeek)) {
            lastWeek = currentWeek;
            weekText.setText(lastWeek);
        }
    }

    /**
     * Renders the same way as the overlay. With no program, the icon is hidden and the title left
     * empty. Otherwise it shows the disk-cached, stretched picture, the name and the current play
     * state.
     */
    public final void refreshMediaInfo() {
        if (player.getCurrentProgram() != null) {
            DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(false)
                    .cacheInMemory(false).cacheOnDisk(true).considerExifParams(false).imageScaleType
                            (ImageScaleType
                                    .EXACTLY_STRETCHED).build();
            mediaIcon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(player.getCurrentProgram().getPicUrl(), mediaIcon,
                    displayImageOptions);
            titleText.setText(player.getCurrentProgram().getName());
            updatePlayState(player.isPlaying());
        } else {
            mediaIcon.setVisibility(View.GONE);
            titleText.setText("");
            updatePlayState(false);
        }
    }

    /**
     * Only swaps the button drawable; this screen has no wave animation.
     */
    public final void updatePlayState(boolean playing) {
        if (playing) {
            playOrPauseButton.setBackgroundResource(R.drawable.screenlock_pause);
        } else {
            playOrPauseButton.setBackgroundResource(R.drawable.screenlock_play);
        }
    }

    // 定义内部Receiver类
    public class TimeTickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only TIME_TICK is in the filter, so the time-zone and time-set cases do nothing
            // here, and a manual clock change shows on the next tick.
            switch (action) {
                //时间变化
                case Intent.ACTION_TIME_TICK:
                    updateClock();
                    break;
                
                case Intent.ACTION_TIMEZONE_CHANGED:
                case Intent.ACTION_TIME_CHANGED:
                default:
                    break;
            }
        }
    }
}
