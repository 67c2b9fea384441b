package com.wellerex.mp3.songs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

/**
 * Entry screen: it shows a native ad, and its button leads to MainActivity, through an
 * interstitial when one is loaded.
 */
public class TransitActivity extends Activity {
    InterstitialAd mInterstitialAd;
    ImageButton mToMainButton;

    @Override
    /*this activity add a AdNative Advanced, a cross button for redirect to the user, and a Inter admob where user can click
     to go to the MainActivity*/
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transit);

        NativeExpressAdView adView = (NativeExpressAdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);

        mToMainButton = (ImageButton) findViewById(R.id.to_mainac);

        // Create the InterstitialAd and set the adUnitId.
        mInterstitialAd = new InterstitialAd(this);
        // Defined in res/values/strings.xml
        mInterstitialAd.setAdUnitId(getString(R.string.admob_full));

        // Closing the ad loads a fresh interstitial and opens MainActivity. This activity is not
        // finished, so going back returns here.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
                beginPlayingGame();

                Intent intent = new Intent(TransitActivity.this, MainActivity.class);
                startActivity(intent);

            }
        });
        // Loads the first ad right away so it may be ready by the time the button is tapped.
        requestNewInterstitial();

        // Show the interstitial on tap, or go straight on if none is loaded.
        mToMainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no ad has loaded yet, the user goes straight on. Navigation here must stay in
                // step with onAdClosed.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    beginPlayingGame();
                    startActivity(new Intent(TransitActivity.this, MainActivity.class));
                }
            }
        });
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
            .build();

        mInterstitialAd.loadAd(adRequest);
    }

    private void beginPlayingGame() {

    }
}
