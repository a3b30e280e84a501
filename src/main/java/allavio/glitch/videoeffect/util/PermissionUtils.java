package allavio.glitch.videoeffect.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    public static String MSG_PERMISSION_REQUIRED = "Required Permission not granted";
    public static String MSG_PERMISSIONS_REQUIRED = "Required Permissions not granted";

    /**
     * This methods requests for the required permissions
     *
     * @param context context
     * @param permissions required permissions
     * @param permissionRequestCode request code
     */
    public static void requestPermissions(Context context, String[] permissions, int permissionRequestCode) {
        // context must be an Activity, or the cast throws ClassCastException.
        ActivityCompat.requestPermissions((Activity) context, permissions, permissionRequestCode);
    }

    /**
     * Returns true if a particular set of permissions is granted
     *
     * @param context context
     * @param permissions set of permissions
     * @return true if granted else false
     */
    public static boolean hasAllPermissions(Context context, String[] permissions) {

        List<String> permissionsRequired = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsRequired.add(permission); // Keep all the permissions which are not granted.
            }
        }
        return permissionsRequired.isEmpty();
    }
}
