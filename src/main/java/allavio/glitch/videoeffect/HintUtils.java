/*
 * Starts the store-related intents for this app: a text share of its own store link, and the store
 * page of this or any other package. It also passes messages on to StorageUtils.showToast.
 */
package allavio.glitch.videoeffect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import allavio.glitch.videoeffect.util.StorageUtils;

public class HintUtils {

    /**
     * Offers this app's store link through a share chooser.
     */
    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The link ends with this build's package name, so it points at the listing of the app
        // that is running.
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }

    /**
     * Opens this app's store page.
     */
    public static void rateApp(Context context) {
        openStorePage(context, context.getPackageName());
    }

    /**
     * Opens the store page of the app with that package name.
     */
    public static void openStorePage(Context context, String packageName) {
        // If no installed app handles the market scheme, startActivity throws
        // ActivityNotFoundException, and it reaches the caller.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }

    public static void showMessage(Activity activity, String message) {
        StorageUtils.showToast(activity, message);
    }
}
