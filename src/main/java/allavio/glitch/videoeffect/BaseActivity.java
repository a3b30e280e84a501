/*
 * Gives the camera screens two helpers: layout sizes scaled from the 1080 x 1920 design, and a
 * typed view lookup. getparaml reads the display metrics on every call, so it follows the current
 * screen size and orientation.
 */
package allavio.glitch.videoeffect;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Base of the camera screens. Sizes follow the 1080 x 1920 design that every screen scales
 * against.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * width and height are in design pixels: on a 720 x 1280 screen, 1080 x 1920 gives 720 x 1280.
     */
    public static LinearLayout.LayoutParams getparaml(Context context, int width, int height) {
        // Multiplying before dividing keeps the size. Dividing first would turn any width under
        // 1080 into 0.
        return new LinearLayout.LayoutParams(
                context.getResources().getDisplayMetrics().widthPixels * width / 1080,
                context.getResources().getDisplayMetrics().heightPixels * height / 1920);
    }

    /**
     * findViewById typed to whatever the caller assigns it to.
     */
    public <T extends View> T $(int id) {
        // T is unchecked, so assigning the result to the wrong view type throws ClassCastException
        // at the caller.
        return findViewById(id);
    }
}
