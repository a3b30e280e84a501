/*
 * Runs the home screen: it sizes its buttons from the display, shows a rectangle banner ad and
 * shows a fullscreen ad as soon as it loads. The picture, video and creations buttons all go
 * through start, which opens the matching screen when all four permissions in the permissions
 * field are held and otherwise requests them with a code. onRequestPermissionsResult matches that
 * code and opens the same screen once the permissions are held. Back opens ExitActivity instead of
 * closing this screen.
 */
package allavio.glitch.videoeffect;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import allavio.glitch.videoeffect.util.PermissionUtils;
import allavio.glitch.videoeffect.util.StorageUtils;

public class HomeActivity extends Activity {

    ImageView textImage;
    ImageView rateButton;
    ImageView shareButton;
    ImageView policyButton;
    LinearLayout bottomLayout;
    private ImageView createPictureButton;
    private ImageView createVideoButton;
    private ImageView myCreationButton;
    private Context context;
    /**
     * Camera, storage read and write, and audio recording; each of the three main buttons needs
     * all four.
     */
    String[] permissions = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO};

    /**
     * Initialised when the activity object is built, so it refers to this activity; used as the
     * Intent context for the policy page.
     */
    Context intentContext = this;
    private InterstitialAd fullscreenAd;
    /**
     * Set in onPause; once true, the fullscreen ad listener no longer calls show.
     */
    private boolean isPaused = false;
    private AdView bannerAd;

    private void applyLayoutParams() {
        // One params object is shared by all views in each group: the three main buttons, then the
        // three small buttons.
        LinearLayout.LayoutParams params = BaseActivity.getparaml(context, 310, 311);
        myCreationButton.setLayoutParams(params);
        createPictureButton.setLayoutParams(params);
        createVideoButton.setLayoutParams(params);
        params = BaseActivity.getparaml(context, 650, 507);
        textImage.setLayoutParams(params);
        params = BaseActivity.getparaml(context, 242, 241);
        rateButton.setLayoutParams(params);
        shareButton.setLayoutParams(params);
        policyButton.setLayoutParams(params);
        // On a 1920 px tall screen, bottomLayout gets a height of 310 px and a top margin of 60
        // px; both scale with the screen height.
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, getResources().getDisplayMetrics().heightPixels * 310 / 1920);
        params.topMargin = getResources().getDisplayMetrics().heightPixels * 60 / 1920;
        bottomLayout.setLayoutParams(params);
    }

    private void bindViews() {
        createPictureButton =  findViewById(R.id.btnCreatePicture);
        createVideoButton = findViewById(R.id.btnCreateVideo);
        myCreationButton = findViewById(R.id.btnMyCreation);
        textImage = findViewById(R.id.imgtext);
        rateButton = findViewById(R.id.btnrate);
        shareButton = findViewById(R.id.btnshare);
        bottomLayout =  findViewById(R.id.laybottom);
        policyButton =  findViewById(R.id.btnpp);

        // The three main buttons share one path: start dispatches on the clicked view's id.
        createPictureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                start(view);
            }
        });

        createVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                start(view);
            }
        });

        myCreationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                start(view);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HintUtils.shareApp(context);
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HintUtils.rateApp(context);
            }
        });

        policyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(intentContext,Policy_Page.class));
            }
        });
    }

    private void initExtras() {
    }

    private void loadFullscreenAd() {
        // Built on the application context, and the listener is attached before loadAd so
        // onAdLoaded can show the ad at once.
        fullscreenAd = new InterstitialAd(getApplicationContext(), getResources().getString(R.string.facebook_fullscreen_id));
        fullscreenAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Shows the ad only if this activity has not been paused, so it does not appear
                // over another screen.
                if (!isPaused && fullscreenAd != null)
                    fullscreenAd.show();
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }
        });
        fullscreenAd.loadAd();
    }

    private void loadBannerAd() {
        // The banner uses the fixed 250-high rectangle size and is added to its container before
        // loading starts.
        bannerAd = new AdView(this, getResources().getString(R.string.facebook_bigbanner_id), AdSize.RECTANGLE_HEIGHT_250);
        LinearLayout adContainer =  findViewById(R.id.banner_container);
        adContainer.addView(bannerAd);
        bannerAd.loadAd();
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so this activity stays on the stack under ExitActivity, whose
        // cancel button returns here.
        Intent intent = new Intent(this, ExitActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_home);
        loadBannerAd();
        loadFullscreenAd();
        // context must be set before applyLayoutParams, which passes it to BaseActivity.getparaml;
        // the ad loaders run earlier because they use this or the application context directly.
        context = this;
        bindViews();
        applyLayoutParams();
        initExtras();
    }

    @Override
    public void onDestroy() {
        if (fullscreenAd != null)
            fullscreenAd.destroy();
        bannerAd.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Marks the activity as paused so a late onAdLoaded won't show the ad, then releases the
        // fullscreen ad.
        isPaused = true;
        if (fullscreenAd != null)
            fullscreenAd.destroy();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A new fullscreen ad is loaded on every permission result; it is shown only if isPaused
        // is still false.
        loadFullscreenAd();
        // The permissions parameter shadows the field, so the checks below use the array passed to
        // this callback. An empty grantResults, as when the request is cancelled, only shows the
        // permissions-required toast.
        if (grantResults.length > 0 ) {
            // 1111, 2222 and 3333 are the codes start uses for picture, video and creations; each
            // screen opens only if hasAllPermissions now holds, otherwise the toast is shown.
            if (requestCode == 1111) {
                if (grantResults.length > 0 ) {
                    if(PermissionUtils.hasAllPermissions(context, permissions))
                        startActivity(new Intent(context, PictureCameraFilterActivity.class));
                    else
                        StorageUtils.showToast(context, PermissionUtils.MSG_PERMISSIONS_REQUIRED);
                } else {
                    StorageUtils.showToast(context, PermissionUtils.MSG_PERMISSIONS_REQUIRED);
                }
            }
            if (requestCode == 2222) {
                if (grantResults.length > 0) {
                    if(PermissionUtils.hasAllPermissions(context, permissions))
                        startActivity(new Intent(context, VideoCameraFilterActivity.class));
                    else
                        StorageUtils.showToast(context, PermissionUtils.MSG_PERMISSIONS_REQUIRED);
                } else {
                    StorageUtils.showToast(context, PermissionUtils.MSG_PERMISSIONS_REQUIRED);
                }
            }
            if (requestCode == 3333) {
                if (grantResults.length > 0) {
                    if(PermissionUtils.hasAllPermissions(context, permissions))
                        startActivity(new Intent(context, MyCreationActivity.class));
                    else
                        StorageUtils.showToast(context, PermissionUtils.MSG_PERMISSIONS_REQUIRED);
                } else {
                    StorageUtils.showToast(context, PermissionUtils.MSG_PERMISSIONS_REQUIRED);
                }
            }
        } else {
            StorageUtils.showToast(context, PermissionUtils.MSG_PERMISSIONS_REQUIRED);
        }
    }

    public void start(View v) {
        // Any id other than the three main buttons does nothing.
        switch (v.getId()) {
            case R.id.btnCreatePicture: {
                // With every permission held, the picture camera opens on either side of the
                // LOLLIPOP check; otherwise request code 1111 routes the answer to
                // onRequestPermissionsResult.
                if (PermissionUtils.hasAllPermissions(context, permissions)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        startActivity(new Intent(context, PictureCameraFilterActivity.class));
                    } else {
                        startActivity(new Intent(context, PictureCameraFilterActivity.class));
                    }
                } else
                    PermissionUtils.requestPermissions(context, permissions, 1111);
            }
            break;

            case R.id.btnCreateVideo: {
                if (PermissionUtils.hasAllPermissions(context, permissions)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        startActivity(new Intent(context, VideoCameraFilterActivity.class));
                    } else {
                        startActivity(new Intent(context, VideoCameraFilterActivity.class));
                    }
                } else
                    PermissionUtils.requestPermissions(context, permissions, 2222);
            }
            break;

            case R.id.btnMyCreation: {
                if (PermissionUtils.hasAllPermissions(context, permissions))
                    startActivity(new Intent(context, MyCreationActivity.class));
                else
                    PermissionUtils.requestPermissions(context, permissions, 3333);
            }
            break;

            default:
                break;
        }
    }
}
