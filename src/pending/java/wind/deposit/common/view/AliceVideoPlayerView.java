/*
 * An overlay view that plays a bundled asset video on a TextureView surface and passes
 * server-supplied content to the host and to posted UI runnables. showPlayer cancels any pending
 * hide timer, makes the overlay visible and either reapplies the video size for a prepared player
 * or calls preparePlayback, which builds the MediaPlayer lazily and prepares it asynchronously
 * with listeners that hold this view. hidePlayer pauses playback, schedules a PlayerTimerTask
 * after 30 seconds and shows the host's web view again through the callback.
 * getAiContentFromServer tags each request with an incrementing requestId, drops stale replies and
 * posts its UI updates to the view's queue.
 */
package wind.deposit.common.view;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Timer;

import wind.deposit.R;
import wind.deposit.alicechat.AliceImChatInputMenu;
import wind.deposit.common.util.AiContentUtil;

import support.base.logic.shell.callback.ShellVideoCallback;
import support.base.common.view.VideoErrorListener;
import support.base.common.view.VideoPreparedListener;
import support.base.common.view.AiContentDisplayRunnable;
import support.base.common.view.AiContentFailedRunnable;
import support.base.common.view.AiContentButtonRunnable;
import support.base.common.view.PlayerTimerTask;
import support.base.common.view.ActionButtonTextRunnable;
import support.base.common.view.ActionButtonClickListener;
import support.base.common.view.ActionButtonVisibleRunnable;
import support.base.common.view.VideoLoadFailedRunnable;
import support.base.common.view.VideoSizeChangedListener;
import support.base.common.view.VideoCompletionListener;
import support.base.common.view.TextureResizeRunnable;

/**
 * Alice 视频播放悬浮组件
 */
public class AliceVideoPlayerView extends FrameLayout {
    /**
     * Opened with openFd, which needs the asset stored uncompressed so a file descriptor can be
     * returned.
     */
    private static final String VIDEO_ASSET_PATH = "iwan_video.mp4";
    /**
     * Delay in milliseconds before the PlayerTimerTask scheduled by hidePlayer runs.
     */
    private static final long TIMER_DELAY = 30000L;

    /**
     * Pixel height read once in init from the platform status_bar_height dimen, or 0 when that
     * resource is absent.
     */
    public int statusBarHeight = 0;

    /**
     * Not assigned within this class; while it is null, showPlayer cannot create a surface and
     * adjustTextureSize returns early.
     */
    public TextureView textureView;
    public FrameLayout alice_video_root;

    /**
     * Created lazily by preparePlayback and set back to null by releasePlayer.
     */
    public MediaPlayer mediaPlayer;
    public Surface surface;
    public LinearLayout video_status_container;
    public TextView tvVideoStatus;
    public RelativeLayout video_content_box_container;
    public ClipDrawable progressDrawable;

    /**
     * java.util.Timer runs its task on its own background thread, not the main thread;
     * cancelHideTimer discards the old timer before hidePlayer creates a new one.
     */
    public Timer hideTimer;

    /**
     * Reset to false here only by releasePlayer; while false, showPlayer goes through
     * preparePlayback and applyVideoSize returns early.
     */
    public boolean prepared = false;

    public int contentHeight = 0;
    /**
     * Main-looper handler; cancelPendingHide removes pendingRunnable from it.
     */
    public Handler handler;

    public boolean hideScheduled = false; // 是否已调度隐藏任务
    public Runnable pendingRunnable; // 挂起的 hide Runnable


    public boolean ready = false;
    public int requestId = 0;// 请求 ID，用于丢弃过期请求的回调

    public String contentCode = ""; // 当前内容代码
    public String summary = ""; // 当前摘要
    public AliceImChatInputMenu inputMenu;

    public GradientBorderTextView titleText;
    public GradientBorderTextView actionButton;

    /**
     * 播放器回调接口
     */
    public interface PlayerCallback {

    }

    /**
     * Expected to be a ShellVideoCallback: hidePlayer and the content success path cast it, which
     * throws ClassCastException for any other implementation.
     */
    public PlayerCallback callback;

    public AliceVideoPlayerView(Context context) {
        super(context);
        init(context);
    }

    public AliceVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AliceVideoPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 判断字符串是否以中文字符开头
     */
    public static boolean startsWithChinese(AliceVideoPlayerView view, String text) {
        // Tests only the first char against the CJK Unified Ideographs block U+4E00 to U+9FFF;
        // example: text starting with a CJK ideograph returns true, "A" (U+0041) returns false,
        // and null or empty returns false.
        if (text == null || text.isEmpty()) return false;
        return text.charAt(0) >= '\u4E00' && text.charAt(0) <= '\u9FFF';
    }

