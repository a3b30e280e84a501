/*
 * Robolectric tests for the photo and video preview screens. Each test writes a one-byte temporary
 * file and opens a preview activity with that file's path in the "path" extra. It then drives the
 * screen by clicks and checks the share intent, the delete dialog, toasts, the video view's state
 * and SharedImageState.counter. Posted work runs only when a test idles the main looper, so
 * several checks are made before and after an idle to show that a step is deferred.
 */
package allavio.glitch.videoeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;

import allavio.glitch.videoeffect.util.SharedImageState;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivitiesTest {
    /**
     * The file each screen previews; tests share it, then delete it through the screen and assert
     * it is gone.
     */
    private File saved;

    @Before
    public void saveAFile() throws Exception {
        // counter is static, so without this reset a value left by another test would carry into
        // the next one.
        SharedImageState.counter = 0;
        saved = File.createTempFile("Glitch Video Effect_", ".jpg");
        // One byte makes the file exist with content before any screen reads or deletes it.
        Files.write(saved.toPath(), new byte[]{1});
    }

    /**
     * setup() runs create, start and resume. The idle then runs what the screen posted meanwhile,
     * such as the stub ads' callbacks, which are posted instead of being made inside the call.
     */
    private <T extends Activity> T open(Class<T> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("path", saved.getPath());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Assumes the latest dialog is the support-library AlertDialog the delete icon opened. The
     * final idle runs anything the positive button posts before the caller checks the file and
     * toast.
     */
    private void confirmDelete(Activity preview) {
        preview.findViewById(R.id.iv_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertSharesTheFile(Activity preview, String type) {
        preview.findViewById(R.id.iv_share).performClick();
        // The started intent wraps the real send intent in EXTRA_INTENT, as a chooser does, so
        // type and stream are read from the inner one.
        Intent send = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(type, send.getType());
        // The stream must be a file Uri of the very path passed in the "path" extra.
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void photoPreviewSharesAndDeletesItsFile() {
        PhotoPreviewActivity preview = open(PhotoPreviewActivity.class);
        assertSharesTheFile(preview, "image/*");
        confirmDelete(preview);
        assertFalse(saved.exists());
        assertEquals("Image deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(preview.isFinishing());
        // Deleting raises the counter from the 0 set in saveAFile to 1.
        assertEquals(1, SharedImageState.counter);
    }

    @Test
    public void videoPreviewPlaysPausesSharesAndDeletes() {
        VideoPreviewActivity preview = open(VideoPreviewActivity.class);
        VideoView video = preview.findViewById(R.id.vv_preview);
        ImageView play = preview.findViewById(R.id.iv_play);
        assertEquals(saved.getPath(), shadowOf(video).getVideoURIString());
        // Playback starts on open, with no click.
        assertTrue(video.isPlaying());

        // The same icon toggles: a first click pauses and shows the play drawable, a second
        // resumes and shows pause.
        play.performClick();
        assertEquals(ShadowVideoView.PAUSE, shadowOf(video).getCurrentVideoState());
        assertEquals(R.drawable.play, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        assertTrue(video.isPlaying());
        assertEquals(R.drawable.pause, shadowOf(play.getDrawable()).getCreatedFromResId());

        // Seeking to 900 first makes the rewind visible: after completion the position must be 0
        // and the icon back to play.
        video.seekTo(900);
        shadowOf(video).getOnCompletionListener().onCompletion(new MediaPlayer());
        assertEquals(0, video.getCurrentPosition());
        assertEquals(R.drawable.play, shadowOf(play.getDrawable()).getCreatedFromResId());

        assertSharesTheFile(preview, "video/*");
        confirmDelete(preview);
        assertFalse(saved.exists());
        assertEquals("Video deleted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVideoThatCantPlayIsLeftToTheErrorDialogAndNotRestarted() {
        VideoView video = open(VideoPreviewActivity.class).findViewById(R.id.vv_preview);
        // Pausing first means a restart by the error listener would show up as a non-PAUSE state.
        video.pause();
        // Returning false lets VideoView run its own error handling, which shows its error dialog.
        assertFalse(shadowOf(video).getOnErrorListener().onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
        assertEquals(ShadowVideoView.PAUSE, shadowOf(video).getCurrentVideoState());
    }

    @Test
    public void videoPreviewBackButtonShowsTheAdThenCloses() {
        VideoPreviewActivity preview = open(VideoPreviewActivity.class);
        preview.findViewById(R.id.imgBack).performClick();
        // The close waits for the interstitial, whose display and dismissal the stub posts. No
        // finish happens until the looper is idled.
        assertFalse(preview.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void backCountsTheFirstSixThenRunsTheDefault() {
        for (Class<? extends Activity> screen : new Class[]{PhotoPreviewActivity.class, VideoPreviewActivity.class}) {
            SharedImageState.counter = 5;
            Activity preview = open(screen);
            preview.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(preview.isFinishing());
            assertEquals(6, SharedImageState.counter);

            preview = open(screen);
            preview.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(preview.isFinishing());
            assertEquals(6, SharedImageState.counter);
        }
    }
}
