/*
 * Builds an exit screen that shows one native ad and a single row of suggested apps, with one
 * button to leave the app and one to go back. onCreate loads the native ad through the ad SDK,
 * then starts FetchAdsTask. FetchAdsTask downloads a JSON list on a background thread, drops
 * entries whose app is already installed and stores the rest in the shared AppState.suggestedApps
 * list. Back on the UI thread it fills the grid. onResume later removes apps that were installed
 * while the user was away.
 */
package allavio.glitch.videoeffect;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaViewListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase.NativeComponentTag;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import allavio.glitch.videoeffect.state.AdGridAdapter;
import allavio.glitch.videoeffect.state.AppState;

public class ExitActivity extends Activity {

    RelativeLayout adsRootLayout;
    LinearLayout adChoicesContainer;
    NativeAdLayout nativeAdContainer;
    TextView messageText;
    ImageView okButton;
    ImageView cancelButton;
    private AdGridAdapter adGridAdapter;
    private LinearLayout nativeAdView;

    private NativeAd nativeAd;
    private GridView appGrid;
    /**
     * Static, so all instances share them; loadNativeAd writes them from the display metrics, and
     * populateNativeAd later reads screenWidth to scale the call-to-action button.
     */
    static int screenWidth;
    static int screenHeight;
    private LinearLayout addScrollLayout;

    private void loadAppAds() {
        // The suggestion strip starts hidden and is shown only once a connection is found;
        // offline, both the strip and the ad root layout stay hidden and a toast explains why.
        addScrollLayout =  findViewById(R.id.add_scroll1);
        addScrollLayout.setVisibility(View.GONE);
        appGrid =  findViewById(R.id.gridView);
        adsRootLayout =  findViewById(R.id.rrad);
        if (isNetworkAvailable()) {
            addScrollLayout.setVisibility(View.VISIBLE);
            try {
                // The package-name string resource is the task's only argument; an exception while
                // starting the task is swallowed, leaving the strip visible but empty.
                new FetchAdsTask().execute(getResources().getString(R.string.app_icon_packagename_exitscreen));
            }catch (Exception e){
            }
        } else {
            addScrollLayout.setVisibility(View.GONE);
            adsRootLayout.setVisibility(View.GONE);
            Toast.makeText(ExitActivity.this, "Please connect to Internet", Toast.LENGTH_SHORT).show();
        }
    }

    // Widens the grid so that all of its items fit in a single row.
    private void fitGridWidth(GridView grid){
        ListAdapter listAdapter = grid.getAdapter();
        // With no adapter set, the grid's layout is left unchanged.
        if (listAdapter != null)
        {
            int numberOfItems = listAdapter.getCount();
            // Only the first item is inflated and measured with unspecified specs (0, 0), so every
            // item is assumed to share its width; for example, 5 items of 200 px give a 1000 px
            // wide grid.
            View item = listAdapter.getView(0,null,grid);
            item.measure(0,0);
            int totalItemsWidth = numberOfItems * item.getMeasuredWidth();

            ViewGroup.LayoutParams params = grid.getLayoutParams();
            params.width = totalItemsWidth;
            grid.setLayoutParams(params);
        }
    }

