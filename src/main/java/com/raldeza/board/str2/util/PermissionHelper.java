/*
 * Builds and runs a runtime permission check for one activity. Callers chain withPermissions,
 * onSuccess and onFailure, with onNeverAskAgain optional, then call check. On API 23 and up, only
 * the permissions not yet granted are requested, and the activity must hand its result to
 * handlePermissionResult, which picks success, failure or never-ask-again. Below API 23 success
 * runs at once.
 */
package com.raldeza.board.str2.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

public class PermissionHelper {
    private String[] permissions;
    private Runnable successAction;
    private Runnable failureAction;
    private Runnable neverAskAgainAction;

    /**
     * Results with any other request code are not judged per permission.
     */
    private static final int PERMISSION_REQUEST_CODE = 1005001;

    private Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    // Returns true when the permission has not been granted yet
    private boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(
                activity, permission) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * If all are already granted, success runs at once with no prompt.
     */
    private void requestPermissions() {
        String[] deniedPermissions = getUngrantedPermissions();

        if (deniedPermissions.length > 0) {
            activity.requestPermissions(deniedPermissions, PERMISSION_REQUEST_CODE);
        } else {
            successAction.run();
        }
    }

    /**
     * Only called once a permission is known to be lacking after a request: then a false rationale
     * flag means the user chose never to be asked again.
     */
    private boolean isPermanentlyDenied(String permission) {
        return !activity.shouldShowRequestPermissionRationale(permission);
    }

    /**
     * The never-ask-again action is left out because it is optional and null-checked when run.
     */
    private boolean hasCallbacks() {
        return successAction != null && failureAction != null;
    }

    private boolean isRuntimePermissionRequired() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Example: asking for write and read when only read is granted returns just the write
     * permission.
     */
    private String[] getUngrantedPermissions() {
        ArrayList<String> deniedPermissionsList = new ArrayList<>();

        for (String permission : this.permissions) {
            if (this.lacksPermission(permission)) {
                deniedPermissionsList.add(permission);
            }
        }

        return deniedPermissionsList.toArray(new String[deniedPermissionsList.size()]);
    }

    private void runNeverAskAgainAction() {
        if (neverAskAgainAction != null) {
            neverAskAgainAction.run();
        }
    }

    public PermissionHelper onSuccess(Runnable onSuccessListener) {
        this.successAction = onSuccessListener;
        return this;
    }

    public PermissionHelper withPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void check() {
        // Throwing here stops a result from later running a null success or failure action.
        if (!hasCallbacks()) throw new RuntimeException("OnPermissionSuccessListener or OnPermissionFailureListener not installed. Please, use onSuccess and onFailure methods");

        if (isRuntimePermissionRequired()) {
            requestPermissions();
        } else {
            successAction.run();
        }
    }

    /**
     * Checks the live permission state again instead of reading grantResults.
     */
    public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = true;
        if (requestCode == PERMISSION_REQUEST_CODE && this.isRuntimePermissionRequired()) {
            // The first permission still lacking decides the outcome and the loop stops, so only
            // one callback runs.
            for (String permission : permissions) {
                if(lacksPermission(permission)) {
                    if(isPermanentlyDenied(permission)) {
                        runNeverAskAgainAction();
                    } else {
                        failureAction.run();
                    }
                    granted = false;
                    break;
                }
            }
        }

        // Success runs only when no lacking permission was found.
        if (granted) {
            successAction.run();
        }
    }

    public PermissionHelper onFailure(Runnable onDenyListener) {
        this.failureAction = onDenyListener;
        return this;
    }

    public PermissionHelper onNeverAskAgain(Runnable onNeverAskAgainListener) {
        this.neverAskAgainAction = onNeverAskAgainListener;
        return this;
    }
}
