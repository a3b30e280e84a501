/*
 * Tests the photo camera screen, opened through home with permissions granted, on a fake device
 * with two cameras. The tests drive the filter strip, capture and save, the gallery pick, camera
 * switching and orientation. They read the private fields mCurrentRender, mRenderPipeline,
 * mCurrentCameraId, mOrientation and mOrientationEventListener by name, so renaming those fields
 * breaks them. The other test classes share idleUntil to wait on background work.
 */
package allavio.glitch.videoeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.OrientationEventListener;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import allavio.glitch.videoeffect.service.SaveService;
import allavio.glitch.videoeffect.util.FilterCatalog;
import allavio.glitch.videoeffect.util.StorageUtils;

@RunWith(RobolectricTestRunner.class)
public class PictureCameraFilterActivityTest {
    private PictureCameraFilterActivity camera;

    /** The device's part: a back and a front camera. */
    static void addCameras() {
        // Ids 0 and 1 get facing 0 and 1, which are CameraInfo's back and front values, with
        // sensor orientations 90 and 270.
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            info.orientation = id == 0 ? 90 : 270;
            ShadowCamera.addCameraInfo(id, info);
        }
    }

    /** Runs the main looper, for up to 5 s, until the background work has led to done. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 25 ms give the 5 s cap. On timeout it returns without failing, and the
        // caller's next assertion reports the problem.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Before
    public void openCamera() {
        // The cameras are registered before the screen is built, because it opens a camera during
        // setup.
        addCameras();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(home.getApplication()).grantPermissions(HomeActivityTest.PERMISSIONS);
        home.findViewById(R.id.btnCreatePicture).performClick();
        camera = Robolectric.buildActivity(PictureCameraFilterActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void filterTapSwapsTheFilterAndCaptureSavesThePhoto() throws Exception {
        Object oldFilter = ReflectionHelpers.getField(camera, "mCurrentRender");
        RecyclerView strip = camera.findViewById(R.id.horizontalRecyclerView);
        // The strip has one cell per thumbnail in assets/filters.
        assertEquals(camera.getAssets().list("filters").length, strip.getAdapter().getItemCount());
        strip.getChildAt(2).performClick();
        Object newFilter = ReflectionHelpers.getField(camera, "mCurrentRender");
        // Cell 2 maps to FILTERS[2], so the strip order and the catalog order must match.
        assertEquals(FilterCatalog.FILTERS[2], ReflectionHelpers.getField(newFilter, "fragmentShader"));
        List<?> filters = ReflectionHelpers.getField(ReflectionHelpers.getField(camera, "mRenderPipeline"), "filters");
        // The new filter replaces the old one in the pipeline rather than being added beside it.
        assertTrue(filters.contains(newFilter) && !filters.contains(oldFilter));

        camera.findViewById(R.id.capture).performClick();
        idleUntil(() -> shadowOf(camera).peekNextStartedActivity() != null);
        Intent preview = shadowOf(camera).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview gets the literal "bitmap" instead of a file path, and SaveService writes the
        // file separately.
        assertEquals("bitmap", preview.getStringExtra("path"));

        Intent save = shadowOf(camera.getApplication()).getNextStartedService();
        assertEquals(SaveService.class.getName(), save.getComponent().getClassName());
        // Runs the started service by hand, since Robolectric does not run started services on its
        // own.
        SaveService service = Robolectric.buildService(SaveService.class, save).create().startCommand(0, 1).get();
        // IntentService handles the intent on a worker thread and then stops itself, so stopping
        // means the save is done.
        idleUntil(() -> shadowOf(service).isStoppedBySelf());
        File folder = new File(StorageUtils.getAppDirectory(camera), camera.getString(R.string.glitch_photo));
        String[] saved = folder.list();
        assertEquals(1, saved.length);
        // The name is the app name, an underscore, the millisecond time and .jpg.
        assertTrue(saved[0].matches(camera.getString(R.string.app_name) + "_\\d+\\.jpg"));
        assertTrue(new File(folder, saved[0]).length() > 0);

        Robolectric.buildActivity(PhotoPreviewActivity.class, preview).setup();
        // Lets up to a second of delayed main-looper work run, so the preview's toast has shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Image saved in gallery successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDeviceWithOneCameraOpensThatCamera() {
        // Only one camera remains, with the default facing 0 (back), so the screen must open id 0.
        ShadowCamera.clearCameraInfo();
        Camera.CameraInfo back = new Camera.CameraInfo();
        ShadowCamera.addCameraInfo(0, back);
        Robolectric.buildActivity(PictureCameraFilterActivity.class).setup();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void arrowHidesAndShowsTheFilterStrip() {
        View strip = camera.findViewById(R.id.horizontalRecyclerView);
        camera.findViewById(R.id.btnarrow).performClick();
        assertEquals(View.GONE, strip.getVisibility());
        camera.findViewById(R.id.btnarrow).performClick();
        assertEquals(View.VISIBLE, strip.getVisibility());
    }

    @Test
    public void switchCameraMovesToTheOtherCamera() {
        camera.findViewById(R.id.switch_camera).performClick();
        // The screen starts on camera 1: one switch gives 0, and the next gives 1 again.
        assertEquals(0, (int) ReflectionHelpers.getField(camera, "mCurrentCameraId"));
        camera.findViewById(R.id.switch_camera).performClick();
        assertEquals(1, (int) ReflectionHelpers.getField(camera, "mCurrentCameraId"));
    }

    @Test
    public void aPickedImageIsShownAndCancelOrFailureToast() throws Exception {
        File picture = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Object cameraPipeline = ReflectionHelpers.getField(camera, "mRenderPipeline");
        camera.findViewById(R.id.gallery).performClick();
        Intent pick = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returns the temp PNG's file Uri as the pick. With RESULT_OK the screen builds a new
        // pipeline for the image and swaps the capture button for close.
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertNotSame(cameraPipeline, ReflectionHelpers.getField(camera, "mRenderPipeline"));
        assertEquals(View.VISIBLE, camera.findViewById(R.id.layfromgal).getVisibility());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.iv_close).getVisibility());
        assertEquals(View.GONE, camera.findViewById(R.id.capture).getVisibility());

        shadowOf(camera).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals("Cancelled image load", ShadowToast.getTextOfLatestToast());
        // Any result other than OK or cancelled counts as a failed load.
        shadowOf(camera).receiveResult(pick, Activity.RESULT_FIRST_USER, null);
        assertEquals("Sorry! Failed to load image", ShadowToast.getTextOfLatestToast());

        camera.findViewById(R.id.iv_close).performClick();
        // Close on a picked image finishes the screen instead of going back to the camera.
        assertTrue(camera.isFinishing());
    }

    @Test
    public void orientationSnapsOnlyPastTheHysteresis() {
        OrientationEventListener listener = ReflectionHelpers.getField(camera, "mOrientationEventListener");
        // Each pair is a reading and the expected mOrientation. 135 is not enough to leave 90, 145
        // snaps to 180, 350 stays 0 across the wrap, and an unknown reading keeps the last value.
        int[][] readings = {{90, 90}, {135, 90}, {145, 180}, {0, 0}, {350, 0},
                {OrientationEventListener.ORIENTATION_UNKNOWN, 0}};
        for (int[] reading : readings) {
            listener.onOrientationChanged(reading[0]);
            assertEquals(reading[1], (int) ReflectionHelpers.getField(camera, "mOrientation"));
        }
    }
}
