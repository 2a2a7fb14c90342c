/*
 * Coordinates audio playback as a single instance held by SingletonHolder. Its constructor binds
 * the ijk player service, and service events reach playerCallback, which updates seekPosition and
 * the connector's retryCount, tells state listeners whether playback is running, and forwards the
 * events to registered PlayerCallbacks under lock. On completion it moves through the playlist by
 * calling playNext, which calls playProgram. playProgram checks the network, takes a media player
 * from the service's pool or creates one, and wires its listeners. It then hands retired players
 * to a PlayerReleaser and starts asynchronous preparation with a session header.
 */
package app.player;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.selmetix.log.log1.LogHelper;
import com.selmetix.sky.SkyProcessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import playlist.Playlist;
import player.PlayerListener;
import player.PlayerReleaser;
import player.PlayerServiceConnector;
import player.callback.FloatClickListener;
import player.callback.PlayerCallback;
import app.util.AppUtils2;
import app.bootstrap.WindApp;
import wind.deposit.bussiness.fm.network.Program;
import wind.deposit.bussiness.fm.player.IjkPlayerService;

/**
 * 负责调度playService
 */

public class PlayerManager {

    /**
     * Connector that holds the bound player service, the service connection, the connected flag,
     * retryCount and the callback that receives service events.
     */
    public PlayerServiceConnector playerController;

    /**监听播放状态的变化*/
    public List<PlayingChangeListener> stateListeners = new ArrayList<>();

    /**监听播放状态*/
    public List<PlayerCallback> listeners;

    public List<FloatClickListener> infoListeners;

    /**
     * When null, playNext and resume do nothing and getCurrentProgram returns null.
     */
    public Playlist playlist;

    public Context appContext;

    /**
     * Last known playback position: onSeek and pause set it, and it is reset to 0 when a track is
     * prepared, completes or fails.
     */
    public long seekPosition = 0L;

