/*
 * Shows one glitch photo full screen with back, share and delete buttons, a banner ad and an
 * interstitial ad. The "path" intent extra is either a file path, loaded straight into the view,
 * or the marker "bitmap", meaning the image is still in SharedImageState.currentBitmap while
 * SaveService writes it to disk. In the marker case saveRunnable polls every second until the
 * service stops, then takes a file from the app's glitch photo folder as imagePath, which unblocks
 * share and delete. Back navigation goes through onBackPressed, which may show the interstitial
 * first and uses the shared SharedImageState.counter to choose how the screen closes.
 */
package allavio.glitch.videoeffect;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import allavio.glitch.videoeffect.service.SaveService;
import allavio.glitch.videoeffect.util.FileUtils;
import allavio.glitch.videoeffect.util.SharedImageState;
import allavio.glitch.videoeffect.util.ShareUtils;
import allavio.glitch.videoeffect.util.StorageUtils;

public class PhotoPreviewActivity extends Activity {
    private Context context;
    private ImageView previewImage;
    private String imagePath;
    private ImageView backButton, shareButton, deleteButton;
    private RelativeLayout progressLayout;
    private ArrayList<String> imagePaths;
    private Runnable loadRunnable, saveRunnable;
    private AdView bannerAd;
    private InterstitialAd interstitialAd;
    private Handler loadHandler = new Handler();
    private Handler saveHandler = new Handler();
    LinearLayout.LayoutParams backParams;
    private boolean skipAds = false;
    int designWidth = 1080;
    int designHeight = 1920;

    //*********************Delete Click Dialog**********************//
    private AlertDialog createDeleteDialog(final String path) {
        // Builds the confirm dialog for one path. On confirm it deletes the file, shows the
        // del_img toast and leaves through onBackPressed, so the ad and counter logic also run
        // after a delete; cancel only dismisses.
        return new AlertDialog.Builder(this)
                .setTitle("Delete")
                .setMessage("Do you want to Delete")
                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FileUtils.deleteFile(path);
                        Toast.makeText(context, R.string.del_img, Toast.LENGTH_SHORT).show();
                        onBackPressed();
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
    }

    /**
     * Asks ActivityManager for every running service, since Integer.MAX_VALUE puts no cap on the
     * count, and returns true on the first whose class name equals serviceClass's name.
     */
    private boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service :
                manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A plain finish(), which onBackPressed uses to close without going through
     * super.onBackPressed.
     */
    public void exitPreview() {
        finish();
    }

