/*
 * Runs a live camera preview through a filter pipeline into a render view, lets the user pick a
 * filter from a horizontal list, captures filtered photos, and can switch from the camera to an
 * image picked from the gallery or cropped with UCrop. onResume opens the camera and builds a new
 * pipeline, and onPause releases the camera and stops orientation updates. The filter object held
 * in mCurrentRender is shared by the list handler, each pipeline rebuild and capture. A capture
 * hands its bitmap to SaveBitmapTask, which stores it in SharedImageState, starts SaveService and
 * opens PhotoPreviewActivity. The isLocal flag stops onResume from reopening the camera while a
 * picked image is in use.
 */
package allavio.glitch.videoeffect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.ezandroid.ezfilter.a_2;
import cn.ezandroid.ezfilter.b.c_2;
import cn.ezandroid.ezfilter.b.f;
import cn.ezandroid.ezfilter.b.h;
import cn.ezandroid.ezfilter.environment.SurfaceFitView;
import cn.ezandroid.ezfilter.environment.b_2;

import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import allavio.glitch.videoeffect.adapters.HorizontalRecyclerViewAdapter;
import allavio.glitch.videoeffect.filter.TimeVariationFilter;
import allavio.glitch.videoeffect.model.MediaItem;
import allavio.glitch.videoeffect.service.SaveService;
import allavio.glitch.videoeffect.util.BitmapUtils;
import allavio.glitch.videoeffect.util.FilterCatalog;
import allavio.glitch.videoeffect.util.GalleryPicker;
import allavio.glitch.videoeffect.util.SharedImageState;
import allavio.glitch.videoeffect.util.StorageUtils;

/**
 * 使用拍摄照片功能的Activity
 */
public class PictureCameraFilterActivity extends BaseActivity {

    private ImageView mClose;
    private ImageView mPreviewImage;
    /**
     * Added to the 45-degree half-sector in roundOrientation, so the rounded orientation changes
     * only after the device turns at least 50 degrees from the last value.
     */
    private static final int ORIENTATION_HYSTERESIS = 5;
    private SurfaceFitView mRenderView;
    /**
     * Replaced each time the camera opens and when a picked image arrives, so handlers must read
     * it when they run rather than keep a copy.
     */
    private h mRenderPipeline;
    private ImageView mRecordButton;
    private TimeVariationFilter mCurrentRender;
    /**
     * Set only when the pipeline's first renderer is an f, otherwise it keeps whatever value it
     * had before.
     */
    private f mSupportTakePhoto;
    /**
     * Starts on camera id 1, or on 0 when the device has only one camera. switchCamera cycles ids
     * modulo Camera.getNumberOfCameras().
     */
    private int mCurrentCameraId = Math.min(1, Camera.getNumberOfCameras() - 1);
    /**
     * Last rounded orientation in degrees (0, 90, 180 or 270), starting at the int default 0.
     */
    private int mOrientation;

    private Camera mCamera;

    private OrientationListener mOrientationEventListener;
    private RecyclerView mHorizontalRecyclerView;
    private LinearLayoutManager horizontalLayoutManager;
    private HorizontalRecyclerViewAdapter horizontalAdapter;
    LinearLayout.LayoutParams layoutParams;

    public static float _xDelta = 0;
    public static float _yDelta = 0;

