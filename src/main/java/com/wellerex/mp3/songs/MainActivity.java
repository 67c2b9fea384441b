/*
 * Builds a fixed list of streamed songs, hands it to the player view and shows it in a
 * RecyclerView whose rows play or remove entries by position. Player status callbacks turn the
 * current position into a 0–1 progress fraction that is pushed back into the adapter on the UI
 * thread. onCreate must run first, since every other method uses the player, list and adapter it
 * sets up. Lifecycle hooks create a notification when the activity pauses and kill the player when
 * it is destroyed. The options menu opens external pages or a share chooser.
 */
package com.wellerex.mp3.songs;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.wellerex.mp3.happynacho.BvAudio;
import com.wellerex.mp3.happynacho.BvPlayerView;
import com.wellerex.mp3.happynacho.BvStatus;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

/**
 * Acts as its own path-error and status listener; both roles are registered with the player at the
 * end of onCreate.
 */
public class MainActivity extends AppCompatActivity implements BvPlayerView.OnInvalidPathListener, BvPlayerView.JcPlayerViewStatusListener {
    private final static String TAG = MainActivity.class.getSimpleName();

    /**
     * Assigned from the layout in onCreate; null until then, so no callback or menu action may run
     * before it.
     */
    private BvPlayerView player;
    private RecyclerView recyclerView;

    private AudioAdapter audioAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        player = (BvPlayerView) findViewById(R.id.bvplayer);

        // Each entry pairs a display title with a stream URL, added in the order listed; list
        // clicks later index into the player's playlist by the same positions.
        ArrayList<BvAudio> bvAudios = new ArrayList<>();
        bvAudios.add(BvAudio.createFromURL("Nacho ft Yandel ft Bad Bunny - Bailame (Remix)","http://mp3teca.com/-/2017/07/Nacho-Ft.-Yandel-y-Bad-Bunny-Bailame-Remix-copy-2.mp3"));

        bvAudios.add(BvAudio.createFromURL("Juan Magán ft Nacho ft Pasabordo – Sigueme Bailando","http://mp3teca.com/-/2017/08/Juan-Magan-Ft.-Nacho-y-Pasabordo-Sigueme-Bailando-1.mp3"));

        bvAudios.add(BvAudio.createFromURL("Wisin ft Nacho ft Randy Malcom – Solo Una Noche","http://mp3teca.com/-/2017/07/Wisin-Ft.-Nacho-y-Randy-Malcom-Solo-Una-Noche.mp3"));

        bvAudios.add(BvAudio.createFromURL("Nacho ft Kevin Roldan – Teddy","http://mp3teca.com/-/2017/07/Nacho-Ft.-Kevin-Roldan-%E2%80%93-Teddy.mp3"));

        bvAudios.add(BvAudio.createFromURL("Chino y Nacho ft SanLuis – Se Acabo","http://mp3teca.com/-/2017/06/SanLuis-Ft.-Chino-y-Nacho-Se-Acabo.mp3"));

        bvAudios.add(BvAudio.createFromURL("Nacho ft Franco De Vita ft Victor Mun\u0303oz – Valiente","http://mp3teca.com/-/2017/05/Nacho-Ft.-Franco-De-Vita-Victor-Mun%CC%83oz-Valiente.mp3"));

        bvAudios.add(BvAudio.createFromURL("Feid ft Nacho – 911","http://mp3teca.com/-/2017/04/Feid-Ft.-Nacho-911.mp3"));

        bvAudios.add(BvAudio.createFromURL("Nacho - Happy Happy ft. Los Mendoza","https://cldup.com/2TlFNSgYhD.mp3"));
        bvAudios.add(BvAudio.createFromURL("Nacho – Bailame","http://mp3teca.com/-/2017/03/Nacho-Bailame.mp3"));

