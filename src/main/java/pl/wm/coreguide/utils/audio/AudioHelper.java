/*
 * Wraps one shared MediaPlayer in a process-wide singleton that plays one track at a time, from an
 * asset descriptor or a URL, and reports to one listener. A caller first calls setup with a
 * source, then calls onClick to toggle play and pause. The first toggle after setup starts
 * asynchronous preparation, and onPrepared begins playback only if the latest toggle still asks
 * for it. While audio plays, a Timer posts a message every second to the Handler, which reports
 * the position in whole seconds. The isPrepared and isPlaying flags carry the player state between
 * these calls.
 */
package pl.wm.coreguide.utils.audio;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

import pl.wm.mobilneapi.util.Log;

public class AudioHelper implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener {

    public interface AudioListener {
        void onAudioStarted(int duration);
        void onProgressUpdate(int seconds);
        void onAudioCompleted();
        void onBufferUpdate(int seconds);
    }

    private int duration;
    private MediaPlayer player;
    private AudioListener audioListener;
    private Timer timer;
    private boolean isPrepared;
    private boolean isPlaying;

    //region Handler

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (audioListener != null) {
                // Integer division truncates before rounding, so a position of 2999 ms is reported
                // as 2 seconds.
                audioListener.onProgressUpdate(Math.round(player.getCurrentPosition() / 1000));
            }
        }
    };

    //endregion

    //region Constructor

    private AudioHelper() {
        player = new MediaPlayer();
        // This Timer exists so that stopTimer has something to cancel before playback has ever
        // started.
        timer = new Timer();
        init();
    }

    private static class InstanceHolder {
        /**
         * The JVM creates this instance once, during class initialization, on the first call to
         * getInstance.
         */
        private static final AudioHelper INSTANCE = new AudioHelper();
    }

    public static AudioHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    //endregion

    //region Public methods

    public AudioHelper init() {
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnCompletionListener(this);
        return this;
    }

    public void setAudioListener(AudioListener listener) {
        this.audioListener = listener;
    }

    //endregion

    //region Handling play

    public boolean onClick() {
        // The intent flips first, so the return value tells the caller whether playback is now
        // wanted.
        isPlaying = !isPlaying;
        if (!isPrepared) {
            try {
                // Playback does not start here; onPrepared starts it once preparation finishes.
                // prepareAsync throws IllegalStateException when the player has no data source
                // set.
                player.prepareAsync();
                isPrepared = true;
            } catch (IllegalStateException e) {
                isPlaying = false; // no track was set up to play
            }
        } else {
            if (isPlaying) {
                // This check avoids calling start twice and scheduling a second progress timer
                // while audio is already playing.
                if (!player.isPlaying()) {
                    player.start();
                    startTimer();
                }
            } else {
                player.pause();
                stopTimer();
            }
        }
        return isPlaying;
    }

    public void setup(AssetFileDescriptor afd) {
        Log.d(this.getClass().getSimpleName(), "Setup from assets.");
        isPlaying = false;
        // reset puts the player back in the idle state, which setDataSource requires. Clearing
        // isPrepared makes the next onClick prepare again.
        player.reset();
        isPrepared = false;
        try {
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());
        } catch (Exception e) {
            // A failure is only printed. The next onClick then hits the IllegalStateException
            // branch and reports that nothing is playing.
            e.printStackTrace();
        }
    }

    public void setup(String url) {
        Log.d(this.getClass().getSimpleName(), "Setup from url.");
        isPlaying = false;
        player.reset();
        isPrepared = false;
        try {
            player.setDataSource(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startTimer() {
        // A cancelled Timer cannot be scheduled again, so each start creates a new one. The first
        // tick fires immediately and later ticks come every 1000 ms.
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                handler.obtainMessage(1).sendToTarget();
            }
        }, 0, 1000);
    }

    private void stopTimer() {
        timer.cancel();
    }

    //endregion

    //region MediaPlayer Listeners

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Duration is converted to whole seconds; for example, 185400 ms becomes 185.
        duration = mp.getDuration() / 1000;
        // If the user paused before preparation finished, the track stays prepared but silent.
        if (isPlaying) {
            if (audioListener != null) {
                audioListener.onAudioStarted(duration);
            }
            mp.start();
            startTimer();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // At completion the player is no longer playing, so stop only clears isPlaying and leaves
        // isPrepared true. The next onClick then calls start, which plays the track again from the
        // beginning.
        stop();
        stopTimer();
        if (audioListener != null) {
            // The full duration is sent so that progress shows the end of the track rather than
            // the last one-second tick.
            audioListener.onProgressUpdate(duration);
            audioListener.onAudioCompleted();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (audioListener != null) {
            // The buffered percentage is turned into seconds; for example, 40% of a 200 s track
            // gives 80.
            audioListener.onBufferUpdate((int) ((percent / 100.0f) * duration));
        }
    }

    //endregion

    //region Stop , reset

    public void stop() {
        isPlaying = false;
        // The player is touched only while it is actually playing. A paused player keeps its
        // state, and only the flag is cleared.
        if (player.isPlaying()) {
            player.stop();
            isPrepared = false;
            stopTimer();
        }
    }

    public void reset() {
        isPlaying = false;
        if (player.isPlaying()) {
            player.reset();
            isPrepared = false;
            stopTimer();
        }
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    //endregion
}