    private void setClickListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While a captured photo is still being saved there is no file to delete yet.
                if (!imagePath.equals("bitmap"))
                    createDeleteDialog(imagePath).show();

            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same guard as delete: sharing waits until imagePath has been replaced by a real
                // file path.
                if (!imagePath.equals("bitmap"))
                    ShareUtils.shareFile(context, imagePath);
            }
        });
    }

    /**
     * Scales sizes from a 1080x1920 design to the real screen, multiplying before the integer
     * division to keep precision. For example, on a 720x1280 display the share and delete buttons
     * get 80*720/1080 = 53 by 90*1280/1920 = 60 pixels.
     */
    private void setupLayout() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                303 * (getResources().getDisplayMetrics().widthPixels) / designWidth,
                130 * (getResources().getDisplayMetrics().heightPixels) / designHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.setMargins(0, 0, 0, 200);
        LinearLayout.LayoutParams margins = new LinearLayout.LayoutParams(
                80 * (getResources().getDisplayMetrics().widthPixels) / designWidth,
                90 * (getResources().getDisplayMetrics().heightPixels) / designHeight);
        // One params object is shared by both buttons, so they always get identical sizes.
        shareButton.setLayoutParams(margins);
        deleteButton.setLayoutParams(margins);
    }

    /**
     * Looks up the views, applies the Montserrat Light font from assets to the heading, and sizes
     * the back button through BaseActivity.getparaml with 80 and 65. This must run after
     * setContentView and before setupLayout and setClickListeners, which use the fields it fills.
     */
    private void findViews() {
        TextView tv=findViewById(R.id.tv_heading);
        Typeface typeface = Typeface.createFromAsset(this.getAssets(),"fonts/Montserrat-Light.otf");
        tv.setTypeface(typeface);
        previewImage = findViewById(R.id.img_preview);
        backButton = findViewById(R.id.imgBack);
        shareButton = findViewById(R.id.iv_share);
        deleteButton = findViewById(R.id.iv_delete);
        progressLayout = findViewById(R.id.progress_bar);
        backParams = BaseActivity.getparaml(this,80,65);
        backButton.setLayoutParams(backParams);
    }
    private void initBannerAd() {
        bannerAd = new AdView(this, getResources().getString(R.string.facebook_banner_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(bannerAd);
        // Request an ad
        bannerAd.loadAd();
    }


    /**
     * If an interstitial has loaded, it is shown and the exit is deferred to its dismissal
     * callback; otherwise the exit happens now. With skipAds false, exits while
     * SharedImageState.counter is 0 to 5 just call finish() and increment it, and from 6 on the
     * platform back handling runs instead. For example, counter 5 finishes and becomes 6; the next
     * time the counter is 6, so super.onBackPressed runs and the counter stays 6.
     */
    @Override
    public void onBackPressed() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {

                }

                @Override
                public void onError(com.facebook.ads.Ad ad, AdError adError) {

                }

                @Override
                public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

                }

                @Override
                public void onAdClicked(com.facebook.ads.Ad ad) {

                }

                @Override
                public void onLoggingImpression(com.facebook.ads.Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                    // Starts loading the next interstitial before leaving. The branches below that
                    // call onBackPressed re-enter this method, where isAdLoaded is checked again.
                    interstitialAd.loadAd();
                    if (skipAds) {
                        onBackPressed();
                    } else {
                        if (SharedImageState.counter < 6)
                        {
                            exitPreview();
                            SharedImageState.counter++;  }
                        else {
                            onBackPressed();
                        }
                    }
                }
            });
            interstitialAd.show();
        } else {
            if (skipAds) {
                super.onBackPressed();
            } else {
                if (SharedImageState.counter < 6)
                {
                    exitPreview();
                    SharedImageState.counter++;
                }
                else {
                    PhotoPreviewActivity.super.onBackPressed();
                }
            }
        }
    }
    @Override
    protected void onDestroy() {
        // saveRunnable is first posted on saveHandler and then reposts itself on loadHandler.
        saveHandler.removeCallbacks(saveRunnable);
        loadHandler.removeCallbacks(saveRunnable);
        // bannerAd was created in onCreate by initBannerAd.
        bannerAd.destroy();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_preview);
        // Loading starts here so that isAdLoaded can be true by the time onBackPressed checks it.
        interstitialAd = new InterstitialAd(getApplicationContext(), getResources().getString(R.string.facebook_fullscreen_id));
        interstitialAd.loadAd();
        initBannerAd();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context = this;
        // Must be set: imagePath.equals is called on it below and in the share and delete
        // listeners.
        imagePath = getIntent().getStringExtra("path");
        // Polls once a second while SaveService is running. When it stops, this lists the glitch
        // photo folder, reverses the list, shows entry 0 with Glide, hides the progress overlay
        // and toasts success.
        loadRunnable = new Runnable() {
            @Override
            public void run() {
                if (isServiceRunning(SaveService.class)) {
                    loadHandler.postDelayed(this, 1000);
                } else {
                    String path =
                            StorageUtils.getAppDirectory(context) + File.separator +
                                    getString(R.string.glitch_photo);
                    imagePaths = FileUtils.listFiles(path);
                    Collections.reverse(imagePaths);
                    imagePath = imagePaths.get(0);
                    Glide.with(context)
                            .load(imagePath)
                            .into(previewImage);
                    loadHandler.removeCallbacks(loadRunnable);
                    progressLayout.setVisibility(View.GONE);
                    StorageUtils.showToast(context, "Image saved in gallery successfully");

                }
            }
        };
        // Does the same poll as loadRunnable but leaves the image view alone, since the bitmap is
        // already shown; it only swaps imagePath to the saved file so share and delete start
        // working. Reposts go to loadHandler rather than saveHandler. An empty folder ends polling
        // with a failure toast and leaves imagePath as "bitmap".
        saveRunnable = new Runnable() {
            @Override
            public void run() {
                if (isServiceRunning(SaveService.class)) {
                    loadHandler.postDelayed(this, 1000);
                } else {
                    String path = StorageUtils
                            .getAppDirectory(context)
                            + File.separator +
                            getString(R.string.glitch_photo);
                    imagePaths = FileUtils.listFiles(path);
                    // Reversing puts the last entry of FileUtils.listFiles's order at index 0, and
                    // that entry is taken as the newly saved photo.
                    Collections.reverse(imagePaths);
                    if (imagePaths.isEmpty()) {
                        StorageUtils.showToast(context, "Sorry! Failed to save image");
                        return;
                    }
                    imagePath = imagePaths.get(0);
                    StorageUtils.showToast(context, "Image saved in gallery successfully");
                }

            }
        };
        // Views must be found before setupLayout and setClickListeners use them and before the
        // Glide calls below target previewImage.
        findViews();
        setupLayout();
        setClickListeners();
        // For the marker, the in-memory bitmap is shown at once while SaveService finishes, and
        // the first check of the service runs one second later.
        if (imagePath.equals("bitmap")) {
            saveHandler.postDelayed(saveRunnable, 1000);
            Glide.with(context)
                    .load(SharedImageState.currentBitmap)
                    .into(previewImage);
        } else {
            Glide.with(context)
                    .load(imagePath)
                    .into(previewImage);
        }
    }
}
