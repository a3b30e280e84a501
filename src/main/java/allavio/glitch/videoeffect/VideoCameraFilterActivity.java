/*
 * Runs a camera screen that shows a filtered live preview, records filtered video while the record
 * button is held, switches cameras, toggles the microphone, and can swap the camera for a gallery
 * video played through the same filter. onCreate wires the views and listeners, onResume opens the
 * camera and builds a render pipeline around it unless a gallery video is loaded, and onPause
 * stops any running recording and releases the camera. One filter object, mCurrentRender, is kept
 * on whichever pipeline is current and is replaced when the user picks from a list built from the
 * "filters" asset folder. The isLocal flag decides whether a resume reopens the camera. The path
 * written by startRecording goes to stopRecording and then to VideoPreviewActivity.
 */
package allavio.glitch.videoeffect;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.ezandroid.ezfilter.b.c_2;
import cn.ezandroid.ezfilter.b.f;
import cn.ezandroid.ezfilter.b.h;
import cn.ezandroid.ezfilter.environment.SurfaceFitView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import allavio.glitch.videoeffect.adapters.HorizontalRecyclerViewAdapter;
import allavio.glitch.videoeffect.filter.TimeVariationFilter;
import allavio.glitch.videoeffect.model.MediaItem;
import allavio.glitch.videoeffect.util.FilterCatalog;
import allavio.glitch.videoeffect.util.GalleryPicker;
import allavio.glitch.videoeffect.util.StorageUtils;

public class VideoCameraFilterActivity extends BaseActivity {

    /**
     * Full file path returned by startRecording. It is null until the first recording, and the
     * record button's ACTION_UP passes it to stopRecording.
     */
    String path = null;
    ImageView btnarrow;
    RelativeLayout layfromgal;
    /**
     * Extra degrees past 45 that the device must turn before roundOrientation moves to a new
     * quarter. With 5, the reading must be at least 50 degrees from the current rounded value.
     */
    private static final int ORIENTATION_HYSTERESIS = 5;
    private Camera mCamera;
    /**
     * Rebuilt by openCamera and by onActivityResult. Every listener and onPause acts on whichever
     * instance is current.
     */
    private h mRenderPipeline;
    private SurfaceFitView mRenderView;
    private ImageView mPreviewImage;
    /**
     * Set only when the pipeline's first renderer is an f; otherwise it keeps its earlier value.
     */
    private f mSupportTakePhoto;
    /**
     * The activity starts on camera id 1, or on 0 when the device has only one camera.
     */
    private int mCurrentCameraId = Math.min(1, Camera.getNumberOfCameras() - 1);
    /**
     * The single filter instance in use. It starts as FILTERS[0], and both the list selection and
     * the gallery load replace it.
     */
    private TimeVariationFilter mCurrentRender;
    private OrientationListener mOrientationEventListener;
    Handler longPressHandler;
    Runnable longPressRunnable;
    /**
     * Set true on ACTION_DOWN of the record button and false on ACTION_UP. longPressRunnable reads
     * it after its delay.
     */
    Boolean isLongPressing = false;
    /**
     * True while a gallery video is being picked or shown. onResume skips opening the camera while
     * it is true, so coming back from the picker does not replace the video pipeline. The close
     * button, a cancelled or failed pick, and a finished recording clear it.
     */
    private boolean isLocal = false;
    /**
     * Last orientation rounded by roundOrientation. It starts at 0 and holds 0, 90, 180 or 270.
     */
    private int mOrientation;
    private ImageView mRecordButton;
    private ImageView mMicrophone;
    private ImageView mClose;
    private boolean isAudio = true;
    boolean isRecording = false;
    private LinearLayoutManager horizontalLayoutManager;
    private RecyclerView mHorizontalRecyclerView;
    private HorizontalRecyclerViewAdapter horizontalAdapter;

    /**
     * Static, so shared across instances. The render view's touch listener writes the raw screen
     * coordinates of the latest down or move event here.
     */
    public static float _xDelta = 0;
    public static float _yDelta = 0;
    private RelativeLayout progressBar;

    /**
     * Sorts in place, ascending by String.compareTo. Pass i moves the largest remaining element to
     * index length - i, and the loop stops after a pass with no swap. For example, ["b","a","c"]
     * becomes ["a","b","c"] on pass 1, and pass 2 finds nothing to swap. An empty array ends after
     * one pass, and elements must be non-null.
     */
    public static void bubbleSort(String[] a) {
        boolean sorted = false;
        int i = 0;
        while (!sorted) {
            i++;
            sorted = true;
            for (int j = 0; j < a.length - i; j++)
                if (a[j].compareTo(a[j + 1]) > 0) {
                    String s = a[j];
                    a[j] = a[j + 1];
                    a[j + 1] = s;
                    sorted = false;
                }
        }
    }

