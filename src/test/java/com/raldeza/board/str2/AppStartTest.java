/*
 * Starts MainActivity under Robolectric and checks start-up through the lines the stubbed
 * libraries log. The crash, ad and analytics kits start, the welcome banner loads and shows beside
 * the start button, and that button launches SoundListActivity.
 */
package com.raldeza.board.str2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Only the newest entry counts, so each check sees what the latest call under that tag logged.
     */
    static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void appSetsUpCrashReportingAdsAndAnalytics() {
        // setup() runs the activity through create, start and resume, so the App and activity
        // start-up has logged before the asserts read the log.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(activity.getApplication() instanceof App);
        assertEquals("Started Crashlytics", lastLog("Fabric"));
        assertEquals("Initialized for app " + activity.getString(R.string.AdmobAppID), lastLog("MobileAds"));
        assertEquals("Analytics started for com.raldeza.board.str2", lastLog("FirebaseAnalytics"));
    }

    @Test
    public void welcomeScreenLoadsItsBannerAndShowsTheStartButton() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(activity.findViewById(R.id.welcomeBanner).isShown());
        assertEquals("Banner loaded for test devices [" + activity.getString(R.string.AdmobTestDevice) + "]",
                lastLog("AdView"));
        assertTrue(activity.findViewById(R.id.btn_start).isShown());
    }

    @Test
    public void startButtonOpensTheSoundGrid() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.findViewById(R.id.btn_start).performClick();

        // The click only records the intent on the shadow; no SoundListActivity is created here.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SoundListActivity.class.getName(), started.getComponent().getClassName());
    }
}
