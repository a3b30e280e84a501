/*
 * Plays one saved video full screen with play/pause, back, share and delete controls, plus a
 * banner ad and a fullscreen ad. onCreate reads the "path" extra, binds and sizes the views, wires
 * the listeners and then starts playback, so every listener can rely on the views and videoPath
 * already being set. pausePosition is shared by the play button and the completion listener so
 * that playback resumes where it stopped. Leaving goes through the fullscreen ad when one has
 * loaded, or through onBackPressed after a delete.
 */
package allavio.glitch.videoeffect;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import allavio.glitch.videoeffect.util.FileUtils;
import allavio.glitch.videoeffect.util.SharedImageState;
import allavio.glitch.videoeffect.util.ShareUtils;

public class VideoPreviewActivity extends Activity {
    private VideoView videoView;
    private ImageView playButton;
    private ImageView backButton;
    private ImageView shareButton;
    private ImageView deleteButton;
    private String videoPath;
    /**
     * Playback position in milliseconds, saved on pause and reset to 0 at completion; the next
     * play seeks here before starting.
     */
    private int pausePosition;
    private AdView bannerAd;
    private InterstitialAd fullscreenAd;
    private Context appContext;
    LinearLayout.LayoutParams l_params;
    /**
     * Reference design size; view sizes are scaled by the real screen size over these, e.g. 120 *
     * 1440 / 1080 = 160 px wide on a 1440 px screen.
     */
    int width = 1080;
    int height = 1920;

    /**
     * Confirming deletes the file, shows a toast and calls onBackPressed, so the counter logic
     * there decides how the screen closes.
     */
    private AlertDialog createDeleteDialog(final String path) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("Delete").setMessage("Do you want to Delete").setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                FileUtils.deleteFile(path);
                Toast.makeText(appContext, R.string.del_video, Toast.LENGTH_SHORT).show();
                onBackPressed();
            }
        }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        return builder.create();
    }

    // Logarithmic volume curve; full progress maps to full volume.
    private void setPlayerVolume(MediaPlayer mediaPlayer, int progress) {
        final int maxVolume = 100;
        // Worked values: progress 50 gives 1 - ln50/ln100 ≈ 1 - 0.85 = 0.15, and progress 0 gives
        // 1 - 1 = 0, silence.
        float volume = (float) (1 - ((maxVolume - progress > 0 ? Math.log(maxVolume - progress) : 0.0) / Math.log(maxVolume)));
        mediaPlayer.setVolume(volume, volume);
    }

    private void setupClickListeners() {
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pausing records the position before the next tap; resuming seeks to it first, so
                // toggling never jumps back to the start.
                if (videoView.isPlaying()) {
                    playButton.setImageResource(R.drawable.play);
                    videoView.pause();
                    pausePosition = videoView.getCurrentPosition();

                } else {
                    playButton.setImageResource(R.drawable.pause);
                    videoView.seekTo(pausePosition);
                    videoView.start();
                }
            }
        });


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ad is shown only once it has loaded. The listener finishes the screen after
                // the ad is dismissed and starts loading the next one; with no loaded ad the
                // screen closes at once.
                if (fullscreenAd != null && fullscreenAd.isAdLoaded()) {
                    fullscreenAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onAdLoaded(Ad ad) {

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
                            fullscreenAd.loadAd();
                            closeActivity();
                        }
                    });

                    fullscreenAd.show();
                } else {
                    closeActivity();
                }
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is built on each tap, so it always uses the current videoPath.
                createDeleteDialog(videoPath).show();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.shareVideo(appContext, videoPath);
            }
        });
    }

    private void playVideo(final String path) {
        videoView.setVideoURI(Uri.parse(path));

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Volume is forced to full each time the player is prepared.
                setPlayerVolume(mp, 100);
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setPlayerVolume(mp, 100);
                playButton.setImageResource(R.drawable.play);
                // Completion rewinds to 0 and restores the play icon, so the next tap replays from
                // the beginning.
                pausePosition = 0;
                videoView.seekTo(pausePosition);
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            // Returning false leaves the error to VideoView, which shows that the video can't be
            // played and then calls the completion listener. Playback is not tried again.
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return false;
            }
        });

        // Called right after setting the URI; VideoView starts once preparation finishes.
        videoView.start();
    }

    private void applyLayoutParams() {

        // Play button is 120 by 120 design pixels, centred; on a 1080 by 1920 screen this is
        // exactly 120 by 120 px.
        RelativeLayout.LayoutParams l_params = new RelativeLayout.LayoutParams((appContext.getResources().getDisplayMetrics().widthPixels * 120) / width, (appContext.getResources().getDisplayMetrics().heightPixels * 120) / height);
        l_params.addRule(RelativeLayout.CENTER_IN_PARENT);
        playButton.setLayoutParams(l_params);

        l_params = new RelativeLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 303) / width, (getResources().getDisplayMetrics().heightPixels * 130) / height);
        l_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        l_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        l_params.setMargins(0, 0, 0, 200);

        // One params object is shared by share and delete, so both buttons are always the same 80
        // by 90 design-pixel size.
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 80) / width, (getResources().getDisplayMetrics().heightPixels * 90) / height);
        shareButton.setLayoutParams(layout);
        deleteButton.setLayoutParams(layout);

    }

    private void findViews() {
        TextView heading = findViewById(R.id.tv_heading);
        Typeface montserrat = Typeface.createFromAsset(getAssets(),
                "fonts/Montserrat-Light.otf");
        heading.setTypeface(montserrat);
        videoView = findViewById(R.id.vv_preview);
        playButton = findViewById(R.id.iv_play);
        backButton = findViewById(R.id.imgBack);
        shareButton = findViewById(R.id.iv_share);
        deleteButton = findViewById(R.id.iv_delete);


        // The back button is sized by BaseActivity.getparaml with 80 and 65.
        l_params = BaseActivity.getparaml(this,
                80, 65);
        backButton.setLayoutParams(l_params);
        l_params = BaseActivity.getparaml(this,
                80, 90);

    }

    private void loadBannerAd() {
        bannerAd = new AdView(this, getResources().getString(R.string.facebook_banner_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout bannerContainer = findViewById(R.id.banner_container);
        bannerContainer.addView(bannerAd);
        bannerAd.loadAd();
    }

    /**
     * When true, back goes straight to the default handling and the counter is not touched.
     */
    boolean exitAllowed = false;

    public void closeActivity() {
        finish();
    }


    @Override
    public void onBackPressed() {
        if (exitAllowed) {
            super.onBackPressed();
        } else {
            // SharedImageState.counter is static and outlives this screen: while it is below 6
            // each back press calls finish and counts one more, and from the sixth on the default
            // back handling runs. The increment still runs because finish only schedules closing.
            if (SharedImageState.counter < 6) {
                closeActivity();
                SharedImageState.counter = SharedImageState.counter + 1;
            } else {
                super.onBackPressed();

            }
        }
    }

    @Override
    protected void onDestroy() {
        // bannerAd is always created in onCreate before this can run, so it is released here with
        // the activity.
        bannerAd.destroy();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.video_preview);
        loadBannerAd();
        // Loading starts at creation so the ad may be ready by the time back is tapped.
        fullscreenAd = new InterstitialAd(getApplicationContext(), getResources().getString(R.string.facebook_fullscreen_id));
        fullscreenAd.loadAd();
        // Must be set before applyLayoutParams and the click listeners, which read appContext.
        appContext = this;
        videoPath = getIntent().getStringExtra("path");
        findViews();
        applyLayoutParams();
        setupClickListeners();
        playVideo(videoPath);

    }
}