    /**
     * Builds a timestamped .mp4 name in the app's video folder, opens the camera, applies
     * setCameraParameters, then builds a new pipeline from the camera, the current filter, that
     * file path and mRenderView.
     */
    private void openCamera(int cameraId) {
        String dir = StorageUtils.getAppDirectory(this) + File.separator + getString(R.string.glitch_video);
        String path = StorageUtils.getAppName(this) + "_" + System.currentTimeMillis() + ".mp4";
        File file = new File(dir);
        // mkdir creates only the last folder, so the app directory returned by StorageUtils must
        // already exist.
        if (!file.exists())
            file.mkdir();
        // Camera.open throws a RuntimeException if the camera is unavailable or held by another
        // client, which is why switchCamera releases the old one first.
        mCamera = Camera.open(cameraId);
        setCameraParameters();
        // The pipeline of an earlier resume or camera is released. The filter is taken off it
        // first, since the new pipeline reuses it.
        if (mRenderPipeline != null) {
            mRenderPipeline.b(mCurrentRender);
            mRenderPipeline.g();
        }
        // The preview size is read after setCameraParameters, so it reflects the size set there.
        mRenderPipeline = cn.ezandroid.ezfilter.a_2.a(mCamera, mCamera.getParameters().getPreviewSize()).b(mCurrentRender).b(dir + File.separator + path, true, true)
                .c(mRenderView);
        c_2 firstRenderer = mRenderPipeline.f();
        if (firstRenderer instanceof f) {
            mSupportTakePhoto = (f) firstRenderer;
        }
    }