        bvAudios.add(BvAudio.createFromURL("Chino y Nacho ft Baroni – You Make Me Feel (Higha)","http://mp3teca.com/-/2017/03/12.-Chino-Y-Nacho-Ft.-Baroni-You-Make-Me-Feel-Higha.mp3"));
        bvAudios.add(BvAudio.createFromURL("Chino y Nacho – Contigo","http://mp3teca.com/-/2017/03/11.-Chino-Y-Nacho-Contigo.mp3"));
        bvAudios.add(BvAudio.createFromURL("Chino y Nacho – Una Oportunidad","http://mp3teca.com/-/2017/03/10.-Chino-Y-Nacho-Una-Oportunidad.mp3"));
        bvAudios.add(BvAudio.createFromURL("Chino y Nacho – Voy A Caer En La Tentacion","http://mp3teca.com/-/2017/03/09.-Chino-Y-Nacho-Voy-A-Caer-En-La-Tentacion.mp3"));
        bvAudios.add(BvAudio.createFromURL("Chino y Nacho – Ese Hombre Soy Yo","http://mp3teca.com/-/2017/03/08.-Chino-Y-Nacho-Ese-Hombre-Soy-Yo.mp3"));
        bvAudios.add(BvAudio.createFromURL("Chino y Nacho ft Don Omar – Dentro De Mi","http://mp3teca.com/-/2017/03/07.-Chino-Y-Nacho-Ft.-Don-Omar-Dentro-De-Mi.mp3"));
        bvAudios.add(BvAudio.createFromURL("Chino y Nacho – La Pastillita","http://mp3teca.com/-/2017/03/06.-Chino-Y-Nacho-La-Pastillita.mp3"));
        bvAudios.add(BvAudio.createFromURL("Chino y Nacho – Me Mata, Me Mata","http://mp3teca.com/-/2017/03/05.-Chino-Y-Nacho-Me-Mata-Me-Mata.mp3"));
        bvAudios.add(BvAudio.createFromURL("Chino y Nacho ft Baroni – Lo Que No Sabes Tu","http://mp3teca.com/-/2017/03/04.-Chino-Y-Nacho-Ft.-El-Potro-Alvarez-y-Baroni-Lo-Que-No-Sabes-Tu.mp3"));
        bvAudios.add(BvAudio.createFromURL("Chino y Nacho – Friday","http://mp3teca.com/-/2017/03/03.-Chino-Y-Nacho-Friday.mp3"));
        bvAudios.add(BvAudio.createFromURL("Chino y Nacho ft RKM & Ken-Y – Se Apago La Llama","http://mp3teca.com/-/2017/03/02.-Chino-Y-Nacho-Ft.-Rakim-Y-Ken-Y-Se-Apago-La-Llama.mp3"));
        bvAudios.add(BvAudio.createFromURL("Chino y Nacho – Niña Bonita","http://mp3teca.com/-/2017/03/01.-Chino-Y-Nacho-Ni%C2%A7a-Bonita.mp3"));

        bvAudios.add(BvAudio.createFromURL("Nacho – Por Un Beso De Ella","http://mp3teca.com/-/2017/02/Nacho-La-Criatura-Por-Un-Beso-De-Ella.mp3"));
        bvAudios.add(BvAudio.createFromURL("Sebastian Yatra ft Wisin ft Nacho – Alguien Robo","http://mp3teca.com/-/2017/02/Sebastian-Yatra-Ft.-Wisin-y-Nacho-Alguien-Robo.mp3"));
        bvAudios.add(BvAudio.createFromURL("Chino y Nacho ft Syko El Terror – Dia De Sol Dia De Playa","http://mp3teca.com/-/2016/11/Chino-y-Nacho-Ft.-SyKo-El-Terror-Dia-De-Sol-Dia-De-Playa.mp3"));

        player.initPlaylist(bvAudios);      //<--- ADD SONGS TO AUDIOLIST
        player.registerInvalidPathListener(this); //register error when detected error on path
        player.registerStatusListener(this);

