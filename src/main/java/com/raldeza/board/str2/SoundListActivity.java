/*
 * Shows the sound board: a JSON list from a raw resource becomes a three-column grid, a tap plays
 * its sound and a long press shares it. One SoundPlayer holds every playing sound, so the stop
 * button and onDestroy can halt them together. Taps are counted, and every
 * interstitialPlayCount-th tap shows an interstitial ad instead when one is loaded. Sharing runs
 * only after PermissionHelper confirms storage access, and the permission result comes back
 * through onRequestPermissionsResult to the helper that the last long press created.
 */
package com.raldeza.board.str2;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.raldeza.board.str2.util.PermissionHelper;
import com.raldeza.board.str2.util.SoundPlayer;
import com.raldeza.board.str2.adapter.SoundAdapter;
import com.raldeza.board.str2.model.Sound;

import java.io.InputStream;

public class SoundListActivity extends AppCompatActivity implements SoundAdapter.SoundClickListener {

    @BindView(R.id.rv_sounds)
    RecyclerView rvSounds;
    @BindView(R.id.adView)
    AdView mAdView;
    /**
     * Starts as an empty array so it is not null before onCreate fills it from JSON.
     */
    public Sound[] sounds = new Sound[0];
    private SoundPlayer soundPlayer;
    private PermissionHelper permissionHelper;
    private String testDeviceId;
    /**
     * Read from an integer resource in onCreate; it sets how many taps pass between interstitial
     * ads.
     */
    int interstitialPlayCount;
    /**
     * Starts at 1, so the first tap is number 1, not 0.
     */
    int clickCount = 1;
    InterstitialAd interstitialAd;

    /**
     * Built for the never-ask-again case, where the system no longer shows the permission prompt,
     * so the only way to grant access is the app's own settings page.
     */
    private void showPermissionDeniedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Permission Error");
        builder
            .setMessage("You need to grant storage permission to share sounds with your friends.")
            .setCancelable(false)
            .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // A "package" URI with this app's name makes the details screen open for this
                    // app.
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(intent);
                }
            })
            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
        builder.create().show();
    }

    @Override
    public void onSoundClicked(Sound sound) {

        // Example with interstitialPlayCount 5: taps 5, 10 and 15 give a remainder of 0 and reach
        // the ad branch.
        if (clickCount % interstitialPlayCount == 0) {
            if (interstitialAd.isLoaded()) {
                // When the ad is shown, this tap's sound does not play.
                interstitialAd.show();
            } else {
                // The ad was not ready, so a new load is started for the next ad tap and the sound
                // plays now so that the tap is not lost.
                AdRequest adRequest = new AdRequest.Builder().addTestDevice(testDeviceId).build();
                interstitialAd.loadAd(adRequest);
                soundPlayer.playSound(this, sound);
            }
        } else {
            soundPlayer.playSound(this, sound);
        }
        // Counts every tap, including those that showed an ad.
        ++clickCount;
    }

    @Override
    public void onSoundLongClicked(final Sound sound) {
        // A new helper per long press replaces the field that onRequestPermissionsResult forwards
        // to, so results always reach the latest request.
        permissionHelper = new PermissionHelper(this);
        permissionHelper
            .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
            .onSuccess(new Runnable() {
                @Override
                public void run() {
                    soundPlayer.shareSound(SoundListActivity.this, sound);
                }
            }).onFailure(new Runnable() {
            @Override
            public void run() {
                // A plain denial starts the same long press flow again, which asks for permission
                // once more.
                onSoundLongClicked(sound);
            }
        })
            .onNeverAskAgain(new Runnable() {
                @Override
                public void run() {
                    showPermissionDeniedDialog();
                }
            })
            .check();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read first because every ad request built below needs it.
        testDeviceId = getString(R.string.AdmobTestDevice);
        setContentView(R.layout.activity_sound_list);
        // Must follow setContentView, since the bound views are looked up in that layout.
        ButterKnife.bind(this);

        interstitialPlayCount = getResources().getInteger(R.integer.InterstitialPlayCount);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.InterstitialID));
        interstitialAd.loadAd(new AdRequest.Builder().addTestDevice(testDeviceId).build());
        // The listener is set after the first load starts; a load that finishes before it is set
        // is still reported by isLoaded.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Each closed ad starts loading the next one, so it is usually ready by the next
                // ad tap.
                interstitialAd.loadAd(new AdRequest.Builder().addTestDevice(testDeviceId).build());
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });

        AdRequest adRequest = new AdRequest.Builder().addTestDevice(testDeviceId).build();
        mAdView.loadAd(adRequest);

        InputStream is = getResources().openRawResource(R.raw.sound_list);
        // A throwaway SoundPlayer is used here only for its stream reader; playback uses the one
        // made below.
        String json = new SoundPlayer().readAsString(is);
        Gson gson = new Gson();
        // Gson maps the JSON array onto Sound objects, and the adapter gets that same array.
        sounds = gson.fromJson(json, Sound[].class);
        rvSounds.setLayoutManager(new GridLayoutManager(this, 3));
        SoundAdapter soundAdapter = new SoundAdapter(sounds);
        soundAdapter.setListener(this);
        rvSounds.setAdapter(soundAdapter);
        // Created after the adapter is attached, but taps can only arrive after onCreate returns,
        // so playback sees it set.
        soundPlayer = new SoundPlayer();
        // Keeps the display on while this screen is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops every sound still playing from this screen's player.
                soundPlayer.stopAll();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // After the screen is recreated no long press has made a helper yet, so the result is
        // dropped.
        if (permissionHelper != null) {
            permissionHelper.handlePermissionResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Players still sounding would outlive this screen and its stop button.
        soundPlayer.stopAll();
    }
}
