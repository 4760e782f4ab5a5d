/*
 * Checks the long-press share path on the sound grid. The long press asks for storage access
 * through PermissionHelper; once access is granted, it copies the sound's raw resource into
 * external storage and offers the copy through a share chooser. The tests play the system's part:
 * they read the permission request the activity started, grant or deny it on the shadow
 * application, feed the result back and idle the main looper. Denials are checked for a repeat
 * request or for the settings dialog.
 */
package com.raldeza.board.str2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.raldeza.board.str2.util.PermissionHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShareSoundTest {
    /**
     * Write comes before read, because the requests are compared as whole arrays.
     */
    private static final String[] STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private SoundListActivity activity;

    @Before
    public void setUp() {
        // Each test gets a freshly opened grid, built the same way SoundGridTest builds one.
        activity = SoundGridTest.openGrid();
        // A device has this folder; Robolectric's external storage starts empty.
        new File(Environment.getExternalStorageDirectory(), "Android/data").mkdirs();
    }

    /** Long-presses the drum roll's cell and answers the permission request as the system does. */
    private String[] longPressAndAnswer(boolean grant) {
        SoundGridTest.cell(activity, 1).performLongClick();
        // A permission request shows up as a started activity carrying the names asked for; this
        // helper needs one, so at least one permission must still be ungranted.
        Intent request = shadowOf(activity).getNextStartedActivity();
        String[] asked = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // A new int array is all zeros, and zero is PERMISSION_GRANTED, so the granted case needs
        // no fill.
        int[] results = new int[asked.length];
        if (grant) {
            // Granting on the shadow application as well makes later permission checks agree with
            // the result.
            shadowOf(activity.getApplication()).grantPermissions(asked);
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        // Runs the handling of the result, and anything it posts, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return asked;
    }

    private void assertSharedDrumRoll() throws Exception {
        // The SEND intent is wrapped in a chooser and read back from its EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share sound", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        // The stream URI is read as a file path. The copy must sit directly in Android/data, made
        // in setUp, under a name such as sound_42.mp3, and hold exactly the drum roll's bytes.
        File file = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Android/data"), file.getParentFile());
        assertTrue(file.getName().matches("sound_\\d+\\.mp3"));
        assertArrayEquals(activity.getResources().openRawResource(R.raw.drum_roll).readAllBytes(),
                Files.readAllBytes(file.toPath()));
    }

    @Test
    public void longPressAsksForStorageAndSharesACopyOfTheSoundWhenGranted() throws Exception {
        // Neither permission is held, so both are asked for, in STORAGE's order.
        assertArrayEquals(STORAGE, longPressAndAnswer(true));
        assertSharedDrumRoll();
    }

    @Test
    public void permissionsAlreadyGrantedShareAtOnce() throws Exception {
        // With both held, no request is started, so the next started activity is the chooser
        // itself.
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);

        SoundGridTest.cell(activity, 1).performLongClick();

        assertSharedDrumRoll();
    }

    @Test
    public void onlyTheUngrantedPermissionIsAskedForAndADenialAsksAgain() {
        // Read is held and a rationale is due for write, so only write is asked for, and the
        // denial leads to a fresh request instead of the dialog.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(activity.getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);

        String[] write = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertArrayEquals(write, longPressAndAnswer(false));

        Intent again = shadowOf(activity).getNextStartedActivity();
        assertArrayEquals(write, again.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
        // The repeat request is the last thing started; no chooser and no dialog follow.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void neverAskAgainShowsTheDialogWhoseSettingsOpensAppDetailsAndCancelCloses() {
        // With no rationale due, a denial is treated as never ask again and brings up the dialog.
        longPressAndAnswer(false);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button's work runs on the main looper, so the looper is idled before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals(Uri.parse("package:com.raldeza.board.str2"), settings.getData());

        // A second denial shows the dialog again; Cancel closes it and starts nothing.
        longPressAndAnswer(false);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void checkWithoutSuccessOrFailureCallbackThrows() {
        final Runnable nothing = new Runnable() {
            @Override
            public void run() {
            }
        };
        // Each builder sets only one of the two callbacks, and check() must throw a
        // RuntimeException for the missing one.
        assertThrows(RuntimeException.class, () -> new PermissionHelper(activity)
                .withPermissions(STORAGE).onSuccess(nothing).check());
        assertThrows(RuntimeException.class, () -> new PermissionHelper(activity)
                .withPermissions(STORAGE).onFailure(nothing).check());
    }
}
