/*
 * Robolectric tests that drive the real activities: the launcher path through TransitActivity, the
 * song list in MainActivity and the BvPlayerView it hosts. setUp captures every MediaPlayer the
 * player creates through ShadowMediaPlayer's create listener. Helpers register fake media for a
 * song's path, scroll a row into view and advance the main looper, so timed behavior such as the
 * one-second ticker runs through idleFor instead of real waiting.
 */
package com.wellerex.mp3.songs;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellerex.mp3.happynacho.BvAudio;
import com.wellerex.mp3.happynacho.BvPlayerView;
import com.wellerex.mp3.happynacho.wellerexPlayerExceptions.AudioListNullPointerException;
import com.wellerex.mp3.happynacho.wellerexPlayerExceptions.AudioUrlInvalidException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/* The app as the phone runs it: the launcher activity, then the songs. */
@RunWith(RobolectricTestRunner.class)
public class SongsAppTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private RecyclerView list;
    private BvPlayerView player;
    /**
     * Set by the create listener, so it is the most recently created player, and null until a song
     * is first played.
     */
    private MediaPlayer mediaPlayer;

    @Before
    public void setUp() {
        // Registered before the activity is built, so every player created from then on is
        // captured.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer created, ShadowMediaPlayer shadow) {
                mediaPlayer = created;
            }
        });
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        player = (BvPlayerView) activity.findViewById(R.id.bvplayer);
    }

    private BvAudio playable(int position) {
        // The default media lasts 10000 ms and prepares with no delay, so idleFor(0) is enough to
        // reach onPrepared.
        return playable(position, new ShadowMediaPlayer.MediaInfo(10000, 0));
    }

    private BvAudio playable(int position, ShadowMediaPlayer.MediaInfo info) {
        BvAudio bvAudio = player.getMyPlaylist().get(position);
        // Keyed by the same path string BvPlayerView passes to setDataSource, so the shadow can
        // prepare this song; paths with nothing registered fail in setDataSource.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(bvAudio.getPath()), info);
        return bvAudio;
    }

    private View row(int position) {
        // Scrolling and idling lay the row out; findViewHolderForAdapterPosition gives null for
        // rows that are not laid out.
        list.scrollToPosition(position);
        idleFor(0);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String rowTitle(int position) {
        return ((TextView) row(position).findViewById(R.id.audio_title)).getText().toString();
    }

    private int rowProgress(int position) {
        return ((ProgressBar) row(position).findViewById(R.id.audio_progress)).getProgress();
    }

    private String playerTitle() {
        return ((TextView) player.findViewById(R.id.bv_title)).getText().toString();
    }

    private void idleFor(long millis) {
        // Runs every main-looper task due within the given time, which is how the MediaPlayer
        // callbacks and the ticker advance.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private ShadowNotificationManager notifications() {
        return shadowOf(activity.getSystemService(NotificationManager.class));
    }

    @Test
    public void launcherLeadsThroughInterstitialToSongs() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(TransitActivity.class.getName(), launch.getComponent().getClassName());
        TransitActivity transit = Robolectric.buildActivity(TransitActivity.class, launch).setup().get();
        assertNotNull(transit.findViewById(R.id.adView));

        transit.findViewById(R.id.to_mainac).performClick();

        assertTrue(transit.mInterstitialAd.isLoaded());
        Intent next = shadowOf(transit).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNull(shadowOf(transit).getNextStartedActivity());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // 24 is the size of the playlist MainActivity builds.
        assertEquals(24, ((RecyclerView) main.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void listShowsTheSongsInPlaylistOrder() {
        assertEquals(24, list.getAdapter().getItemCount());
        assertEquals("Nacho ft Yandel ft Bad Bunny - Bailame (Remix)", rowTitle(0));
        for (int i = 0; i < 24; i++) {
            assertEquals(player.getMyPlaylist().get(i).getTitle(), rowTitle(i));
        }
    }

    @Test
    public void tapOnRowPlaysThatSong() {
        BvAudio song = playable(2);
        row(2).performClick();
        // The zero-delay prepare runs here, so onPrepared has started playback and set the title.
        idleFor(0);
        assertTrue(mediaPlayer.isPlaying());
        assertEquals(song.getTitle(), playerTitle());
    }

    @Test
    public void playingRowShowsProgressUntilCompletion() {
        // The media lasts 10000 ms. After 5000 ms about half has played, so the row's bar, whose
        // full value is 1000, lies strictly between 0 and 1000. By 11000 ms completion reports the
        // position as the duration, giving exactly 1000.
        playable(1);
        row(1).performClick();
        idleFor(5000);
        int half = rowProgress(1);
        assertTrue(half > 0 && half < 1000);
        idleFor(6000);
        assertEquals(1000, rowProgress(1));
        // Progress is kept per audio, so the other rows stay at 0.
        assertEquals(0, rowProgress(0));
    }

    @Test
    public void playButtonStartsFirstSongThenPausesAndContinues() {
        // With nothing chosen, the first click plays entry 0. Pausing removes the ticker, so the
        // row holds still for 3000 ms, and after resuming the next tick one second later raises
        // it.
        BvAudio first = playable(0);
        View button = player.findViewById(R.id.bv_play_pause);
        button.performClick();
        idleFor(2000);
        assertEquals(first.getTitle(), playerTitle());
        int paused = rowProgress(0);
        assertTrue(paused > 0);

        button.performClick();
        assertFalse(mediaPlayer.isPlaying());
        idleFor(3000);
        assertEquals(paused, rowProgress(0));

        button.performClick();
        assertTrue(mediaPlayer.isPlaying());
        idleFor(1000);
        assertTrue(rowProgress(0) > paused);
    }

    @Test
    public void deleteRemovesSongFromPlaylistAndList() {
        BvAudio song = playable(0);
        // The playing song is deleted. updateProgress ignores audios no longer in the list, so
        // after 3000 ms of ticks the new row 0, the next song, still shows 0.
        row(0).performClick();
        row(0).findViewById(R.id.audio_delete).performClick();

        assertEquals("Delete song at position 0", ShadowToast.getTextOfLatestToast());
        assertFalse(player.getMyPlaylist().contains(song));
        assertEquals(23, list.getAdapter().getItemCount());
        idleFor(3000);
        assertEquals(player.getMyPlaylist().get(0).getTitle(), rowTitle(0));
        assertEquals(0, rowProgress(0));
    }

    @Test
    public void unplayablePathsShowToastAndAppGoesOn() {
        // Song 4 has no media registered, so setDataSource fails at once and the toast appears
        // without idling. Song 5 prepares but raises an error 2000 ms in, which reaches onError
        // through the shadow's scheduled error.
        BvAudio missing = player.getMyPlaylist().get(4);
        row(4).performClick();
        assertEquals(missing.getPath() + " with problems", ShadowToast.getTextOfLatestToast());

        ShadowMediaPlayer.MediaInfo failing = new ShadowMediaPlayer.MediaInfo(10000, 0);
        failing.scheduleErrorAtOffset(2000, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        BvAudio broken = playable(5, failing);
        row(5).performClick();
        idleFor(3000);
        assertEquals(broken.getPath() + " with problems", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingPostsNotificationOfCurrentSong() {
        // With no song chosen, pausing must post nothing; after one starts, pausing must post a
        // notification titled with it.
        controller.pause();
        assertEquals(0, notifications().size());
        controller.resume();

        BvAudio song = playable(3);
        row(3).performClick();
        idleFor(0);
        controller.pause();
        Notification posted = notifications().getAllNotifications().get(0);
        assertEquals(song.getTitle(), posted.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void destroyReleasesPlayer() {
        playable(0);
        row(0).performClick();
        idleFor(0);
        // END is the shadow state reached after release(), and the notification must be gone as
        // well.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mediaPlayer).getState());
        assertEquals(0, notifications().size());
    }

    @Test
    public void menuOpensVideosShareFacebookAndMoreApps() {
        // A PopupMenu supplies an empty Menu that onCreateOptionsMenu can inflate into.
        Menu menu = new PopupMenu(activity, list).getMenu();
        activity.onCreateOptionsMenu(menu);
        assertEquals(4, menu.size());
        ShadowActivity shadow = shadowOf(activity);

        shadow.clickMenuItem(R.id.Videos);
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(activity.getString(R.string.UrlVideos), intent.getDataString());

        shadow.clickMenuItem(R.id.action_settings);
        intent = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, intent.getAction());
        Intent send = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text must end with the app's package id.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.wellerex.mp3.songs"));

        shadow.clickMenuItem(R.id.Songs);
        assertEquals(activity.getString(R.string.Urlfacebook), shadow.getNextStartedActivity().getDataString());

        shadow.clickMenuItem(R.id.MoreApps);
        assertTrue(shadow.getNextStartedActivity().getDataString().endsWith("developer?id=Example+Studio"));
    }

    @Test
    public void emptyPlaylistAndInvalidUrlAreRefused() {
        // An empty list and a string that is not a URL hit the two guard clauses.
        try {
            player.initPlaylist(new ArrayList<BvAudio>());
            fail();
        } catch (AudioListNullPointerException expected) {
        }
        try {
            BvAudio.createFromURL("No song", "not a url");
            fail();
        } catch (AudioUrlInvalidException expected) {
        }
    }
}
