/*
 * Tests the saved-creations screen. Its photo and video lists load in AsyncTasks, whose results
 * must reach a live screen or be dropped without a crash. The photo list is read from the app's
 * photo folder, the one SaveService writes to, and shows the newest photo first.
 */
package allavio.glitch.videoeffect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import allavio.glitch.videoeffect.util.StorageUtils;

@RunWith(RobolectricTestRunner.class)
public class MyCreationActivityTest {

    @Test
    public void leavingBeforeTheListsLoadIsNoCrash() {
        List<Runnable> pending = new ArrayList<>();
        // Collects the background loads instead of running them, so they can run after the screen
        // is gone.
        ShadowPausedAsyncTask.overrideExecutor(pending::add);
        Robolectric.buildActivity(MyCreationActivity.class).setup().destroy();
        // The loads finish after destroy. The test passes if their results meet the destroyed
        // screen without throwing.
        for (Runnable load : pending)
            load.run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void photosAreListedNewestFirstAndVideosTabShowsNoData() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Granted so that the creation button starts the screen instead of asking for permissions.
        shadowOf(home.getApplication()).grantPermissions(HomeActivityTest.PERMISSIONS);
        File photos = new File(StorageUtils.getAppDirectory(home), home.getString(R.string.glitch_photo));
        photos.mkdir();
        // The larger millisecond stamp marks the newer photo. One-byte files are enough because
        // only the listing and its order are checked.
        File newest = new File(photos, "Glitch Video Effect_1700000002000.jpg");
        Files.write(new File(photos, "Glitch Video Effect_1700000001000.jpg").toPath(), new byte[]{1});
        // Written last, so the newest file is also the one modified last.
        Files.write(newest.toPath(), new byte[]{1});

        home.findViewById(R.id.btnMyCreation).performClick();
        MyCreationActivity creation = Robolectric.buildActivity(MyCreationActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView grid = creation.findViewById(R.id.rv_photos);
        PictureCameraFilterActivityTest.idleUntil(() -> grid.getChildCount() >= 2);
        assertEquals(2, grid.getChildCount());
        // The first cell is the newest photo, and tapping it hands that path to the preview.
        grid.getChildAt(0).performClick();
        Intent preview = shadowOf(creation).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(newest.getPath(), preview.getStringExtra("path"));

        creation.findViewById(R.id.btnVideos).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) creation.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(View.VISIBLE, creation.findViewById(R.id.v2).getVisibility());
        View videos = creation.findViewById(R.id.rv_videos);
        View noData = ((View) videos.getParent()).findViewById(R.id.no_data);
        // No videos were written, so the videos page shows its empty message and hides the list.
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals(View.GONE, videos.getVisibility());
    }
}
