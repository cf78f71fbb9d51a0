/*
 * Checks and requests the three permissions the app relies on: reading and writing external
 * storage, and the camera.
 */
package doc.camscannernew.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {
    /**
     * Same three permissions that checkPermission tests; the request asks for all three even when
     * only one is missing.
     */
    private static String[] listPermission = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    /**
     * True only when read storage, write storage and camera are all granted.
     */
    public static boolean checkPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Does nothing when all are granted. Otherwise the answer arrives later in the activity's
     * permission callback under request code 10001, so callers must re-check with checkPermission
     * rather than assume a grant.
     */
    public static void requestPermission(Activity activity) {
        if (!checkPermission(activity)) {
            ActivityCompat.requestPermissions(activity, listPermission, 10001);
        }
    }
}