    private int getStatusBarHeight() {
        // Looks the dimen up by name at runtime; getIdentifier returns 0 when it is not found,
        // which yields a height of 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }


    public final void init(Context context) {
        // Inflates the layout into this view, so the lookups below search that layout; any missing
        // id leaves its field null, hence the null checks.
        LayoutInflater.from(context).inflate(R.layout.view_alice_video_player, this, true);
        handler = new Handler(Looper.getMainLooper()); // 主线程 Handler

        statusBarHeight = getStatusBarHeight();

        this.alice_video_root = findViewById(R.id.alice_video_root);

        video_status_container = findViewById(R.id.video_status_container);
        tvVideoStatus = findViewById(R.id.tvVideoStatus);
        titleText = findViewById(R.id.tvVideoTitle);
        actionButton = findViewById(R.id.tvActionButton);
        this.video_content_box_container = findViewById(R.id.content_box_container);
        if (this.video_content_box_container != null) {
            // Forces the content box to 40dp; example: at density 3 that is 120px.
            contentHeight = dpToPx(40);
            ViewGroup.LayoutParams layoutParams = video_content_box_container.getLayoutParams();
            layoutParams.height = contentHeight;
            video_content_box_container.setLayoutParams(layoutParams);
            if (video_content_box_container.getBackground() instanceof ClipDrawable) {
                this.progressDrawable = (ClipDrawable) video_content_box_container.getBackground();
                // Level 10000 is the ClipDrawable maximum, so the background starts unclipped.
                this.progressDrawable.setLevel(10000);
            }

        }

        // 初始化按钮组件
        if (titleText != null) {
            titleText.setBorderGradientEnabled(false);   // 不要边框渐变
            titleText.setTextGradientEnabled(true);      // 文字彩虹
        }
        if (actionButton != null) {
            actionButton.setBorderGradientEnabled(true); // 边框彩虹
            actionButton.setTextGradientEnabled(true);   // 文字彩虹
            // The listener holds this view, so clicks reach it without another lookup.
            actionButton.setOnClickListener(new ActionButtonClickListener(this));
        }

        // If the background image cannot be loaded, a plain black background is used instead.
        try {
            this.setBackgroundResource(R.drawable.iwan_video_bg_img);
        } catch (Exception e) {
            this.setBackgroundColor(Color.BLACK);
        }
    }

    /**
     * 取消任何挂起的 hidePlayer 调用
     */
    public void cancelPendingHide() {
        // removeCallbacks matches by instance, so the exact Runnable that was posted is kept in
        // pendingRunnable to be removed here.
        hideScheduled = false;
        if (pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
            pendingRunnable = null;
        }
    }

    /**
     * 显示视频播放器
     */
    public void showPlayer() {
        cancelHideTimer();// 取消定时器
        setVisibility(VISIBLE);
        if (this.alice_video_root != null) {
            this.alice_video_root.setVisibility(VISIBLE);
        }

        // 播放视频
        boolean needPlay = true;
        // A prepared player only has its size reapplied on this branch; preparePlayback is reached
        // only if that throws.
        if (prepared && mediaPlayer != null) {
            try {
                applyVideoSize();// 应用视频尺寸到 TextureView
            } catch (Exception e) {
                preparePlayback(needPlay);
            }
        } else {
            // A surface is made from the TextureView's SurfaceTexture only when none exists and
            // the texture is available; otherwise preparePlayback is still called and returns at
            // once while surface is null.
            if (surface == null && textureView != null && textureView.isAvailable()) {
                surface = new Surface(textureView.getSurfaceTexture());
                preparePlayback(needPlay);
            } else {
                preparePlayback(needPlay);
            }
        }
    }

    /**
     * 隐藏视频播放器
     */
    public void hidePlayer() {
        this.setVisibility(GONE);
        if (this.alice_video_root != null) {
            this.alice_video_root.setVisibility(GONE);
        }

        // 暂停视频播放
        if (mediaPlayer != null) {
            // isPlaying and pause throw IllegalStateException in some player states; the exception
            // is swallowed so hiding always continues to the timer and callback steps.
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            } catch (Exception e) {
            }
        }
        // 取消已有定时器
        cancelHideTimer();

        // The previous timer was cancelled just above, so at most one hide timer is pending; its
        // task runs on the Timer thread after TIMER_DELAY.
        hideTimer = new Timer();
        hideTimer.schedule(new PlayerTimerTask(this), TIMER_DELAY);

        // Read into a local before the null check and cast; the host's web view is made visible
        // again whenever the player hides.
        PlayerCallback cb = callback;
        if (cb != null) {
            if (((ShellVideoCallback) cb).host.mShellWebView != null) {
                ((ShellVideoCallback) cb).host.mShellWebView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 准备视频播放
     * @param needPlay 是否需要播放
     */
    public final void preparePlayback(boolean needPlay) {
        // Without a surface nothing happens, not even player creation, so a later call once a
        // surface exists starts from scratch.
        if (surface == null) return;
        try {
            // The first call builds the player: asset data source, output surface, listeners bound
            // to this view and needPlay, then prepareAsync, which returns at once and reports
            // completion through the prepared listener.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                AssetFileDescriptor fd = getContext().getAssets().openFd(VIDEO_ASSET_PATH);
                mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                // Closing the descriptor right after setDataSource is allowed, as MediaPlayer no
                // longer needs it once that call returns.
                fd.close();
                mediaPlayer.setSurface(surface);
                mediaPlayer.setOnPreparedListener(new VideoPreparedListener(this, needPlay));

                mediaPlayer.setOnVideoSizeChangedListener(new VideoSizeChangedListener(this));

                mediaPlayer.setOnCompletionListener(new VideoCompletionListener(this));
                mediaPlayer.setOnErrorListener(new VideoErrorListener(this));
                mediaPlayer.prepareAsync();
            } else {
                // With an existing player, needPlay only takes effect once prepared; before that
                // the call does nothing.
                if (prepared) {
                    try {
                        if (needPlay) mediaPlayer.start();
                        else mediaPlayer.pause();
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while creating or configuring the player, such as a missing asset, is
            // reported by posting VideoLoadFailedRunnable.
            post(new VideoLoadFailedRunnable(this));
        }
    }

    /**
     * 释放播放器和 Surface
     */
    public final void releasePlayer() {
        // stop is called only while playing; release follows either way, and both fields are reset
        // even if these throw, so the next preparePlayback builds a new player.
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
            } catch (Exception e) {
            }
            mediaPlayer = null;
            prepared = false;
        }
        // The surface is released too, so showPlayer must make a new one from the TextureView
        // before playback can resume.
        if (surface != null) {
            try {
                surface.release();
            } catch (Exception e) {
            }
            surface = null;
        }
    }

    /**
     * 应用视频尺寸到 TextureView
     */
    public final void applyVideoSize() {
        // Needs a prepared player; a zero or negative dimension, which MediaPlayer reports before
        // the video size is known, is ignored.
        if (mediaPlayer == null || !prepared) return;
        try {
            int vw = mediaPlayer.getVideoWidth();
            int vh = mediaPlayer.getVideoHeight();
            if (vw <= 0 || vh <= 0) return;
            adjustTextureSize(vw, vh);
        } catch (Exception e) {

        }
    }

    /**
     * 调整 TextureView 尺寸
     * @param videoW 视频宽度
     * @param videoH 视频高度
     */
    public final void adjustTextureSize(final int videoW, final int videoH) {
        if (textureView == null || videoW == 0 || videoH == 0) return;
        // Posted to the TextureView so the resize runs on the UI thread.
        textureView.post(new TextureResizeRunnable(this, videoW, videoH));
    }

    /**
     *  取消定时器
     */
    public final void cancelHideTimer() {
        if (hideTimer != null) {
            try {
                hideTimer.cancel();
            } catch (Exception e) {

            }
            hideTimer = null;
        }
    }


    /**
     * 关闭输入框菜单
     */
    public final void dismissInputMenu() {
        if (inputMenu != null) {
            inputMenu.dismiss();
        }
    }

    /**
     * 从服务器获取 AI 内容
     */
    public void getAiContentFromServer() {
        // Pre-increment gives each request a new id; a reply whose id no longer equals requestId
        // belongs to an older request and is dropped. Example: two calls produce ids 1 and 2, so a
        // late reply for 1 is ignored.
        final int id = ++requestId;
        AiContentUtil.instance.getHomeText(new AiContentUtil.HomeTextCallback() {
            @Override
            public void onSuccess(final AiContentUtil.AiContentData data) {
                if (id != requestId) return;
                contentCode = data.getContentCode();
                data.getTitle();
                summary = data.getSummary();
                PlayerCallback cb = callback;
                if (cb != null) {
                    // The content's JSON is placed directly into a javascript: URL that calls
                    // window.aliceTipsInfo with '200' as the first argument.
                    String url = "javascript:window.aliceTipsInfo('200'," + data.toJsonString() + ")";
                    ((ShellVideoCallback) cb).loadJavascript(url);
                }
                final String actionBtnText = data.getButtonText();
                // Inside this anonymous class, this is the HomeTextCallback instance, not the
                // view, while post resolves to the enclosing view's post; the id goes to both
                // runnables.
                post(new AiContentButtonRunnable(this, id, data, actionBtnText));
                post(new AiContentDisplayRunnable(this, id, data));
            }

            @Override
            public void onFailed(final String code, final String msg) {
                if (id != requestId) return;
                // As on success, this is the anonymous callback, and the id and failure code are
                // passed to the posted runnable.
                post(new AiContentFailedRunnable(this, id, code));
            }
        });
    }

    /**
     * dp 转 px
     */
    public final int dpToPx(int dp) {
        // Truncates toward zero; example: 40dp at density 2.625 gives 105px, and 1dp at density
        // 0.75 gives 0.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    public void setCallback(PlayerCallback cb) {
        this.callback = cb;
    }

    public void setActionButtonText(String text) {
        // Posting runs the update on the UI thread, so callers on other threads can use these
        // setters.
        this.post(new ActionButtonTextRunnable(this, text));
    }

    public void setActionButtonVisible(boolean visible) {
        this.post(new ActionButtonVisibleRunnable(this, visible));
    }

    public void setInputMenu(AliceImChatInputMenu menu) {
        this.inputMenu = menu;
    }
}
