/*
 * Bound Android service that owns one IjkMediaPlayer and ties it to system audio focus, a
 * once-per-second progress callback and background player release. Clients bind, get the service
 * from LocalBinder, set `callback`, then call play and pause. play requests focus, starts the
 * player and begins posting progressTask on `handler`; pause abandons focus and stops that task.
 * `handler` is created in onCreate, so play, pause and release rely on onCreate having run.
 * release queues the current player in usedPlayers under playerLock, submits a PlayerReleaser to
 * the thread pool, drops focus and stops the service.
 */
package wind.deposit.bussiness.fm.player;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.selmetix.log.log1.LogHelper;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import player.PlayerReleaser;
import player.callback.PlayerCallback;

public class IjkPlayerService extends Service {

    // 播放器实例
    public IjkMediaPlayer mediaPlayer;

    /**
     * Runs PlayerReleaser tasks submitted by release; onDestroy shuts it down, which lets already
     * submitted tasks finish.
     */
    public ExecutorService executor = Executors.newFixedThreadPool(4);
    public Queue<IjkMediaPlayer> idlePlayers = new ArrayDeque<>();
    // 即将释放的播放器集合
    public Queue<IjkMediaPlayer> usedPlayers = new ArrayDeque<>();
    // 多线程同步播放器
    public final Object playerLock = new Object();

    public IBinder binder = new LocalBinder();

    // 是否有播放的audio focus
    public boolean hasAudioFocus = false;
    public AudioManager audioManager;

    /**
     * Read by progressTask: when the player has stopped and this is true, the end position is
     * reported once and polling stops.
     */
    public boolean autoPlay = true;

    public float volume = 1.0f;

    /** Playback speed handed to each prepared player. */
    public float speed = 1.0f;

    /** True from setDataSource until the player reports it is prepared. */
    public boolean preparing;

    public void setPreparing(boolean preparing) {
        this.preparing = preparing;
    }

    public static final int DEFAULT_VALUE = 0;

    public AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        // These two flags carry state between focus callbacks, so a later GAIN knows whether to
        // resume.
        public boolean mLossTransient = false;
        public boolean mWasPlaying = false;
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    LogHelper.print("IjkPlayerService", "AUDIOFOCUS_GAIN" + ": mLossTransient:" + mLossTransient);
                    // Resumes only after a transient loss that interrupted playback; for example,
                    // a transient loss while already paused leaves the player paused on GAIN.
                    if (mLossTransient) {
                        if (mWasPlaying) {
                            play();
                        }
                        mLossTransient = false;
                    }
                    break;
                // The duck case is handled like a full transient loss: playback pauses rather than
                // lowering volume.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    LogHelper.print("IjkPlayerService", "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                    mLossTransient = true;
                    mWasPlaying = isPlaying();
                    if (mWasPlaying) {
                        pause();
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    LogHelper.print("IjkPlayerService", "AUDIOFOCUS_LOSS_TRANSIENT");
                    mLossTransient = true;
                    mWasPlaying = isPlaying();
                    if (mWasPlaying) {
                        pause();
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    LogHelper.print("IjkPlayerService", "AUDIOFOCUS_LOSS");
                    // A permanent loss leaves mLossTransient unchanged, so a later GAIN resumes
                    // only if an earlier transient loss is still pending.
                    updateAudioFocus(false);
                    pause();
                    break;
                default: break;
            }
        }
    };

    public Handler handler;
    public Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // Returning here skips the repost, so polling stops until play() posts the task again.
            if(null == mediaPlayer){
                return;
            }
            if(null == callback){
                return;
            }
            long currentPos = mediaPlayer.getCurrentPosition();
            long totalPos = 0;
            if(null != mediaPlayer) totalPos = mediaPlayer.getDuration();
            // While playing it reports current position and duration, for example 30000 of 180000
            // ms, then reposts itself 1000 ms later.
            if(mediaPlayer.isPlaying()){
                callback.onSeek(mediaPlayer, currentPos, totalPos);
            } else {
                if(autoPlay){
                    callback.onSeek(mediaPlayer, totalPos, totalPos);
                    return;
                }
            }
            if(null != handler){
                handler.postDelayed(progressTask,1000);
            }
        }
    };

    /**
     * 设置Audio Focus
     */
    public final void updateAudioFocus(boolean focus) {
        if (null == audioManager) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        if (audioManager == null) return;

        if (focus) {
            // hasAudioFocus turns true only on a granted request; a denied request leaves it
            // false, and play() still starts the player.
            if (!hasAudioFocus) {
                int result = audioManager.requestAudioFocus(audioFocusListener,
                        AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    audioManager.setParameters("bgm_state=true");
                    hasAudioFocus = true;
                }
            }
        } else if (hasAudioFocus) {
            audioManager.abandonAudioFocus(audioFocusListener);
            audioManager.setParameters("bgm_state=false");
            hasAudioFocus = false;
        }

    }

    /**
     * Hands clients the service instance directly, so callers must be in the same process.
     */
    public class LocalBinder extends Binder {
        public IjkPlayerService getService() {
            return IjkPlayerService.this;
        }
    }

    /**
     * 释放所有player资源
     */
    public void release() {
        // Dereferences `handler` directly, so release needs onCreate to have run.
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            synchronized (playerLock) {
                usedPlayers.add(mediaPlayer);
            }
            // Clearing the field makes later play, pause and isPlaying calls skip the player.
            mediaPlayer = null;
        }
        if (usedPlayers.size() > 0) {
            executor.execute(new PlayerReleaser(IjkPlayerService.this));
        }
        if(null != handler){
            handler.removeCallbacks(progressTask);
        }
        // Must run before audioFocusListener is nulled, because abandoning focus passes that same
        // listener.
        updateAudioFocus(false);
        stopSelf();
        audioFocusListener = null;
    }

    // 获取系统cache路径下的fm文件路径
    public final String getCachePath(String fileName) {
        Context context = getApplicationContext();
        String cacheDirPath = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File path = context.getExternalCacheDir();
            if (path != null) cacheDirPath = path.getPath();
        } else {
            File path = context.getCacheDir();
            if (path != null) cacheDirPath = path.getPath();
        }
        if (TextUtils.isEmpty(cacheDirPath)) {
            return "";
        } else return cacheDirPath + "/fm/" + fileName;
    }

    /**
     * 当前播放状态
     */
    public boolean isPlaying() {
        if (null != mediaPlayer) return mediaPlayer.isPlaying();
        else return false;
    }

    /**
     * 暂停
     */
    public void pause() {
        if (null != mediaPlayer) {
            updateAudioFocus(false);
            mediaPlayer.pause();
            handler.removeCallbacks(progressTask);
        }
        // The callback hears onPause even when there is no player.
        if(callback != null) callback.onPause();
    }

    /**
     * 播放
     */
    public void play() {
        if (null != mediaPlayer) {
            updateAudioFocus(true);
            mediaPlayer.start();
            // Removing before posting keeps one pending progressTask, so repeated play() calls do
            // not speed up the ticks.
            handler.removeCallbacks(progressTask);
            handler.post(progressTask);
        }
        if(callback != null) callback.onPlay();
    }

    public PlayerCallback callback;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The Handler binds to the thread running onCreate, so progressTask and its callbacks run
        // on that thread.
        handler = new Handler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only stops the current player; it is not queued for release here.
        if(null != mediaPlayer) mediaPlayer.stop();
        if (executor != null) {
            executor.shutdown();
        }
    }
}
