// Stand-in for the filter renderer and recorder (cn.ezandroid.ezfilter), which can't be had here:
// it runs the filters' hooks as a renderer would, but draws no GL and encodes no frames.
package cn.ezandroid.ezfilter.b;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.ezandroid.ezfilter.environment.SurfaceFitView;

/**
 * A pipeline: its input, the filters it draws it through, the view it shows in and the file it
 * records to.
 */
public class h {
    private final c_2 input;
    private final List<d> filters = new ArrayList<>();
    private SurfaceFitView view;
    private String outputPath;
    private boolean audio;
    private boolean recording;
    private String stoppedPath;

    public interface PhotoCallback {
        void a(Bitmap bitmap);
    }

    public h(c_2 input) {
        this.input = input;
    }

    /** Adds a filter; a frame is drawn with it. */
    public void a(d filter) {
        filters.add(filter);
        draw();
    }

    /** Removes a filter. */
    public void b(d filter) {
        filters.remove(filter);
    }

    /** Takes a render off the pipeline. */
    public void a(a_2 render) {
        filters.remove(render);
    }

    /** Releases the pipeline: it draws no more and is shown nowhere. */
    public void g() {
        filters.clear();
        view = null;
    }

    /**
     * Takes a photo: draws a frame and hands a copy of the input picture to the callback, on
     * another thread when inBackground is set.
     */
    public void a(PhotoCallback callback, boolean inBackground) {
        Runnable take = () -> {
            draw();
            // The callback gets the input picture unfiltered, since draw() only runs the hooks,
            // while the library hands back the filtered frame.
            callback.a(input.picture.copy(Bitmap.Config.ARGB_8888, false));
        };
        if (inBackground)
            new Thread(take).start();
        else
            take.run();
    }

    /** The first render: the input. */
    public c_2 f() {
        return input;
    }

    /** Records sound or not. */
    public void b(boolean audio) {
        this.audio = audio;
    }

    /** Sets the file recorded to. */
    public void a(String path) {
        outputPath = path;
    }

    /** Starts recording. */
    public void j() {
        recording = true;
    }

    public boolean i() {
        return recording;
    }

    /** Stops recording; e() then writes the file. */
    public void k() {
        recording = false;
        stoppedPath = outputPath;
    }

    /**
     * Writes the stopped recording: a copy of the input video, or an empty file for a camera.
     */
    public void e() {
        if (stoppedPath == null)
            return;
        // This stub writes an empty file for a camera and copies a video unchanged, while the
        // library encodes the filtered frames.
        try (OutputStream out = new FileOutputStream(new File(stoppedPath))) {
            if (input.video != null) {
                try (InputStream in = view.getContext().getContentResolver().openInputStream(input.video)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; )
                        out.write(buffer, 0, n);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        stoppedPath = null;
    }

    /** Shows the pipeline in the view, which gets the input picture. */
    public void a(SurfaceFitView view) {
        this.view = view;
        if (input.picture != null)
            view.setImageBitmap(input.picture);
        draw();
    }

    private synchronized void draw() {
        for (d filter : filters) {
            if (!filter.initialised) {
                filter.b();
                filter.initialised = true;
            }
            filter.width = input.picture == null ? 0 : input.picture.getWidth();
            filter.height = input.picture == null ? 0 : input.picture.getHeight();
            filter.d();
        }
    }
}