    /**
     * Does nothing when no camera is held. It can therefore run twice in a row, for example in
     * switchCamera and then onPause.
     */
    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_camera_filter);
        // Uses index 0, the same index the gallery flow resets to.
        mCurrentRender = new TimeVariationFilter(FilterCatalog.FILTERS[0]);
        mMicrophone = findViewById(R.id.mic);

        progressBar  = findViewById(R.id.progress_bar);
        mRenderView = $(R.id.render_view);
        mPreviewImage = $(R.id.preview_image);
        mRecordButton = $(R.id.record);
        mClose = findViewById(R.id.iv_close);
        btnarrow = findViewById(R.id.btnarrow);
        layfromgal = findViewById(R.id.layfromgal);
        longPressHandler = new Handler();
        // After the 1500 ms delay this starts a recording only if the finger is still down, since
        // ACTION_UP both removes this callback and clears isLocal's neighbour flag isLongPressing.
        longPressRunnable = new Runnable() {
            @Override
            public void run() {
                if (isLongPressing) {
                    Log.e("AAA","recording Start");
                    // Kept in the field so that ACTION_UP can hand the same file to stopRecording.
                    path = startRecording();
                } else
                    HintUtils.showMessage(VideoCameraFilterActivity.this,"Long Press to Record Video.");
            }
        };
        // sideButtonParams is a single instance shared by the gallery and switch_camera views.
        // Setting leftMargin below therefore changes their margin too.
        LinearLayout.LayoutParams sideButtonParams = BaseActivity.getparaml(this, 110, 89);
        $(R.id.gallery).setLayoutParams(sideButtonParams);
        $(R.id.switch_camera).setLayoutParams(sideButtonParams);
        // Integer arithmetic, with multiplication first: a 1080-pixel-wide screen gives 60 px and
        // a 720-pixel one gives 720 * 60 / 1080 = 40 px. The microphone view receives the same
        // instance below.
        sideButtonParams.leftMargin = getResources().getDisplayMetrics().widthPixels * 60 / 1080;
        mMicrophone.setLayoutParams(sideButtonParams);
        LinearLayout.LayoutParams recordParams = BaseActivity.getparaml(this, 155, 155);
        mRecordButton.setLayoutParams(recordParams);
        LinearLayout.LayoutParams arrowParams = BaseActivity.getparaml(this, 54, 32);
        btnarrow.setLayoutParams(arrowParams);
        LinearLayout.LayoutParams closeParams = BaseActivity.getparaml(this, 132, 132);
        mClose.setLayoutParams(closeParams);
        // Shows or hides the filter list. The icon is the up arrow while the list is hidden and
        // the down arrow while it is shown.
        btnarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHorizontalRecyclerView.getVisibility() == View.VISIBLE) {
                    mHorizontalRecyclerView.setVisibility(View.GONE);
                    btnarrow.setImageResource(R.drawable.up_arrow);
                } else {
                    mHorizontalRecyclerView.setVisibility(View.VISIBLE);
                    btnarrow.setImageResource(R.drawable.down_arrow);
                }
            }
        });

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag makes a later onResume open the camera again.
                isLocal = false;
                onBackPressed();
            }
        });
        mHorizontalRecyclerView = findViewById(R.id.horizontalRecyclerView);
        horizontalAdapter = new HorizontalRecyclerViewAdapter(fillWithData(), getApplication());

        // pos is used directly as an index into FilterCatalog.FILTERS, while the list items come
        // from the sorted asset names, so the two must line up in order and length. The old
        // instance is passed to b before the new one is passed to a.
        horizontalAdapter.setOnItemClick(new HorizontalRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemSelected(int pos) {
                mRenderPipeline.b(mCurrentRender);
                mCurrentRender = new TimeVariationFilter(FilterCatalog.FILTERS[pos]);
                mRenderPipeline.a(mCurrentRender);
            }
        });


        mMicrophone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the state first, then mutes or unmutes the device microphone through
                // setMicMuted and passes the new state to the pipeline.
                isAudio = !isAudio;
                if (isAudio) {
                    setMicMuted(false);
                    mMicrophone.setImageResource(R.drawable.mic_on);
                    mRenderPipeline.b(true);
                } else {
                    setMicMuted(true);
                    mRenderPipeline.b(false);
                    mMicrophone.setImageResource(R.drawable.mic_off);
                }
            }
        });

        horizontalLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mHorizontalRecyclerView.setLayoutManager(horizontalLayoutManager);
        mHorizontalRecyclerView.setAdapter(horizontalAdapter);


        // Camera mode uses CENTER_CROP. The gallery flow switches to FIT_CENTER, and stopRecording
        // restores CENTER_CROP.
        mRenderView.setScaleType(cn.ezandroid.ezfilter.environment.b_2.a_2.CENTER_CROP);
        mRenderView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                switch (event.getAction()) {

                    //when user first touches the screen we get x and y coordinate
                    case MotionEvent.ACTION_DOWN:
                        _xDelta = event.getRawX();
                        _yDelta = event.getRawY();
                        break;

                    case MotionEvent.ACTION_MOVE:

                        _xDelta = event.getRawX();
                        _yDelta = event.getRawY();
                        break;
                }
                // Returning true from ACTION_DOWN is what lets this view keep receiving the
                // following move events.
                return true;
            }
        });
        // Created here. onPause disables it.
        mOrientationEventListener = new OrientationListener(this);
        $(R.id.switch_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchCamera();
            }
        });
        $(R.id.gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before the picker opens, because onResume runs on return and must not reopen
                // the camera over the chosen video. The request code 111 is matched in
                // onActivityResult.
                isLocal = true;
                GalleryPicker.pickVideo(VideoCameraFilterActivity.this,111);
            }
        });
        mRecordButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Every event first shows the pressed icon. Only ACTION_UP restores the normal
                // one.
                mRecordButton.setImageResource(R.drawable.video_btn_press);
                Log.e("AAA", event.getAction() + "");
                if (event.getAction()==MotionEvent.ACTION_DOWN) {
                    try {

                        Log.e("AAA", "down");
                        isLongPressing = true;
                        // The button must be held for 1500 ms before recording starts.
                        longPressHandler.postDelayed(longPressRunnable, 1500);
                    } catch (Exception e) {
                        Log.e("AAA","Record Err : "+e.toString());
                    }
                } else if (event.getAction()==MotionEvent.ACTION_UP) {
                    mRecordButton.setImageResource(R.drawable.video_btn);
                    longPressHandler.removeCallbacks(longPressRunnable);
                    isLongPressing = false;
                    Log.e("AAA", "up");
                    try{
                        // The progress bar stays visible until stopRecording's delayed runnable
                        // hides it.
                        if(mRenderPipeline.i()){
                            progressBar.setVisibility(View.VISIBLE);
                            stopRecording(path);
                        }
                    }catch (Exception e) {
                        Log.e("AAA","Record Err : "+e.toString());
                    }
                } else if(event.getAction()==MotionEvent.ACTION_MOVE){

                    mRecordButton.setImageResource(R.drawable.video_btn_press);
                }
                return true;
            }
        });


    }

    private class OrientationListener extends OrientationEventListener {
        OrientationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // ORIENTATION_UNKNOWN readings, given while the device lies flat, are ignored, so
            // mOrientation keeps its last value.
            if (orientation != ORIENTATION_UNKNOWN) {
                mOrientation = roundOrientation(orientation, mOrientation);
            }
        }
    }

    /**
     * Round the orientation to a multiple of 90.
     */
    private int roundOrientation(int orientation, int orientationHistory) {
        // Example with history 0: a reading of 48 is 48 degrees away, under 50, so 0 is kept. A
        // reading of 52 gives (52 + 45) / 90 * 90 = 90. A reading of 310 is min(310, 50) = 50 away
        // and gives 355 / 90 * 90 = 270. From history 90, a reading of 359 gives 404 / 90 * 90 =
        // 360, and % 360 turns that into 0.
        boolean changeOrientation = false;
        if (orientationHistory == OrientationEventListener.ORIENTATION_UNKNOWN) {
            changeOrientation = true;
        } else {
            int dist = Math.abs(orientation - orientationHistory);
            dist = Math.min(dist, 360 - dist);
            changeOrientation = (dist >= 45 + ORIENTATION_HYSTERESIS);
        }
        if (changeOrientation) {
            return ((orientation + 45) / 90 * 90) % 360;
        }
        return orientationHistory;
    }

    /**
     * Compresses the bitmap to JPEG at quality 100 in memory, then writes the bytes to a
     * timestamped file. Errors are printed, and both streams are closed in finally whether or not
     * the write succeeded.
     */
    private void saveBitmap(Bitmap bitmap) {
        File file = null;
        FileOutputStream outputStream = null;
        ByteArrayOutputStream outSteam = null;

        try {
            file = new File("/sdcard/" + System.currentTimeMillis()
                    + ".jpg");
            if (!file.exists()) {
                file.createNewFile();
            }

            outSteam = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outSteam);

            outputStream = new FileOutputStream(file);
            outputStream.write(outSteam.toByteArray());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outSteam != null) {
                try {
                    outSteam.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a gallery pick isLocal is still true here, so the camera stays closed and the
        // video pipeline is kept.
        if (!isLocal) {
            openCamera(mCurrentCameraId);
            isRecording = false;
            startTime = 0L;
            // A fresh Handler and zeroed timing fields are set on each camera resume.
            customHandler = new android.os.Handler();
            timeInMilliseconds = 0L;
            timeSwapBuff = 0L;
            updatedTime = 0L;
        }
    }

    /**
     * Reads mCurrentCameraId, so switchCamera updates the id before calling openCamera. For a back
     * camera with a sensor orientation of 90, the display rotation is 90.
     */
    private void setCameraParameters() {
        Camera.Parameters param = mCamera.getParameters();
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(mCurrentCameraId, info);
            param.set("orientation", "portrait");
            int rotation = 0;
            // A front-facing camera with a sensor orientation of 270 gives a display rotation of
            // 360 - 270 = 90.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                param.set("rotation", 270);
                rotation = 360 - info.orientation;
            } else {
                param.set("rotation", 90);
                rotation = info.orientation;
            }
            mCamera.setDisplayOrientation(rotation);
            mRenderView.a(0);
        } else {
            param.set("orientation", "landscape");
            mCamera.setDisplayOrientation(0);
            mRenderView.a(1);
        }
        // The size is fixed at 1280x720. Camera.setParameters throws a RuntimeException if the
        // device rejects these values.
        param.setPreviewSize(1280, 720);
        param.setPictureSize(1280, 720);
        param.setJpegQuality(100);
        mCamera.setParameters(param);
    }

    /**
     * Saves the current audio mode, switches to MODE_IN_CALL around the mute change, then restores
     * the saved mode. setMicrophoneMute is called only when the state actually differs.
     */
    private void setMicMuted(boolean isMuted) {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int previousMode = audioManager.getMode();
        audioManager.setMode(AudioManager.MODE_IN_CALL);
        if (audioManager.isMicrophoneMute() != isMuted) {
            audioManager.setMicrophoneMute(isMuted);
        }
        audioManager.setMode(previousMode);
    }

    /**
     * Makes a new timestamped file name, so each recording gets its own file, separate from the
     * one named in openCamera. It passes the full path to the pipeline and starts it. Any
     * exception is shown as a toast and logged, but the path is still returned.
     */
    private String startRecording() {
        String dir = StorageUtils.getAppDirectory(this) + File.separator + getString(R.string.glitch_video);
        String path = StorageUtils.getAppName(this) + "_" + System.currentTimeMillis() + ".mp4";
        File file = new File(dir);
        if (!file.exists())
            file.mkdir();
        try {
            mRenderPipeline.a(dir + File.separator + path);
            mRenderPipeline.j();
        } catch (Exception e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();

            Log.e("ERRoRRRRRRR", e.toString());
        }
        return (dir + File.separator + path);
    }

    private void stopRecording(final String path) {
        // The same k/e pair that onPause uses for a recording still running.
        mRenderPipeline.k();
        mRenderPipeline.e();

        // After 1500 ms this hides the progress bar, returns the screen to camera mode and opens
        // VideoPreviewActivity with the file under the "path" extra. The Handler is made on the UI
        // thread, so the runnable runs there.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                progressBar.setVisibility(View.GONE);
                StorageUtils.showToast(VideoCameraFilterActivity.this,"Video saved successfully..");
                isLocal = false;
                setMicMuted(false);
                mClose.setVisibility(View.GONE);
                layfromgal.setVisibility(View.GONE);
                $(R.id.gallery).setVisibility(View.VISIBLE);
                $(R.id.switch_camera).setVisibility(View.VISIBLE);
                mRenderView.setScaleType(cn.ezandroid.ezfilter.environment.b_2.a_2.CENTER_CROP);
                Intent play = new Intent(VideoCameraFilterActivity.this, VideoPreviewActivity.class);
                play.putExtra("path", path);
                startActivity(play);

            }
        }, 1500);


    }

    /**
     * Cycles the id modulo the camera count: with two cameras it goes 1, 0, 1, and with one it
     * stays 0. The camera is released before openCamera because Camera.open fails while it is
     * still held.
     */
    private void switchCamera() {
        mCurrentCameraId = (mCurrentCameraId + 1) % Camera.getNumberOfCameras();
        releaseCamera();
        openCamera(mCurrentCameraId);
    }

    /**
     * Lists assets/filters, sorts the names, and makes one MediaItem per name with that name as
     * its path, an empty display name and the current time. On any exception it returns whatever
     * was added so far.
     */
    public ArrayList<MediaItem> fillWithData() {
        ArrayList<MediaItem> ar = new ArrayList<>();

        try {
            String[] filters = getAssets().list("filters");
            Arrays.sort(filters);
            for (String filter : filters) {

                MediaItem item = new MediaItem();
                item.setTimestamp(System.currentTimeMillis());
                item.setName("");
                item.setPath(filter);
                ar.add(item);
            }
        } catch (Exception e) {

        }

        return ar;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Android calls this before onResume, so the isLocal value left here decides whether the
        // camera reopens.
        if (requestCode == 111) {
            if (resultCode == RESULT_OK) {

                Uri path = data.getData();
                mRenderView.setVisibility(View.VISIBLE);
                mRenderView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
                mRenderView.setScaleType(cn.ezandroid.ezfilter.environment.b_2.a_2.FIT_CENTER);
                // The camera is released and the old pipeline torn down before a new pipeline is
                // built from the chosen video Uri and bound to mRenderView. Continuous rendering
                // keeps frames drawing for playback.
                releaseCamera();
                mClose.setVisibility(View.VISIBLE);
                layfromgal.setVisibility(View.VISIBLE);
                $(R.id.gallery).setVisibility(View.GONE);
                $(R.id.switch_camera).setVisibility(View.GONE);
                mRenderPipeline.b(mCurrentRender);
                mRenderPipeline.g();
                mRenderPipeline.a((cn.ezandroid.ezfilter.b.a_2) mCurrentRender);
                mRenderPipeline =cn.ezandroid.ezfilter.a_2.a(path)
                        .c(mRenderView);
                mRenderPipeline.b(mCurrentRender);
                // The filter is reset to FILTERS[0], as in onCreate.
                mCurrentRender = new TimeVariationFilter(FilterCatalog.FILTERS[0]);
                mRenderPipeline.a(mCurrentRender);
            } else if (resultCode == RESULT_CANCELED) {
                // Clearing isLocal lets the onResume that follows reopen the camera.
                isLocal = false;
                Toast.makeText(this, "Cancelled video load", Toast.LENGTH_SHORT).show();
            } else {
                isLocal = false;
                Toast.makeText(this, "Sorry! Failed to load video", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving the screen always unmutes the microphone, whatever the toggle showed.
        super.onBackPressed();
        setMicMuted(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops orientation updates while the screen is not visible.
        mOrientationEventListener.disable();
        // A recording still running is stopped and its file written before the camera goes.
        if (mRenderPipeline.i()) {
            mRenderPipeline.k();
            mRenderPipeline.e();
        }
        // Frees the camera for other apps. onResume opens it again unless isLocal is set.
        releaseCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * startTime and the three long fields below are zeroed on each camera resume in onResume.
     */
    private long startTime = 0L;

    private Handler customHandler = new Handler();

    long timeInMilliseconds = 0L;
    long timeSwapBuff = 0L;
    long updatedTime = 0L;


}
