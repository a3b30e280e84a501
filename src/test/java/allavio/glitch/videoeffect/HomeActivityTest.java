/*
 * Tests the home screen's buttons, permission flow, sharing, privacy page and back. Each test
 * starts from a fresh home built from the launcher intent. With all four PERMISSIONS granted, a
 * creation button starts its screen. Without them, it requests them under its own code, and
 * onRequestPermissionsResult opens that screen only when every result is granted.
 */
package allavio.glitch.videoeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * The other screen tests grant these same permissions before clicking through home.
     */
    static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO};

    private HomeActivity home;

    @Before
    public void startFromLauncher() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Also checks that the manifest makes HomeActivity the launcher screen.
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        // Runs any main-looper work left from setup before the checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsTheThreeCreationButtons() {
        for (int id : new int[]{R.id.btnCreatePicture, R.id.btnCreateVideo, R.id.btnMyCreation})
            assertTrue(home.findViewById(id).isShown());
    }

    @Test
    public void creationButtonsOpenTheirScreensOnceGranted() {
        // Granted first, so each click starts its screen straight away instead of asking.
        shadowOf(home.getApplication()).grantPermissions(PERMISSIONS);
        assertOpens(R.id.btnCreatePicture, PictureCameraFilterActivity.class);
        assertOpens(R.id.btnCreateVideo, VideoCameraFilterActivity.class);
        assertOpens(R.id.btnMyCreation, MyCreationActivity.class);
    }

    private void assertOpens(int button, Class<?> screen) {
        home.findViewById(button).performClick();
        // getNextStartedActivity also removes the intent, so each call sees only the screen this
        // click opened.
        assertEquals(screen.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void creationButtonsRequestThePermissionsWhenMissing() {
        // The codes 1111, 2222 and 3333 pair with the picture, video and creation buttons, and
        // each button asks for all four permissions.
        int[] codes = {1111, 2222, 3333};
        int[] buttons = {R.id.btnCreatePicture, R.id.btnCreateVideo, R.id.btnMyCreation};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
            assertEquals(codes[i], request.requestCode);
            assertEquals(4, request.requestedPermissions.length);
        }
    }

    @Test
    public void permissionResultOpensTheScreenOnlyWhenAllAreGranted() {
        // A new int[4] is all zeros, which equals PERMISSION_GRANTED, so it stands for four
        // grants.
        int[] granted = new int[4];
        shadowOf(home.getApplication()).grantPermissions(PERMISSIONS);
        home.onRequestPermissionsResult(2222, PERMISSIONS, granted);
        assertEquals(VideoCameraFilterActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        shadowOf(home.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        // Only the last result is denied, and that one denial is enough to block the screen.
        int[] oneDenied = {0, 0, 0, PackageManager.PERMISSION_DENIED};
        home.onRequestPermissionsResult(1111, PERMISSIONS, oneDenied);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("Required Permissions not granted", ShadowToast.getTextOfLatestToast());

        // Clearing the toasts shows that the next message comes from the empty result, not from
        // the denial before it.
        ShadowToast.reset();
        // Empty arrays count as not granted.
        home.onRequestPermissionsResult(3333, new String[0], new int[0]);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("Required Permissions not granted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheStoreLinkAndRateOpensTheStorePage() {
        home.findViewById(R.id.btnshare).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The link ends with the package name, which here is allavio.glitch.videoeffect.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=allavio.glitch.videoeffect"));

        home.findViewById(R.id.btnrate).performClick();
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=allavio.glitch.videoeffect", rate.getDataString());
    }

    @Test
    public void privacyButtonShowsTheBundledPage() throws Exception {
        home.findViewById(R.id.btnpp).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        // The privacy screen is built from the intent the button started.
        Policy_Page page = Robolectric.buildActivity(Policy_Page.class, started).setup().get();
        WebView web = page.findViewById(R.id.web);
        assertEquals("file:///android_asset/privacy.html", shadowOf(web).getLastLoadedUrl());
        try (InputStream html = page.getAssets().open("privacy.html")) {
            // read() returns -1 for an empty asset, so a positive first byte shows the page has
            // content.
            assertTrue(html.read() > 0);
        }
    }

    @Test
    public void backOpensTheExitScreen() {
        home.onBackPressed();
        assertEquals(ExitActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Back keeps home open under the exit screen instead of closing it.
        assertFalse(home.isFinishing());
    }
}