    /**
     * getPackageInfo throws when no app with this package name is installed, and any exception is
     * read as not installed.
     */
    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_META_DATA);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // Keeps only the ads whose app is not installed yet.
    private ArrayList<String> parseAdPackages( String data) {
        ArrayList<String> adNames = new ArrayList<>();
        try {
            // The body must be an object whose "data" object holds a "posts" array; a body that
            // doesn't parse or lacks either key ends in the JSONException catch, which returns an
            // empty list.
            JSONObject obj = new JSONObject(data);
            JSONObject response = obj.getJSONObject("data");
            if (response != null) {
                adNames.clear();
                JSONArray posts = response.getJSONArray("posts");
                for (int i = 0; i < posts.length(); i++) {
                    try {
                        // The text before the first underscore is treated as the package name,
                        // e.g. "a.b.c_x" checks "a.b.c"; the whole entry is kept, and an entry
                        // that can't be read is skipped on its own.
                        String adName = posts.getString(i).split("_")[0];
                        if(!isPackageInstalled(adName))
                            adNames.add(posts.getString(i));
                    } catch (Exception e) {
                    }
                }
            }
        } catch (JSONException e) {
        }
        return adNames;
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Only checks that some network is active and connected, not that any server can be
        // reached.
        return activeNetwork != null &&
                activeNetwork.isConnected();
    }

    private void loadNativeAd() {
        final Context _this = this;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        nativeAdContainer = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false and then added explicitly, so the ad unit is in place,
        // and hidden when offline, before any ad arrives.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_ad_unit, nativeAdContainer,false);
        if (!isNetworkAvailable()) {
            nativeAdView.setVisibility(View.GONE);
        } else {
            nativeAdView.setVisibility(View.VISIBLE);
        }
        nativeAdContainer.addView(nativeAdView);
        // The listener is set before loadAd at the end of the method, so no load callback can
        // arrive before it is attached.
        nativeAd = new NativeAd(this, getString(R.string.facebook_native_id));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks for any ad other than the one this activity holds, and does
                // nothing once the ad view is gone.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                if (nativeAdView == null) {
                    return;
                }
                // Clears any earlier view registration before populateNativeAd registers the views
                // again.
                nativeAd.unregisterView();
                populateNativeAd(nativeAd, nativeAdView, _this);
                nativeAd.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                            view.getId();
                        }
                        return false;
                    }
                });
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // A failed load hides the ad unit so no empty frame stays on screen.
                nativeAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });
        nativeAd.loadAd();
    }

    public void populateNativeAd(NativeAd nativeAd, View adView, Context _this) {
        adView.setVisibility(View.VISIBLE);
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        // The ad choices container is looked up in the activity layout, not inside adView.
        adChoicesContainer = findViewById(R.id.ad_choices_container);
        if (adChoicesContainer != null) {
            AdOptionsView adChoicesView = new AdOptionsView(this, nativeAd, nativeAdContainer);
            // Cleared before the options view is inserted at index 0, so populating again leaves
            // exactly one options view.
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adChoicesView, 0);
        }
        MediaViewListener adMediaOnTouchListener = new MediaViewListener() {

            @Override
            public void onPlay(MediaView mediaView) {

            }

            @Override
            public void onVolumeChange(MediaView mediaView, float v) {

            }

            @Override
            public void onPause(MediaView mediaView) {

            }

            @Override
            public void onComplete(MediaView mediaView) {

            }

            @Override
            public void onEnterFullscreen(MediaView mediaView) {

            }

            @Override
            public void onExitFullscreen(MediaView mediaView) {

            }

            @Override
            public void onFullscreenBackground(MediaView mediaView) {

            }

            @Override
            public void onFullscreenForeground(MediaView mediaView) {

            }
        };
        nativeAdMedia.setListener(adMediaOnTouchListener);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        // Sizes the button against a 1080 px wide design (850 x 110), multiplying before dividing
        // to limit integer truncation: at screenWidth 720, 720*850/1080 = 566 and 720*110/1080 =
        // 73. Both sides scale with the width, so the proportions hold on any screen height.
        int calltoActionWidth = screenWidth * 850;
        int calltoActionHeight = screenWidth * 110;
        calltoActionWidth /= 1080;
        calltoActionHeight /= 1080;
        nativeAdCallToAction.getLayoutParams().width = calltoActionWidth;
        nativeAdCallToAction.getLayoutParams().height = calltoActionHeight;
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdIcon);
        clickableViews.add(nativeAdMedia);
        clickableViews.add(nativeAdCallToAction);
        // Only the icon, media view and call-to-action button are registered as clickable; the
        // title and body are not.
        nativeAd.registerViewForInteraction(adView,nativeAdMedia,nativeAdIcon,clickableViews);
        // Each tag tells the ad SDK which role the view plays.
        NativeComponentTag.tagView(nativeAdIcon, NativeComponentTag.AD_ICON);
        NativeComponentTag.tagView(nativeAdTitle, NativeComponentTag.AD_TITLE);
        NativeComponentTag.tagView(nativeAdBody, NativeComponentTag.AD_BODY);
        NativeComponentTag.tagView(nativeAdSocialContext, NativeComponentTag.AD_SOCIAL_CONTEXT);
        NativeComponentTag.tagView(nativeAdCallToAction, NativeComponentTag.AD_CALL_TO_ACTION);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before loadNativeAd and loadAppAds, because both look up views in
        // it.
        setContentView(R.layout.activity_exit);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        loadNativeAd();
        loadAppAds();
        messageText = findViewById(R.id.tvtext);
        okButton =  findViewById(R.id.ivok);
        cancelButton = findViewById(R.id.ivcancel);

        // Each button is 300 x 120 on a 1080 x 1920 design, scaled by screen width and height
        // respectively; the ok button gets a 170/1080-width left margin, the cancel button a
        // matching right margin, and both a 70/1080-width top margin.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*300/1080,getResources().getDisplayMetrics().heightPixels*120/1920);
        param.setMargins(getResources().getDisplayMetrics().widthPixels*170/1080,getResources().getDisplayMetrics().widthPixels*70/1080,0,0);
        okButton.setLayoutParams(param);

        param = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*300/1080,getResources().getDisplayMetrics().heightPixels*120/1920);
        param.setMargins(0,getResources().getDisplayMetrics().widthPixels*70/1080,getResources().getDisplayMetrics().widthPixels*170/1080,0);
        cancelButton.setLayoutParams(param);

        // The cast requires the ad root's parent to be a LinearLayout; its height becomes 350/1080
        // of the screen width, e.g. 350 px on a 1080 px screen, set on the existing params object.
        param = (LinearLayout.LayoutParams)findViewById(R.id.rrad).getLayoutParams();
        param.height = getResources().getDisplayMetrics().widthPixels*350/1080;

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity closes this activity and those below it in the task that share
                // its affinity, leaving the app.
                finishAffinity();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity keeps the default back behaviour, which finishes it and returns to
                // the screen that opened it.
                onBackPressed();
            }
        });


    }

    @Override
    public void onDestroy() {
        // The ad's views are unregistered and the ad released before the activity is torn down.
        if (nativeAd != null) {
            nativeAd.unregisterView();
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Matching entries are collected first and removed in one call, so the list is never
        // changed while it is being walked by index.
        ArrayList<String> adsToRemove = new ArrayList<>();
        try {
            for (int i = 0; i < AppState.suggestedApps.size(); i++) {
                try {
                    String adName = AppState.suggestedApps.get(i).split("_")[0];
                    if(isPackageInstalled(adName))
                        adsToRemove.add(AppState.suggestedApps.get(i));
                } catch (Exception e) {
                }
            }
            AppState.suggestedApps.removeAll(adsToRemove);
            // adGridAdapter stays null until onAdsLoaded has run, so an earlier resume throws here
            // and the outer catch swallows it.
            adGridAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    /**
     * Runs the request off the UI thread; doInBackground returns whether any app remains, and
     * onPostExecute passes that to onAdsLoaded on the UI thread.
     */
    public class FetchAdsTask extends AsyncTask<String, String, Boolean> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(String... packagenames) {
            try {
                // A null or empty package name skips the request and leaves an empty list.
                if (packagenames[0] != null && !packagenames[0].toString().equalsIgnoreCase("")) {
                    OkHttpClient client = new OkHttpClient();
                    Request request = new Request.Builder().url("http://appads.example/getappads.php?package=" + packagenames[0]).get().addHeader("Content-Type", "application/json").addHeader("cache-control", "no-cache").build();
                    // The list is reset before the call, so a failed request or unreadable body
                    // leaves it empty instead of keeping an older result.
                    AppState.suggestedApps = new ArrayList<>();
                    try {
                        Response response = client.newCall(request).execute();
                        if (!response.isSuccessful()) {
                            // A response that fails the check is closed, then turned into an
                            // IOException and caught below, keeping the list empty.
                            response.close();
                            throw new IOException("Unexpected code " + response);
                        }
                        // The whole body is read as a string, and parseAdPackages then filters out
                        // installed apps.
                        String result = response.body().string();
                        AppState.suggestedApps = parseAdPackages(result);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }else{
                    AppState.suggestedApps = new ArrayList<>();
                }
                // True exactly when at least one suggested app is left; any unexpected exception
                // yields false.
                if (AppState.suggestedApps.size() > 0)
                    return true;
                else
                    return false;
            } catch (Exception e) {
                return  false;
            }

        }

        protected void onPostExecute(Boolean adsAvailable) {
            onAdsLoaded(adsAvailable);
        }

        protected void onAdsLoaded(Boolean adsAvailable) {
            // The shared ready flag mirrors the result, but the grid is rebuilt even when the list
            // is empty.
            AppState.suggestedAppsReady = adsAvailable;
            try {
                // One column per app keeps all items in one row, which fitGridWidth then sizes;
                // any exception here leaves the grid as it was.
                appGrid.setNumColumns(AppState.suggestedApps.size());
                adGridAdapter = new AdGridAdapter(ExitActivity.this);
                appGrid.setAdapter(adGridAdapter);
                fitGridWidth(appGrid);
            }catch (Exception e){
            }
        }
    }
}
