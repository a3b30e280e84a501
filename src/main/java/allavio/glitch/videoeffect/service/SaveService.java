/*
 * Writes the shared bitmap to the photo folder on the service's worker thread.
 * SharedImageState.currentBitmap is read when the intent is handled, not when it is sent.
 * IntentService stops itself once onHandleIntent returns.
 */
package allavio.glitch.videoeffect.service;

import android.app.IntentService;
import android.content.Intent;

import java.io.File;

import allavio.glitch.videoeffect.R;
import allavio.glitch.videoeffect.util.BitmapUtils;
import allavio.glitch.videoeffect.util.SharedImageState;
import allavio.glitch.videoeffect.util.StorageUtils;

/**
 * Saves SharedImageState.currentBitmap as a JPEG in the app's photo folder, off the main thread,
 * and stops when done.
 */
public class SaveService extends IntentService {

    public SaveService() {
        super("SaveService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String directory = StorageUtils.getAppDirectory(this) + File.separator + getString(R.string.glitch_photo);
        // The millisecond time keeps names apart, as in <app name>_1700000002000.jpg. A file of
        // the same name is replaced.
        String fileName = StorageUtils.getAppName(this) + "_" + System.currentTimeMillis() + ".jpg";
        BitmapUtils.saveBitmap(this, SharedImageState.currentBitmap, directory, fileName);
    }
}
