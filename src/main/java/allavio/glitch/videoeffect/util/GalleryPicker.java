/*
 * Starts the system picker for images or videos on external media. The chosen item's Uri comes
 * back as the result intent's data, and a cancelled pick returns RESULT_CANCELED.
 */
package allavio.glitch.videoeffect.util;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * Opens the gallery; the pick comes back to the activity's onActivityResult with requestCode.
 */
public class GalleryPicker {

    public static void openGallery(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
    }

    public static void pickVideo(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI), requestCode);
    }
}