    /**
     * Private; SingletonHolder creates the instance. The service is bound through the application
     * context with auto-create, and connected records whether bindService accepted.
     */
    private PlayerManager() {
        appContext = WindApp.getApplication();
        playerController = new PlayerServiceConnector(appContext);
        // Service events reach this manager only through this callback; it is already initialized
        // because field initializers run before the constructor body.
        playerController.callback = playerCallback;
        if (playerController.connected) {
            throw new IllegalStateException("already connected");
        }
        playerController.connected = appContext.bindService(new Intent(appContext, IjkPlayerService.class),
                playerController.connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Registers a listener at most once; a listener already contained (by equals) is ignored, and
     * the list is created on first use under lock.
     */
    public void addListener(PlayerCallback listener) {
        synchronized (lock) {
            if (listeners == null) {
                listeners = new ArrayList<>();
            }
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * Removes only the first entry that is the same reference as the given listener, and does
     * nothing if no list has been created yet.
     */
    public void removeListener(PlayerCallback listener) {
        synchronized (lock) {
            if (listeners == null) {
                return;
            }
            Iterator<PlayerCallback> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                if (iterator.next() == listener) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * Guards listeners for add, remove and every dispatch; on completion, playNext also runs while
     * this lock is held.
     */
    public final Object lock = new Object();

    /**
     * Each dispatch copies the listener list under lock and calls every non-null entry from the
     * copy, so a listener that adds or removes listeners during its call does not disturb the
     * loop.
     */
    public PlayerCallback playerCallback = new PlayerCallback() {
        @Override
        public void onCacheUpdate(long cachePosition) {
            synchronized (lock) {
                List<PlayerCallback> list = listeners;
                if (list == null) {
                    return;
                }
                List<PlayerCallback> snapshot = new ArrayList<>(list);
                int size = snapshot.size();
                for (int i = 0; i < size; i++) {
                    PlayerCallback listener = snapshot.get(i);
                    if (listener != null) {
                        listener.onCacheUpdate(cachePosition);
                    }
                }
            }
        }

        @Override
        public void onComplete() {
            LogHelper.print("FMManager", "onComplete");
            // Sets retryCount to 6 and raises autoPlay; if no next program starts below, a later
            // resume replays the current program instead of unpausing the finished player.
            seekPosition = 0L;
            if(playerController != null) {
                playerController.retryCount = 6;
                if (playerController.playerService  != null)
                    playerController.playerService.autoPlay = true;
            }

            notifyStateListeners(false);

            synchronized (lock) {
                // playNext runs before listeners hear of completion, so any next program is
                // already being started through playProgram when they are called.
                playNext();
                List<PlayerCallback> list = listeners;
                if (list == null) {
                    return;
                }
                List<PlayerCallback> snapshot = new ArrayList<>(list);
                int size = snapshot.size();
                for (int i = 0; i < size; i++) {
                    PlayerCallback listener = snapshot.get(i);
                    if (listener != null) {
                        listener.onComplete();
                    }
                }
            }
        }

        @Override
        public void onComplete(boolean isAutoComplete) {
            LogHelper.print("FMManager", "onComplete");
            seekPosition = 0L;
            if(playerController != null) {
                playerController.retryCount = 6;
                if (playerController.playerService  != null)
                    playerController.playerService.autoPlay = true;
            }

            notifyStateListeners(false);

            synchronized (lock) {
                playNext();
                List<PlayerCallback> list = listeners;
                if (list == null) {
                    return;
                }
                List<PlayerCallback> snapshot = new ArrayList<>(list);
                int size = snapshot.size();
                for (int i = 0; i < size; i++) {
                    PlayerCallback listener = snapshot.get(i);
                    if (listener != null) {
                        listener.onComplete(isAutoComplete);
                    }
                }
            }
        }

        @Override
        public void onError() {
            LogHelper.print("FMManager", "onError");
            seekPosition = 0L;
            notifyStateListeners(false);

            // Every error also shows a long toast to the user before listeners are told.
            AppUtils2.showToast("播放出错，请稍后重试", Toast.LENGTH_LONG);

            synchronized (lock) {
                List<PlayerCallback> list = listeners;
                if (list == null) {
                    return;
                }
                List<PlayerCallback> snapshot = new ArrayList<>(list);
                int size = snapshot.size();
                for (int i = 0; i < size; i++) {
                    PlayerCallback listener = snapshot.get(i);
                    if (listener != null) {
                        listener.onError();
                    }
                }
            }
        }

        @Override
        public void onExit() {

        }

        @Override
        public void onPause() {
            LogHelper.print("FMManager", "onPause");
            notifyStateListeners(false);

            synchronized (lock) {
                List<PlayerCallback> list = listeners;
                if (list == null) {
                    return;
                }
                List<PlayerCallback> snapshot = new ArrayList<>(list);
                int size = snapshot.size();
                for (int i = 0; i < size; i++) {
                    PlayerCallback listener = snapshot.get(i);
                    if (listener != null) {
                        listener.onPause();
                    }
                }
            }
        }

        @Override
        public void onPlay() {
            LogHelper.print("FMManager", "onPlay");
            notifyStateListeners(true);

            synchronized (lock) {
                List<PlayerCallback> list = listeners;
                if (list == null) {
                    return;
                }
                List<PlayerCallback> snapshot = new ArrayList<>(list);
                int size = snapshot.size();
                for (int i = 0; i < size; i++) {
                    PlayerCallback listener = snapshot.get(i);
                    if (listener != null) {
                        listener.onPlay();
                    }
                }
            }
        }

        @Override
        public void onPrepared(IMediaPlayer player) {
            LogHelper.print("FMManager", "onPrepared");
            // A newly prepared track starts from position 0, and state listeners are told that
            // playback is on.
            seekPosition = 0L;

            notifyStateListeners(true);

            synchronized (lock) {
                List<PlayerCallback> list = listeners;
                if (list == null) {
                    return;
                }
                List<PlayerCallback> snapshot = new ArrayList<>(list);
                int size = snapshot.size();
                for (int i = 0; i < size; i++) {
                    PlayerCallback listener = snapshot.get(i);
                    if (listener != null) {
                        listener.onPrepared(player);
                    }
                }
            }
        }

        @Override
        public void onSeek(IMediaPlayer mp, long position, long duration) {
            // Records the sought position and sets retryCount to 3, the same value resume uses
            // when it unpauses.
            seekPosition = position;
            if(playerController != null) {
                playerController.retryCount = 3;
            }

            synchronized (lock) {
                List<PlayerCallback> list = listeners;
                if (list == null) {
                    return;
                }
                List<PlayerCallback> snapshot = new ArrayList<>(list);
                int size = snapshot.size();
                for (int i = 0; i < size; i++) {
                    PlayerCallback listener = snapshot.get(i);
                    if (listener != null) {
                        listener.onSeek(mp, position, duration);
                    }
                }
            }
        }
    };

    /**
     * False whenever the connector or its service is missing; otherwise asks the service.
     */
    public boolean isPlaying() {
        boolean result = false;
        if (playerController != null) {
            result = playerController.playerService != null && playerController.playerService.isPlaying();
        }
        return result;
    }

    /**
     * Saves the position, then sets retryCount to 4 as a paused marker, which later only onSeek
     * (3), resume (3), onComplete (6) and playProgram (1) change; the service is paused only if it
     * is playing.
     */
    public void pause() {

        long currentPos = 0;
        boolean isPausing = false;

        if (playerController != null
                && playerController.retryCount == 4) {
            isPausing = true;
        }

        // Example: pausing at 5000 ms saves 5000; a second pause with no seek, resume or new
        // program in between sees retryCount 4 and keeps 5000 instead of reading the player again.
        // Without a player the saved position is 0.
        if (isPausing) {
            currentPos = seekPosition;
        } else if (playerController != null) {
            IjkPlayerService service = playerController.playerService;
            if (service != null && service.mediaPlayer != null) {
                currentPos = service.mediaPlayer.getCurrentPosition();
            }
        }

        this.seekPosition = currentPos;

        if (playerController != null) {
            playerController.retryCount = 4;
            IjkPlayerService service = playerController.playerService;
            if (service != null && service.isPlaying()) {
                playerController.playerService.pause();
            }
        }

    }

    /**
     * Does nothing if the connector is null. If the service's autoPlay is true, the current
     * playlist program is played from scratch; onComplete leaves autoPlay set when no next program
     * starts. Otherwise retryCount becomes 3 and the existing player is unpaused.
     */
    public void resume() {
        if (playerController != null) {

            boolean autoPlay = false;

            if (playerController != null) {
                if (playerController.playerService != null) {
                    autoPlay = playerController.playerService.autoPlay;
                }
            } else {
                autoPlay = true;
            }

            if (autoPlay) {
                if (playlist != null) {
                    if (playlist != null && playlist.getCurrentProgram() != null) {
                        playProgram(playlist.getCurrentProgram());
                    }
                }
            } else {
                playerController.retryCount = 3;
                if (playerController.playerService != null) {
                    playerController.playerService.play();
                }
            }
        }

    }


    /**
     * Advances only when a next entry exists: with 3 programs and index 2, nextIndex 3 is not
     * below size 3, so the index stays and nothing plays.
     */
    public void playNext() {
        Program program = null;
        List<Program> programs = playlist != null ? playlist.programs : null;
        if (programs != null) {
            int nextIndex = playlist.index + 1;
            if (programs.size() > nextIndex) {
                playlist.index = nextIndex;
                program = playlist.programs.get(nextIndex);
            }
        }
        if (program != null) {
            playProgram(program);
        }
    }

    public Program getCurrentProgram() {
        if (playlist != null) {
            return playlist.getCurrentProgram();
        } else {
            return null;
        }
    }

    /**
     * Does nothing below API 23 (Build.VERSION_CODES.M). Returns after setting retryCount if the
     * service is not yet bound.
     */
    public final void playProgram(Program program) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (appContext != null) {
                ConnectivityManager connectivityManager =
                        (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                Network activeNetwork;
                NetworkCapabilities capabilities;
                // 1：WiFi，2：移动网络，-1：其他网络，0：无法获取网络信息
                int networkType;
                // Only -1, an active network that is neither Wi-Fi nor cellular, blocks playback
                // here; 0, meaning no network information, still goes on to the URL and
                // connectivity checks.
                if (connectivityManager != null && (activeNetwork = connectivityManager.getActiveNetwork()) != null
                        && (capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)) != null) {
                    networkType = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ? 1
                            : capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ? 2 : -1;
                } else {
                    networkType = 0;
                }
                if (networkType != -1) {

                    // A null program or empty URL is reported through playerCallback.onComplete,
                    // which calls playNext, so such an entry is skipped in favour of the next
                    // program.
                    if (program != null && !TextUtils.isEmpty(program.getPlayUrl())) {

                        String playUrl = program.getPlayUrl();

                        // If AppUtils2 reports no network, the connector's callback, which the
                        // constructor set to playerCallback, gets onError and playback stops here;
                        // if that callback is null, the code goes on regardless.
                        if (!AppUtils2.isNetworkAvailable()) {
                            PlayerCallback callback = playerController.callback;
                            if (callback != null) {
                                callback.onError();
                                return;
                            }
                        }
                        playerController.retryCount = 1;
                        IjkPlayerService service = playerController.playerService;
                        if (service != null) {
                            boolean hasRoom;
                            synchronized (service.playerLock) {
                                // Caps the pool at 4 players counting idle and used ones: with 2
                                // idle and 2 used, 4 > 4 is false.
                                hasRoom = 4 > service.idlePlayers.size() + service.usedPlayers.size();
                            }
                            // A new player is still created at the cap when the idle queue is
                            // empty, so the poll below finds one.
                            if (hasRoom || service.idlePlayers.isEmpty()) {
                                IjkMediaPlayer player = new IjkMediaPlayer();
                                LogHelper.print("IjkPlayerService", "createMediaPlayer");
                                // Options start playback on prepare, turn off packet buffering,
                                // and put the cache file and cache map under the service's cache
                                // path.
                                player.setOption(4, "start-on-prepared", 1L);
                                player.setOption(1, "http-detect-range-support", 0L);
                                player.setOption(1, "analyzemaxduration", 100L);
                                player.setOption(1, "probesize", 4096L);
                                player.setOption(1, "flush_packets", 1L);
                                player.setOption(4, "packet-buffering", 0L);
                                player.setOption(4, "soundtouch", 0L);
                                player.setOption(1, "max-buffer-size", 1024L);
                                player.setOption(4, "max_cached_duration", 100L);
                                player.setOption(4, "infbuf", 1L);
                                player.setOption(1, "fflags", "nobuffer");
                                player.setOption(1, "cache_file_path", service.getCachePath("1.tmp"));
                                player.setOption(1, "cache_map_path", service.getCachePath("2.tmp"));
                                player.setOption(1, "parse_cache_map", 1L);
                                player.setOption(1, "auto_save_map", 1L);
                                player.setOption(1, "dns_cache_clear", 1L);
                                player.setAudioStreamType(3);
                                synchronized (service.playerLock) {
                                    service.idlePlayers.add(player);
                                    LogHelper.print("IjkPlayerService", "media player size: " + service.idlePlayers.size());
                                }
                            }
                            // The current player, if any, is retired into usedPlayers before it is
                            // replaced.
                            if (service.mediaPlayer != null) {
                                synchronized (service.playerLock) {
                                    service.usedPlayers.add(service.mediaPlayer);
                                }
                            }
                            LogHelper.print("IjkPlayerService",
                                    "available media player size: " + service.idlePlayers.size());
                            synchronized (service.playerLock) {
                                // The head of the idle queue becomes mediaPlayer, and a single
                                // PlayerListener routes all of its events to the service callback.
                                IjkMediaPlayer player = service.mediaPlayer = service.idlePlayers.poll();
                                PlayerListener playerListener = new PlayerListener(service.callback);
                                player.setOnPreparedListener(playerListener);
                                service.mediaPlayer.setOnInfoListener(playerListener);
                                service.mediaPlayer.setOnSeekCompleteListener(playerListener);
                                service.mediaPlayer.setOnBufferingUpdateListener(playerListener);
                                service.mediaPlayer.setOnErrorListener(playerListener);
                                service.mediaPlayer.setOnCompletionListener(playerListener);
                                service.mediaPlayer.setOnNativeInvokeListener(playerListener);
                            }
                            // Retired players are handed to a PlayerReleaser on the service
                            // executor.
                            if (service.usedPlayers.size() > 0) {
                                service.executor.execute(new PlayerReleaser(service));
                            }
                            // The session id goes into the stream request headers. Any failure
                            // here is logged and reported as an error, and autoPlay is left as is.
                            try {
                                service.setPreparing(true);
                                HashMap<String, String> headers = new HashMap<>();
                                headers.put("wind.sessionid", SkyProcessor.getInstance().getSessionID());
                                service.mediaPlayer.setDataSource(playUrl, headers);
                                service.mediaPlayer.setSpeed(service.speed);
                                service.mediaPlayer.prepareAsync();
                                // prepareAsync returns without waiting; the prepared event arrives
                                // later through the PlayerListener, while progressTask is posted
                                // to the service handler.
                                service.handler.post(service.progressTask);
                            } catch (Exception e) {
                                e.printStackTrace();
                                service.setPreparing(false);
                                if (playerCallback != null) {
                                    playerCallback.onError();
                                }
                                return;
                            }
                            // autoPlay is cleared only once preparation has started, so a later
                            // resume unpauses this player rather than replaying the program.
                            service.autoPlay = false;
                        }
                        return;
                    }
                    if (playerCallback != null) {
                        playerCallback.onComplete();
                    }
                    return;
                }
            }
            // Reached when appContext is null or the network type is -1.
            AppUtils2.showToast("没有网络，请检查网络连接后重试", Toast.LENGTH_LONG);
            if (playerCallback != null) {
                playerCallback.onError();
            }
        }
    }

    private void notifyStateListeners(boolean playing) {
        if (stateListeners != null && !stateListeners.isEmpty()) {
            for (PlayingChangeListener listener : stateListeners) {
                listener.onPlayingChanged(playing);
            }
        }
    }

    /**
     * Receives true on play and prepare, and false on pause, completion and error.
     */
    public interface PlayingChangeListener{
        void onPlayingChanged(boolean state);
    }

    /**
     * The instance, and with it the service binding, is created when SingletonHolder is first
     * accessed, by the JVM's class initialization.
     */
    public static class SingletonHolder {
        public static final PlayerManager instance = new PlayerManager();
    }
}
