/*
 * Plays the audios of a playlist one at a time on a single MediaPlayer, driving the play/pause
 * button, the title text and a status listener. playAudio resets the player, sets the audio's path
 * and prepares it asynchronously; onPrepared then starts playback, and a Runnable on the Handler
 * reports the position every second until a pause, completion, error or kill removes it. The
 * prepared flag and currentAudio, shared by the click handler and the callbacks, decide whether a
 * click pauses, resumes, retries or starts the first audio. Both listeners and initPlaylist must
 * be set up before playback, since they are used without null checks.
 */
package com.wellerex.mp3.happynacho;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellerex.mp3.happynacho.wellerexPlayerExceptions.AudioListNullPointerException;

import java.io.IOException;
import java.util.List;

/**
 * <p>Streams its playlist's audios on a MediaPlayer, showing the title and a play/pause button.</p>
 */
public class BvPlayerView extends LinearLayout implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private static final String CHANNEL_ID = "bvplayer";
    private static final int NOTIFICATION_ID = 1;

    private final TextView title;
    private final Button playPause;
    private final Handler handler = new Handler();
    /**
     * Reposts itself every 1000 ms. start posts the first run and stopTicker removes it; every
     * start in this class follows a stopTicker, so only one chain is pending.
     */
    private final Runnable timeTicker = new Runnable() {
        @Override
        public void run() {
            statusListener.onTimeChangedStatus(status(mediaPlayer.getCurrentPosition()));
            handler.postDelayed(this, 1000);
        }
    };

    private List<BvAudio> playlist;
    private OnInvalidPathListener invalidPathListener;
    private JcPlayerViewStatusListener statusListener;
    private MediaPlayer mediaPlayer;
    private BvAudio currentAudio;
    /**
     * True from onPrepared until the next playAudio, onError or kill; it guards every call that
     * needs a prepared MediaPlayer.
     */
    private boolean prepared;

    public interface OnInvalidPathListener {
        void onPathError(BvAudio bvAudio);
    }

    public interface JcPlayerViewStatusListener {
        void onPausedStatus(BvStatus bvStatus);

        void onContinueAudioStatus(BvStatus bvStatus);

        void onPlayingStatus(BvStatus bvStatus);

        void onTimeChangedStatus(BvStatus bvStatus);

        void onCompletedAudioStatus(BvStatus bvStatus);

        void onPreparedAudioStatus(BvStatus bvStatus);
    }

    public BvPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.bv_player_view, this);
        title = (TextView) findViewById(R.id.bv_title);
        playPause = (Button) findViewById(R.id.bv_play_pause);
        playPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cases are tried in order: playing pauses; prepared but not playing resumes,
                // which after completion restarts from the beginning, as MediaPlayer does; not
                // prepared with an audio chosen (after an error, or during preparation) prepares
                // it again; with nothing chosen, the first entry plays.
                if (prepared && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    stopTicker();
                    statusListener.onPausedStatus(status(mediaPlayer.getCurrentPosition()));
                } else if (prepared) {
                    start();
                    statusListener.onContinueAudioStatus(status(mediaPlayer.getCurrentPosition()));
                } else if (currentAudio != null) {
                    playAudio(currentAudio);
                } else if (!playlist.isEmpty()) {
                    playAudio(playlist.get(0));
                }
            }
        });
    }

    public void initPlaylist(List<BvAudio> playlist) {
        // A null list and an empty list raise the same exception.
        if (playlist == null || playlist.isEmpty()) {
            throw new AudioListNullPointerException();
        }
        // The caller's list is stored, not copied, so removeAudio and the caller see the same
        // changes.
        this.playlist = playlist;
    }

    public List<BvAudio> getMyPlaylist() {
        return playlist;
    }

    public void registerInvalidPathListener(OnInvalidPathListener invalidPathListener) {
        this.invalidPathListener = invalidPathListener;
    }

    public void registerStatusListener(JcPlayerViewStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public void playAudio(BvAudio bvAudio) {
        // Clearing prepared first means a click during the asynchronous prepare restarts this
        // audio instead of calling start on a player that is not ready.
        stopTicker();
        currentAudio = bvAudio;
        prepared = false;
        // One MediaPlayer is created lazily with this view as its listener and then reused; reset
        // returns it to the idle state, where setDataSource is allowed again.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
        } else {
            mediaPlayer.reset();
        }
        try {
            mediaPlayer.setDataSource(bvAudio.getPath());
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException e) {
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void removeAudio(BvAudio bvAudio) {
        playlist.remove(bvAudio);
    }

    public void createNotification() {
        // Nothing is posted before any audio has been chosen.
        if (currentAudio == null) {
            return;
        }
        NotificationManager manager = notificationManager();
        // From Android O a notification needs a channel; the fixed NOTIFICATION_ID makes each call
        // replace the previous notification instead of adding one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Player", NotificationManager.IMPORTANCE_LOW));
        }
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(getContext(), CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(currentAudio.getTitle())
                .build());
    }

    /**
     * Releases the player and drops the reference so a later playAudio builds a fresh one, and
     * removes the notification posted by createNotification.
     */
    public void kill() {
        stopTicker();
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        notificationManager().cancel(NOTIFICATION_ID);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        // Both reports use position 0. The title is set only here, so it changes once the audio is
        // ready, not when it is chosen.
        statusListener.onPreparedAudioStatus(status(0));
        start();
        statusListener.onPlayingStatus(status(0));
        title.setText(currentAudio.getTitle());
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stopTicker();
        // The position is reported as the full duration, so a 10000 ms audio ends as status(10000
        // of 10000), a fraction of exactly 1.
        statusListener.onCompletedAudioStatus(status(mp.getDuration()));
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        stopTicker();
        prepared = false;
        invalidPathListener.onPathError(currentAudio);
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    private void start() {
        mediaPlayer.start();
        playPause.setText(R.string.pause);
        // The first tick comes 1000 ms after start, not at once.
        handler.postDelayed(timeTicker, 1000);
    }

    private void stopTicker() {
        handler.removeCallbacks(timeTicker);
        playPause.setText(R.string.play);
    }

    private BvStatus status(long position) {
        // Reads the duration from the player at the moment of the call and needs currentAudio to
        // be set.
        return new BvStatus(currentAudio, mediaPlayer.getDuration(), position);
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
