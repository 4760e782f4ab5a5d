/*
 * Shows the start screen with a banner ad and opens the sound list from its start button.
 */
package com.raldeza.board.str2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends AppCompatActivity {
    private AdView bannerAd;
    /**
     * Being public, returning void and taking a View matches what a layout onClick attribute
     * needs; each call pushes a new sound list screen.
     */
    public void onClickStartBtn(View view) {
        startActivity(new Intent(this, SoundListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        String testDeviceId = getString(R.string.AdmobTestDevice);
        bannerAd = findViewById(R.id.welcomeBanner);
        // Registering the device ID from resources as a test device makes that device get test ads
        // instead of live ones.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(testDeviceId).build();
        bannerAd.loadAd(adRequest);
    }
}
