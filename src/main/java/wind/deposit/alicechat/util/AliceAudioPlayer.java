/*
 * Plays a recorded voice clip from the file at audioPath, sending it to either the loudspeaker or
 * the earpiece, and switches between the two from proximity sensor readings. A near reading calls
 * setSpeakerOn(false) and a far one calls setSpeakerOn(true); each switch resets the player and
 * restarts the clip from the file on the stream type that matches the route. Start and stop are
 * reported to voiceTarget as a VoiceView. When the clip finishes, stopPlayback abandons audio
 * focus, resets the player, notifies the view and unregisters the sensor listener. Callers assign
 * the public fields, including mediaPlayer and audioPath, before startPlayback, and InstanceHolder
 * keeps one shared player.
 */
package wind.deposit.alicechat.util;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.selmetix.log.log1.LogHelper;
import com.selmetix.log.log1.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import wind.deposit.alicechat.view.VoiceView;

/**
 * 播放声音控件
 */

public class AliceAudioPlayer implements SensorEventListener,
        MediaPlayer.OnCompletionListener {

    public enum AudioOutputType {
        EARPIECE,
        SPEAKER
    }

    public static class InstanceHolder {
        /**
         * Built when InstanceHolder is first loaded, so every caller that goes through the holder
         * gets the same player.
         */
        public static AliceAudioPlayer instance = new AliceAudioPlayer();
    }

    public AudioManager am;
    public SensorManager sensorManager;
    public Sensor proximitySensor;
    public MediaPlayer mediaPlayer;
    public VoiceTarget voiceTarget;
    public String audioPath;
    public VoiceView voiceView;
    /**
     * Defaults to SPEAKER; while it is EARPIECE, onSensorChanged ignores every event.
     */
    public AudioOutputType outputType = AudioOutputType.SPEAKER;


    public AliceAudioPlayer() {
    }


    /**
     * With true, the music volume is set to its current value with no flags and playback restarts
     * on STREAM_MUSIC. With false, audio is routed to the earpiece first. If am is unset, nothing
     * happens at all.
     */
    public final void setSpeakerOn(boolean that) {
        if (am == null) {
            return;
        }
        if (that) {
            am.setSpeakerphoneOn(true);
            am.setMode(AudioManager.MODE_NORMAL);
            am.setStreamVolume(AudioManager.STREAM_MUSIC,
                    am.getStreamVolume(AudioManager.STREAM_MUSIC),
                    0);
            startPlayback(AudioOutputType.SPEAKER);
        } else {
            enableEarpiece();
            startPlayback(AudioOutputType.EARPIECE);
        }
    }


    /**
     * In-communication mode with the speakerphone off sends the voice-call stream to the earpiece,
     * and the call volume is raised to its maximum.
     */
    public final void enableEarpiece() {
        am.setSpeakerphoneOn(false);
        am.setMode(AudioManager.MODE_IN_COMMUNICATION);
        am.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                am.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
                0);

    }


    public final void startPlayback(AudioOutputType type) {
        // Returns the player to idle so that a new data source can be set, even in the middle of
        // playback.
        mediaPlayer.reset();
        try {
            File file = new File(audioPath);
            FileInputStream inputStream = new FileInputStream(file);
            try {
                mediaPlayer.setDataSource(inputStream.getFD());
            } finally {
                inputStream.close();
            }
            if (type == AudioOutputType.EARPIECE) {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            } else {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
            // Preparation runs asynchronously; the player starts in the prepared listener, which
            // then tells the view.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(mp -> {
                mp.start();
                if (voiceTarget != null) {
                    ((VoiceView) voiceTarget).onPlaybackStarted();
                }
            });

        } catch (IllegalArgumentException e) {
            // Every failure is printed and saved to the log, and none is rethrown, so the caller
            // gets no signal that playback did not start.
            e.printStackTrace();
            Logger.getInstance().saveThrowableLog(AliceAudioPlayer.class.getName(), e);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Logger.getInstance().saveThrowableLog(AliceAudioPlayer.class.getName(), e);
        } catch (IOException e) {
            e.printStackTrace();
            Logger.getInstance().saveThrowableLog(AliceAudioPlayer.class.getName(), e);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.getInstance().saveThrowableLog(AliceAudioPlayer.class.getName(), e);
        }
    }


    public void stopPlayback() {
        if (am != null) {
            am.abandonAudioFocus(null);
        }

        if ((mediaPlayer != null)
                && mediaPlayer.isPlaying()) {
            // The player is reset only while playing; an idle or paused player is left as it is.
            mediaPlayer.reset();
        }

        if (voiceTarget != null) {
            ((VoiceView) voiceTarget).onPlaybackStopped();
        }

        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }


    @Override
    public void onCompletion(MediaPlayer mp) {
        LogHelper.e("VoiceView",
                "onCompletion:" + mp.getCurrentPosition());
        stopPlayback();
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        if (outputType == AudioOutputType.EARPIECE || event.values == null) {
            return;
        }
        if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            // For example, on a sensor with a maximum range of 5, a reading of 0 counts as near
            // and selects the earpiece, while a reading of 5 selects the speaker.
            if ((event.values[0] < proximitySensor.getMaximumRange())) {
                setSpeakerOn(false);
            } else {
                setSpeakerOn(true);
            }
        }
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }


    public interface VoiceTarget {
    }
}
