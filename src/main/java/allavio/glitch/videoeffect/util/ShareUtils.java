/*
 * Shares one file through a chooser, typed as an image or a video. Both public methods hand the
 * path to share, which attaches it as a file Uri stream.
 */
package allavio.glitch.videoeffect.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class ShareUtils {

    public static void shareFile(Context context, String path) {
        share(context, path, "image/*");
    }

    public static void shareVideo(Context context, String path) {
        share(context, path, "video/*");
    }

    /**
     * Sends the file as the stream of a share chooser.
     */
    private static void share(Context context, String path, String type) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }
}
