/*
 * Robolectric tests for the video camera screen, reached the way a user would: from HomeActivity's
 * create-video button, with cameras added and permissions granted first. Recording is driven by
 * real touch events and by advancing the main looper's clock, so a hold has a length in virtual
 * milliseconds. The stub pipeline writes an empty file for camera input or a byte copy of a picked
 * video. Tests read its state by reflection to show that pausing stops and writes a recording and
 * that resuming replaces the pipeline. Saved videos are expected under the app directory in the
 * glitch_video folder.
 */
package allavio.glitch.videoeffect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import allavio.glitch.videoeffect.util.StorageUtils;
import cn.ezandroid.ezfilter.b.h;

@RunWith(RobolectricTestRunner.class)
public class VideoCameraFilterActivityTest {
    /**
     * Kept so tests can pause and resume the same activity instance.
     */
    private ActivityController<VideoCameraFilterActivity> controller;
    private VideoCameraFilterActivity camera;

    @Before
    public void openCamera() {
        // Runs before any screen is built, so the camera screen has cameras when it is set up.
        PictureCameraFilterActivityTest.addCameras();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Granted before the click, so the click starts the camera screen and
        // getNextStartedActivity returns its intent.
        shadowOf(home.getApplication()).grantPermissions(HomeActivityTest.PERMISSIONS);
        home.findViewById(R.id.btnCreateVideo).performClick();
        // Built from the intent home actually started, so the camera screen gets the same extras
        // as in the app.
        controller = Robolectric.buildActivity(VideoCameraFilterActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        camera = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the record button, holds it for holdMillis and lets go, then waits for the save. */
    private void holdRecord(long holdMillis) {
        View record = camera.findViewById(R.id.record);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Advances virtual time by holdMillis between down and up. The up event carries the same
        // time, so the screen sees a hold of exactly that length.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
        record.dispatchTouchEvent(MotionEvent.obtain(0, holdMillis, MotionEvent.ACTION_UP, 0, 0, 0));
        // Another 1500 ms lets any posted stop, save and preview launch run before the caller
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    @Test
    public void holdingRecordSavesAVideoAndOpensItsPreview() {
        // A 1500 ms hold saves a video, while the 500 ms hold in aShortTapRecordsNothing saves
        // none, so the cut-off lies between the two.
        holdRecord(1500);
        assertEquals("Video saved successfully..", ShadowToast.getTextOfLatestToast());
        Intent preview = shadowOf(camera).getNextStartedActivity();
        assertEquals(VideoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        File video = new File(preview.getStringExtra("path"));
        assertTrue(video.isFile());
        // The video must sit directly in the glitch_video folder of StorageUtils' app directory.
        assertEquals(new File(StorageUtils.getAppDirectory(camera), camera.getString(R.string.glitch_video)), video.getParentFile());
    }

    @Test
    public void aShortTapRecordsNothing() {
        holdRecord(500);
        assertNull(shadowOf(camera).getNextStartedActivity());
        File folder = new File(StorageUtils.getAppDirectory(camera), camera.getString(R.string.glitch_video));
        // list() returns null for a missing folder, so this expects the folder to exist and to be
        // empty.
        assertEquals(0, folder.list().length);
    }

    @Test
    public void leavingWhileRecordingWritesTheVideoAndResumeReleasesTheOldPipeline() {
        camera.findViewById(R.id.record).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The stub pipeline under test, read by reflection; in the stub, i() reports its recording
        // flag.
        h recording = ReflectionHelpers.getField(camera, "mRenderPipeline");
        assertTrue(recording.i());
        // Pausing mid-recording must stop the recording and write the file to the screen's path
        // field.
        controller.pause();
        assertFalse(recording.i());
        assertTrue(new File((String) ReflectionHelpers.getField(camera, "path")).isFile());

        controller.resume();
        // Resuming builds a new pipeline instead of reusing the paused one.
        assertNotSame(recording, ReflectionHelpers.getField(camera, "mRenderPipeline"));
        // An empty filter list on the old pipeline shows it was released with g() or had every
        // filter taken off.
        assertTrue(((List<?>) ReflectionHelpers.getField(recording, "filters")).isEmpty());
    }

    @Test
    public void micButtonTogglesTheMicrophone() {
        ImageView mic = camera.findViewById(R.id.mic);
        mic.performClick();
        assertEquals(R.drawable.mic_off, shadowOf(mic.getDrawable()).getCreatedFromResId());
        mic.performClick();
        assertEquals(R.drawable.mic_on, shadowOf(mic.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aPickedVideoIsRecordedThroughThePipelineAndCancelToasts() throws Exception {
        // Five known bytes let the test prove the saved video is this file. The stub copies a
        // video input byte for byte when it writes a recording.
        File picked = File.createTempFile("picked", ".mp4");
        Files.write(picked.toPath(), new byte[]{1, 2, 3, 4, 5});
        camera.findViewById(R.id.gallery).performClick();
        Intent pick = shadowOf(camera).getNextStartedActivityForResult().intent;
        // Delivers the pick as an OK result carrying a file Uri, as a gallery would.
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // After a pick, the from-gallery layout shows and the gallery button hides.
        assertEquals(View.VISIBLE, camera.findViewById(R.id.layfromgal).getVisibility());
        assertEquals(View.GONE, camera.findViewById(R.id.gallery).getVisibility());

        holdRecord(1500);
        String path = shadowOf(camera).getNextStartedActivity().getStringExtra("path");
        // Equal bytes show the recording's input was the picked Uri and not the camera, whose
        // output in the stub would be empty.
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5}, Files.readAllBytes(new File(path).toPath()));

        // A cancelled result comes with no data and must only toast.
        shadowOf(camera).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals("Cancelled video load", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bubbleSortOrdersInPlace() {
        // Sorts in place in ascending order. Empty and one-element arrays are left as they are and
        // must not throw.
        String[] names = {"c", "a", "d", "b"};
        VideoCameraFilterActivity.bubbleSort(names);
        assertArrayEquals(new String[]{"a", "b", "c", "d"}, names);
        String[] empty = {};
        VideoCameraFilterActivity.bubbleSort(empty);
        assertEquals(0, empty.length);
        String[] one = {"x"};
        VideoCameraFilterActivity.bubbleSort(one);
        assertArrayEquals(new String[]{"x"}, one);
    }
}
