/*
 * Drives the sound grid opened through the start button. It checks the grid's layout, ads and
 * keep-screen-on flag, and that a tapped cell's raw sound plays in a new MediaPlayer that is
 * released when done. It also covers the interstitial on every fifth tap, the stop button, and a
 * sound with no decoder. ShadowMediaPlayer's create listener collects each player the activity
 * makes, in creation order, so tests inspect them by index.
 */
package com.raldeza.board.str2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SoundGridTest {
    /**
     * Filled by the create listener; index 0 is the first player a test's taps make, whether or
     * not its sound could play.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private SoundListActivity activity;

    /** Opens the grid as a user does: the app's start, then the start button. */
    static SoundListActivity openGrid() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_start).performClick();
        // The grid is built from the intent the start button queued, not from a bare one.
        SoundListActivity grid = Robolectric.buildActivity(SoundListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Runs work posted while the grid was set up, before any cell is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return grid;
    }

    static View cell(SoundListActivity grid, int position) {
        // Needs a bound, laid-out holder at that position; otherwise
        // findViewHolderForAdapterPosition gives null and this throws.
        return grid.rvSounds.findViewHolderForAdapterPosition(position).itemView;
    }

    @Before
    public void setUp() {
        activity = openGrid();
        // Every sound but the first has a decoder, as on a device; each plays for one second.
        for (int i = 1; i < activity.sounds.length; i++) {
            // The URI must match the one the activity builds from getSoundFile, or the shadow
            // finds no info for it; MediaInfo(1000, 0) also means no prepare delay.
            Uri uri = Uri.parse("android.resource://com.raldeza.board.str2/raw/" + activity.sounds[i].getSoundFile());
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, uri), new MediaInfo(1000, 0));
        }
        // Set after openGrid, so only players made by the tests are collected.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                // As on a device, a call that a released player can't take throws.
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
                players.add(player);
            }
        });
    }

    private void tap(int position, int times) {
        for (int i = 0; i < times; i++) {
            cell(activity, position).performClick();
        }
    }

    @Test
    public void gridShowsEverySoundByNameThreeToARowInSquareCells() {
        // Six entries at three per row make two full rows.
        assertEquals(6, activity.sounds.length);
        assertEquals(6, activity.rvSounds.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) activity.rvSounds.getLayoutManager()).getSpanCount());
        for (int i = 0; i < activity.sounds.length; i++) {
            View cell = cell(activity, i);
            assertTrue(cell instanceof SquareRelativeLayout);
            assertEquals(cell.getMeasuredWidth(), cell.getMeasuredHeight());
            assertEquals(activity.sounds[i].getName(),
                    ((TextView) cell.findViewById(R.id.tv_sound_name)).getText().toString());
        }
        // The newest AdView line comes from the grid's own banner.
        assertEquals("Banner loaded for test devices [EMULATOR]", AppStartTest.lastLog("AdView"));
        assertTrue(activity.interstitialAd.isLoaded());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void tapPlaysTheSoundAndAFinishedPlayerIsReleased() {
        // Cell 1, the drum roll, is the first sound with media info.
        tap(1, 1);

        assertEquals(1, players.size());
        assertTrue(players.get(0).isPlaying());
        assertEquals(DataSource.toDataSource(activity, Uri.parse("android.resource://com.raldeza.board.str2/raw/drum_roll")),
                shadowOf(players.get(0)).getDataSource());

        // 1500 ms passes the 1000 ms length, so completion fires and the player must be released,
        // which leaves it in END.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }

    @Test
    public void everyFifthTapShowsTheInterstitialInsteadOfTheSoundAndThenLoadsANewOne() {
        // Taps one to four play and the fifth shows the ad instead, so four players exist. Because
        // the stub ad closes at once, a new load is logged right after Shown.
        tap(1, 5);

        assertEquals(4, players.size());
        List<ShadowLog.LogItem> adLogs = ShadowLog.getLogsForTag("InterstitialAd");
        assertTrue(adLogs.get(adLogs.size() - 2).msg.startsWith("Shown"));
        assertTrue(adLogs.get(adLogs.size() - 1).msg.startsWith("Loaded"));

        // Taps six to nine play and the tenth shows the reloaded ad, giving eight players in all.
        tap(1, 5);
        assertEquals(8, players.size());
    }

    @Test
    public void fifthTapWithNoInterstitialLoadedRequestsOneAndPlays() {
        // A new InterstitialAd has never loaded, so the fifth tap has nothing to show: it plays
        // its sound and requests an ad.
        activity.interstitialAd = new InterstitialAd(activity);

        tap(1, 5);

        assertEquals(5, players.size());
        assertTrue(activity.interstitialAd.isLoaded());
    }

    @Test
    public void stopButtonStopsThePlayingSoundsAndSkipsFinishedOnes() {
        // Player 0 finishes and is released before the stop; players 1 and 2 are still playing
        // when it is pressed.
        tap(1, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        tap(2, 1);
        tap(3, 1);

        // Under EMULATE a released player throws on stop, so the button must pass over player 0.
        activity.findViewById(R.id.fab).performClick();

        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(2)).getState());
    }

    @Test
    public void soundThatCannotBeOpenedIsSkipped() {
        // Cell 0 has no media info, so its player never starts, yet it is still in the list when
        // the stop button is pressed.
        tap(0, 1);
        tap(2, 1);

        assertFalse(players.get(0).isPlaying());
        assertTrue(players.get(1).isPlaying());
        activity.findViewById(R.id.fab).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
    }
}