        // Runs after initPlaylist so that getMyPlaylist already holds the songs the adapter is
        // built from.
        adapterSetup();
    }

    /*setup recyclerview and its adapter for create list of songs */
    protected void adapterSetup() {
        // Adapter positions are used directly as indexes into getMyPlaylist, so the two must stay
        // in the same order and size.
        audioAdapter = new AudioAdapter(player.getMyPlaylist());//obtain list of songs
        audioAdapter.setOnItemClickListener(new AudioAdapter.OnItemClickListener() { //set clickListener
            @Override
            public void onItemClick(int position) {
                // Looks the song up again at click time, so a click after a removal resolves
                // against the current playlist.
                player.playAudio(player.getMyPlaylist().get(position));  //play specific song on click
            }

            @Override
            public void onSongItemDeleteClicked(int position) {
                Toast.makeText(MainActivity.this, "Delete song at position " + position, Toast.LENGTH_SHORT).show();
                // Runs after the toast, which reports the position before the entry is removed.
                removeItem(position);
            }
        });
        // Vertical and not reversed, so position 0 is the top row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(audioAdapter);

        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Called on every pause, including when another activity covers this one, not only when
        // the app goes to the background.
        player.createNotification();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super runs first, then the player is released; nothing may use the player after this.
        player.kill();
    }

    /*this method is called when a url (song) cant reach properly.*/
    @Override
    public void onPathError(BvAudio bvAudio) {
        // Shows the failing path for a long toast; the song stays in the playlist.
        Toast.makeText(this, bvAudio.getPath() + " with problems", Toast.LENGTH_LONG).show();
    }

    /*Remove song from list.*/
    private void removeItem(int position) {
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
        // The player drops the entry first, then the adapter is told which row went away, so the
        // list animates the removal; change animations are on only around this step and off again
        // afterwards.
        player.removeAudio(player.getMyPlaylist().get(position));
        audioAdapter.notifyItemRemoved(position);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    /**
     * Pause, continue, playing and prepared statuses are required by the listener interface but do
     * nothing; only time-changed and completed statuses move the progress bar.
     */
    @Override
    public void onPausedStatus(BvStatus bvStatus) {

    }

    @Override
    public void onContinueAudioStatus(BvStatus bvStatus) {

    }

    @Override
    public void onPlayingStatus(BvStatus bvStatus) {

    }

    @Override
    public void onTimeChangedStatus(BvStatus bvStatus) {
        updateProgress(bvStatus);
    }

    @Override
    public void onCompletedAudioStatus(BvStatus bvStatus) {
        // Reuses the same calculation, so a finished song shows the fraction for its final
        // position.
        updateProgress(bvStatus);
    }

    @Override
    public void onPreparedAudioStatus(BvStatus bvStatus) {

    }

    /**
     * Logs first on the calling thread, then posts the adapter update through runOnUiThread, which
     * runs it at once if already on the UI thread.
     */
    private void updateProgress(final BvStatus bvStatus) {
        Log.d(TAG, "Song id = " + bvStatus.getBvAudio().getId() + ", song duration = " +
                bvStatus.getDuration() + "\n song position = " + bvStatus.getCurrentPosition());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The float cast stops the division from truncating toward 0 if the getters return
                // whole numbers.
                float progress = ((float)(bvStatus.getDuration() - bvStatus.getCurrentPosition())) / bvStatus.getDuration();
                // 1 - (d - p)/d equals p/d; for a duration of 200000 and position 50000 it gives 1
                // - 150000/200000 = 1 - 0.75 = 0.25, a quarter played.
                progress = 1 - progress;
                // The adapter receives the audio object itself, not a position, and locates the
                // row for it.
                audioAdapter.updateProgress(bvStatus.getBvAudio(), progress);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Intent sendIntent;
        Intent facebook;
        Intent videos;
        Intent moreApps;
        String packageName;

        // Each handled item starts an activity and returns true to consume the event; unknown ids
        // fall through to the superclass.
        switch (id)
        {
            case R.id.Videos:
                videos=new Intent (Intent.ACTION_VIEW);
                // The target address comes from a string resource, so it can change without
                // touching code.
                videos.setData(Uri.parse(getString(R.string.UrlVideos)));
                startActivity(videos);
                return true;
            // Despite its id, this item shares a plain-text store link built from this app's own
            // package name.
            case R.id.action_settings:

                sendIntent= new Intent(Intent.ACTION_SEND);
                packageName = getPackageName();

                sendIntent.setType("text/plain");

                sendIntent.putExtra(Intent.EXTRA_SUBJECT,"DUNA");
                sendIntent.putExtra(Intent.EXTRA_TEXT,"http://play.google.com/store/apps/details?id="+packageName);

                // The chooser lets the user pick a sharing app every time instead of using a saved
                // default.
                startActivity(Intent.createChooser(sendIntent,"Invite and Share this Apps to your lovely friends!!"));

                return true;
            // Despite its id, this item opens the address in the Urlfacebook string resource.
            case R.id.Songs:
                 facebook = new Intent(Intent.ACTION_VIEW);
                facebook.setData(Uri.parse(getString(R.string.Urlfacebook)));

                startActivity(facebook);
                return true;
            case  R.id.MoreApps:
                moreApps=new Intent (Intent.ACTION_VIEW);
                // Unlike the other view items, this address is hard-coded.
                moreApps.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));
                startActivity(moreApps);
                return true;
            default:
                // Lets the superclass handle ids not matched above, such as the home button.
                return super.onOptionsItemSelected(item);
        }

    }
}
