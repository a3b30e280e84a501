/*
 * Helpers tied to the app: its name string, a short centered toast, exception logging under one
 * tag, and the app's folder on external storage. The folder is named after the app. The toast and
 * logging helpers do nothing when their flags are false.
 */
package allavio.glitch.videoeffect.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import java.io.File;

import allavio.glitch.videoeffect.R;

public class StorageUtils {

    // Log tag
    private static String TAG = "TEST";

    // Enable / Disable Toast
    private static boolean toastEnabled = true;

    // Enable / Disable Log
    private static boolean logEnabled = true;

    public static String getAppName(Context context) {
        return context.getString(R.string.app_name);
    }

    public static void showToast(Context context, String text) {
        if (toastEnabled) {
            Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public static void logException(Exception e) {
        if (logEnabled)
            Log.i(TAG, e.toString());
    }

    /**
     * Joins the external storage root and the app name. mkdir makes only this last level. The path
     * is returned whether or not the folder ends up existing.
     */
    public static String getAppDirectory(Context context) {
        String path = Environment.getExternalStorageDirectory() + File.separator + StorageUtils.getAppName(context);
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        return path;
    }
}
