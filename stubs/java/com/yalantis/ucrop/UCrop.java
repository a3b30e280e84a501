// Stand-in for the UCrop image cropper, which the registry doesn't serve: only what the app reads
// of a crop's result.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class UCrop {
    /**
     * UCrop itself sets REQUEST_CROP to 69 and RESULT_ERROR to 96.
     */
    public static final int REQUEST_CROP = 222;
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER;
    public static final String EXTRA_OUTPUT_URI = "output_uri";
    public static final String EXTRA_ERROR = "error";

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }
}