    private RelativeLayout progressBar;
    ImageView btnarrow, btnarrowup, btncap2;
    RelativeLayout layfromgal;
    LinearLayout layarrow, layarrowup;
    /**
     * True from the moment the gallery button is tapped, and set back to false by close, a
     * cancelled or failed pick, or a finished save, so that onResume knows whether to reopen the
     * camera.
     */
    private boolean isLocal = false;

    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_camera_filter);
        btnarrow = findViewById(R.id.btnarrow);
        btnarrowup = findViewById(R.id.btnarrowup);
        btncap2 = findViewById(R.id.btncap2);
        layfromgal = findViewById(R.id.layfromgal);
        layarrow = findViewById(R.id.layarrow);
        layarrowup = findViewById(R.id.layarrowup);
        // The same layoutParams field is reassigned before every use, so each view gets the size
        // computed just before it.
        layoutParams = BaseActivity.getparaml(context, 132, 132);
        btncap2.setLayoutParams(layoutParams);
        btncap2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards to the capture button so both buttons share one capture path.
                $(R.id.capture).performClick();
            }
        });
        btnarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the filter list and flips the arrow icon so that it points in the
                // direction the next tap will move the list.
                if (mHorizontalRecyclerView.getVisibility() == View.VISIBLE) {
                    mHorizontalRecyclerView.setVisibility(View.GONE);
                    btnarrow.setImageResource(R.drawable.up_arrow);
                } else {
                    mHorizontalRecyclerView.setVisibility(View.VISIBLE);
                    btnarrow.setImageResource(R.drawable.down_arrow);
                }
            }
        });
        btnarrowup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mHorizontalRecyclerView.getVisibility() == View.VISIBLE) {
                    mHorizontalRecyclerView.setVisibility(View.GONE);
                    btnarrowup.setImageResource(R.drawable.up_arrow);
                } else {
                    mHorizontalRecyclerView.setVisibility(View.VISIBLE);
                    btnarrowup.setImageResource(R.drawable.down_arrow);
                }
            }
        });

        // Starts with the first catalog filter so the preview is filtered before any list item is
        // chosen.
        mCurrentRender = new TimeVariationFilter(FilterCatalog.FILTERS[0]);
        progressBar = findViewById(R.id.progress_bar);
        mClose = findViewById(R.id.iv_close);
        mRenderView = findViewById(R.id.render_view);
        mPreviewImage = $(R.id.preview_image);
        mRecordButton = $(R.id.gallery);

        layoutParams = BaseActivity.getparaml(context, 110, 89);
        mRecordButton.setLayoutParams(layoutParams);
        $(R.id.switch_camera).setLayoutParams(layoutParams);
        layoutParams = BaseActivity.getparaml(context, 155, 155);
        $(R.id.capture).setLayoutParams(layoutParams);
        layoutParams = BaseActivity.getparaml(context, 54, 32);
        btnarrow.setLayoutParams(layoutParams);
        btnarrowup.setLayoutParams(layoutParams);
        layoutParams = BaseActivity.getparaml(context, 132, 132);
        mClose.setLayoutParams(layoutParams);

        mHorizontalRecyclerView = findViewById(R.id.horizontalRecyclerView);

        horizontalAdapter = new HorizontalRecyclerViewAdapter(fillWithData(), getApplication());
        horizontalAdapter.setOnItemClick(new HorizontalRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemSelected(int position) {
                mRenderPipeline.b(mCurrentRender);
                // The adapter position is used directly as the index into FilterCatalog.FILTERS,
                // so the list must not hold more items than that array.
                mCurrentRender = new TimeVariationFilter(FilterCatalog.FILTERS[position]);
                mRenderPipeline.a(mCurrentRender);
            }
        });
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears isLocal so that a later resume opens the camera again.
                isLocal = false;
                PictureCameraFilterActivity.this.onBackPressed();
            }
        });
        horizontalLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mHorizontalRecyclerView.setLayoutManager(horizontalLayoutManager);
        mHorizontalRecyclerView.setAdapter(horizontalAdapter);
        mRenderView.setScaleType(b_2.a_2.CENTER_CROP);
        mRenderView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Stores raw screen coordinates of down and move events in
                        // VideoCameraFilterActivity's static fields; returning true consumes every
                        // touch on the render view.
                        VideoCameraFilterActivity._xDelta = motionEvent.getRawX();
                        VideoCameraFilterActivity._yDelta = motionEvent.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        VideoCameraFilterActivity._xDelta = motionEvent.getRawX();
                        VideoCameraFilterActivity._yDelta = motionEvent.getRawY();
                        break;
                }
                return true;
            }
        });
        mOrientationEventListener = new OrientationListener(this);

        $(R.id.switch_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchCamera();
            }
        });

        // The pipeline call takes a callback that receives the captured bitmap; the save task is
        // started through runOnUiThread because AsyncTask.execute must be called on the main
        // thread.
        $(R.id.capture).setOnClickListener(
                v ->
                        mRenderPipeline.a(bitmap -> {
                            //加个回调，bitmap 是回调回来的图片 ，注意回调并不是主线程
                            runOnUiThread(
                                    () ->
                                    {
                                        new SaveBitmapTask(bitmap).execute();
                                    });
                        }, true)
        );

        mRecordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isLocal = true;
                // The request code 111 must match the one checked in onActivityResult.
                GalleryPicker.openGallery(PictureCameraFilterActivity.this, 111);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing the camera here frees it for other apps; onResume opens it again.
        mOrientationEventListener.disable();
        releaseCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While a picked image is shown, the camera stays closed so the still-image pipeline is
        // not replaced.
        if (!isLocal) {
            mOrientationEventListener.enable();
            openCamera(mCurrentCameraId);
        }
    }

    private void openCamera(int id) {
        // Camera.open throws if the camera is still held, which is why switchCamera releases it
        // first.
        mCamera = Camera.open(id);

        setCameraParameters();

        // The output path is built as app directory, then the glitch_video folder, then app name,
        // an underscore, current milliseconds and .mp4, so each open gets a new file name.
        String dirPath = StorageUtils.getAppDirectory(this)
                + File.separator
                + getString(R.string.glitch_video);

        String filename = StorageUtils.getAppName(this)
                + "_"
                + System.currentTimeMillis()
                + ".mp4";

        File file = new File(dirPath);
        if (!file.exists()) {
            // mkdir creates only the last folder level, so the app directory returned by
            // StorageUtils has to exist already.
            file.mkdir();
        }

        // The pipeline of an earlier resume or camera is released. The filter is taken off it
        // first, since the new pipeline reuses it.
        if (mRenderPipeline != null) {
            mRenderPipeline.b(mCurrentRender);
            mRenderPipeline.g();
        }
        // The preview size passed to the builder is read back after setCameraParameters has set it
        // to 1280x720.
        mRenderPipeline = a_2.a(mCamera, mCamera.getParameters().getPreviewSize())
                .b(mCurrentRender)
                .b(dirPath + File.separator + filename, true, true)
                .c(mRenderView);

        c_2 firstRenderer = mRenderPipeline.f();
        if (firstRenderer instanceof f) {
            mSupportTakePhoto = (f) firstRenderer;
        }

    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Keeps the old value until the new reading is far enough away. For example, with history 0, a
     * reading of 48 gives a distance of 48, which is below 50, so 0 is kept; a reading of 52 gives
     * (52+45)/90*90 = 90. A reading of 350 gives min(350, 10) = 10, so the value stays 0.
     */
    private int roundOrientation(int orientation, int orientationHistory) {
        boolean changeOrientation = false;
        if (orientationHistory == OrientationEventListener.ORIENTATION_UNKNOWN) {
            changeOrientation = true;
        } else {
            int dist = Math.abs(orientation - orientationHistory);
            // Takes the shorter way round the circle so that 350 and 0 count as 10 degrees apart.
            dist = Math.min(dist, 360 - dist);
            changeOrientation = (dist >= 45 + ORIENTATION_HYSTERESIS);
        }
        if (changeOrientation) {
            // Integer division snaps to the nearest multiple of 90, and % 360 turns 360 back into
            // 0, so a reading of 330 gives 375/90*90 = 360, which becomes 0.
            return ((orientation + 45) / 90 * 90) % 360;
        }
        return orientationHistory;
    }

    private void setCameraParameters() {
        Camera.Parameters params = mCamera.getParameters();
        Configuration config = getResources().getConfiguration();
        // In portrait, front cameras mirror, so their display rotation is 360 minus the sensor
        // orientation; a front sensor at 270 gives 90, while a back sensor at 90 is used as is.
        if (config.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(mCurrentCameraId, info);
            int rotation;
            params.set("orientation", "portrait");
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                params.set("rotation", 270);
                rotation = 360 - info.orientation;
            } else {
                params.set("rotation", 90);
                rotation = info.orientation;
            }
            mCamera.setDisplayOrientation(rotation);
            mRenderView.a(0);
        } else {
            params.set("orientation", "landscape");
            mCamera.setDisplayOrientation(0);

            mRenderView.a(1);
        }

        // Fixed 1280x720 preview and picture sizes with maximum JPEG quality; setParameters
        // applies all of them at once at the end.
        params.setPreviewSize(1280, 720);
        params.setPictureSize(1280, 720);
        params.setJpegQuality(100);

        mCamera.setParameters(params);
    }

    private void switchCamera() {
        // Cycles through the camera ids, so with two cameras id 1 becomes 0 and 0 becomes 1, and
        // with one camera it stays 0.
        mCurrentCameraId = (mCurrentCameraId + 1) % Camera.getNumberOfCameras();
        releaseCamera();
        openCamera(mCurrentCameraId);
    }

    public ArrayList<MediaItem> fillWithData() {
        ArrayList<MediaItem> media = new ArrayList<>();
        try {
            // Lists the file names in the assets folder "filters" and sorts them, so the list
            // order does not depend on the order the asset manager returns.
            String[] files = context.getAssets().list("filters");
            Arrays.sort(files);
            for (String file : files) {
                MediaItem item = new MediaItem();
                item.setTimestamp(System.currentTimeMillis());
                item.setName("");
                item.setPath(file);
                media.add(item);
            }

        } catch (Exception e) {
        }

        return media;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 111) {
            if (resultCode == Activity.RESULT_OK) {
                // This branch swaps the camera preview for the picked image: it fits the image
                // inside the view, renders continuously, releases the camera and hides the camera
                // buttons.
                Uri selectedUri = data.getData();
                Bitmap bitmap = BitmapUtils.loadBitmap(this, selectedUri);
                mRenderView.setVisibility(View.VISIBLE);
                mRenderView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
                mRenderView.setScaleType(b_2.a_2.FIT_CENTER);
                releaseCamera();
                mClose.setVisibility(View.VISIBLE);
                layfromgal.setVisibility(View.VISIBLE);
                $(R.id.gallery).setVisibility(View.GONE);
                $(R.id.switch_camera).setVisibility(View.GONE);
                $(R.id.capture).setVisibility(View.GONE);


                // The old pipeline is shut down with the current filter before a new pipeline is
                // built on the bitmap. The new pipeline then gets a fresh FILTERS[0] filter
                // instead of the previous choice.
                mRenderPipeline.b(mCurrentRender);
                mRenderPipeline.g();
                mRenderPipeline.a((cn.ezandroid.ezfilter.b.a_2) mCurrentRender);

                mRenderPipeline = a_2.a(bitmap)
                        .c(mRenderView);
                mRenderPipeline.b(mCurrentRender);

                mCurrentRender = new TimeVariationFilter(
                        FilterCatalog.FILTERS[0]);

                mRenderPipeline.a(mCurrentRender);
                // Flips the filter list to the opposite of its current visibility and then shows
                // only the upward arrow row.
                if (mHorizontalRecyclerView.getVisibility() == View.VISIBLE) {
                    mHorizontalRecyclerView.setVisibility(View.GONE);
                    btnarrowup.setImageResource(R.drawable.up_arrow);
                } else {
                    mHorizontalRecyclerView.setVisibility(View.VISIBLE);
                    btnarrowup.setImageResource(R.drawable.down_arrow);
                }
                layarrowup.setVisibility(View.VISIBLE);
                btnarrowup.setVisibility(View.VISIBLE);
                btnarrow.setVisibility(View.GONE);
                layarrow.setVisibility(View.GONE);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Clearing isLocal lets the next resume reopen the camera after a cancelled or
                // failed pick.
                isLocal = false;
                Toast.makeText(this, "Cancelled image load", Toast.LENGTH_SHORT).show();
            } else {
                isLocal = false;
                Toast.makeText(this, "Sorry! Failed to load image", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == UCrop.REQUEST_CROP) {
            if (resultCode == Activity.RESULT_OK) {
                // Same swap to still-image mode as the gallery branch, but the capture button
                // stays visible and the arrow row shown follows whether the filter list is
                // visible.
                Uri resultUri = UCrop.getOutput(data);
                Bitmap bitmap = BitmapUtils.loadBitmap(this, resultUri);
                mRenderView.setVisibility(View.VISIBLE);
                mRenderView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
                mRenderView.setScaleType(b_2.a_2.FIT_CENTER);
                releaseCamera();
                mClose.setVisibility(View.VISIBLE);
                layfromgal.setVisibility(View.VISIBLE);
                $(R.id.gallery).setVisibility(View.GONE);
                $(R.id.switch_camera).setVisibility(View.GONE);

                mRenderPipeline.b(mCurrentRender);
                mRenderPipeline.g();
                mRenderPipeline.a((cn.ezandroid.ezfilter.b.a_2) mCurrentRender);

                mRenderPipeline = a_2.a(bitmap)
                        .c(mRenderView);
                mRenderPipeline.b(mCurrentRender);

                mCurrentRender = new TimeVariationFilter(
                        FilterCatalog.FILTERS[0]);

                mRenderPipeline.a(mCurrentRender);
                if (mHorizontalRecyclerView.getVisibility() == View.VISIBLE) {
                    layarrowup.setVisibility(View.VISIBLE);
                    btnarrowup.setVisibility(View.VISIBLE);
                    btnarrow.setVisibility(View.GONE);
                    layarrow.setVisibility(View.GONE);
                } else {
                    layarrowup.setVisibility(View.GONE);
                    btnarrowup.setVisibility(View.GONE);
                    btnarrow.setVisibility(View.VISIBLE);
                    layarrow.setVisibility(View.VISIBLE);
                }
            } else if (resultCode == UCrop.RESULT_ERROR) {
                // Shows UCrop's error message without changing the current pipeline or isLocal.
                final Throwable cropError = UCrop.getError(data);
                Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    //异步保存一个bitmap图片
    private class SaveBitmapTask extends AsyncTask<Void, Void, Void> {
        Bitmap bitmap;

        public SaveBitmapTask(Bitmap bitmap) {
            this.bitmap = bitmap;

        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs before onPostExecute, so SharedImageState already holds the bitmap when
            // SaveService starts and PhotoPreviewActivity opens.
            SharedImageState.currentBitmap = bitmap;
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            startService(new Intent(PictureCameraFilterActivity.this, SaveService.class));
            isLocal = false;
            mClose.setVisibility(View.GONE);
            layfromgal.setVisibility(View.GONE);

            $(R.id.gallery).setVisibility(View.VISIBLE);
            $(R.id.switch_camera).setVisibility(View.VISIBLE);
            $(R.id.capture).setVisibility(View.VISIBLE);
            mRenderView.setScaleType(b_2.a_2.CENTER_CROP);
            progressBar.setVisibility(View.GONE);

            Intent intent = new Intent(PictureCameraFilterActivity.this, PhotoPreviewActivity.class);
            // The "path" extra carries the word "bitmap" rather than a file path.
            intent.putExtra("path", "bitmap");
            startActivity(intent);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the background step; onPostExecute hides the progress
            // bar again.
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private class OrientationListener extends OrientationEventListener {
        OrientationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // Unknown readings are skipped so they never reach roundOrientation, and the last
            // rounded value is passed back in as the history.
            if (orientation == ORIENTATION_UNKNOWN)
                return;
            mOrientation = roundOrientation(orientation, mOrientation);
        }
    }
}
