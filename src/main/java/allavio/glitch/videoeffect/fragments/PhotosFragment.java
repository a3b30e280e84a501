/*
 * Shows saved glitch photos in a two-column grid, newest first, and opens PhotoPreviewActivity
 * with the tapped file's path. LoadPhotosTask lists the photo folder off the main thread. Its
 * onPostExecute swaps in the new list and a new PictureAdapter, then shows either the grid or the
 * no-data text. Both onViewCreated and onResume start the task, so the list is read again each
 * time the fragment resumes.
 */
package allavio.glitch.videoeffect.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import allavio.glitch.videoeffect.PhotoPreviewActivity;
import allavio.glitch.videoeffect.R;
import allavio.glitch.videoeffect.adapters.PictureAdapter;
import allavio.glitch.videoeffect.util.FileUtils;
import allavio.glitch.videoeffect.util.RVGridSpacing;
import allavio.glitch.videoeffect.util.StorageUtils;

public class PhotosFragment extends Fragment {

    private RecyclerView mCategory;
    private Context mContext;
    private ArrayList<String> photoList = new ArrayList<>();

    private PictureAdapter adapter;
    private TextView tvNoGlitch;

    /**
     * Finds the views and sets up the grid. mContext must already be set, since the layout manager
     * is built with it.
     */
    private void ui(View v) {
        mCategory = v.findViewById(R.id.rv_photos);
        tvNoGlitch = v.findViewById(R.id.no_data);

        int width = getResources().getDisplayMetrics().widthPixels;
        // Scales 35 px on a 1080 px wide screen to the real width with integer division, e.g. 720
        // px gives 35*720/1080 = 23.
        int spacing = 35 * width / 1080;
        mCategory.addItemDecoration(new RVGridSpacing(2, spacing, true));
        GridLayoutManager manager = new GridLayoutManager(mContext, 2);
        mCategory.setLayoutManager(manager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_photos, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new task each time, because an AsyncTask can run only once. This picks up files saved
        // while the fragment was away.
        new LoadPhotosTask().execute();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before ui() and the task, which both use it.
        mContext = getActivity();
        ui(view);

        new LoadPhotosTask().execute();

    }

    private class LoadPhotosTask extends AsyncTask<Void, Void, ArrayList<String>> {

        @Override
        protected ArrayList<String> doInBackground(Void... params) {

            // The folder is the glitch_photo string resource under the app directory. A missing
            // folder gives an empty list, not null.
            String directory = StorageUtils.getAppDirectory(mContext) + File.separator + mContext.getString(R.string.glitch_photo);
            ArrayList<String> files = FileUtils.listFiles(directory);
            // listFiles sorts the names, which carry the save time, so reversing puts the newest
            // first.
            Collections.reverse(files);
            return files;
        }

        @Override
        protected void onPostExecute(ArrayList<String> files) {
            super.onPostExecute(files);
            // photoList is replaced here on the main thread, together with the adapter that
            // shows it.
            photoList = files;
            // An empty list shows the no-data text and hides the grid. Any files do the reverse
            // and get a new adapter.
            if (photoList.size() > 0) {
                tvNoGlitch.setVisibility(View.GONE);
                mCategory.setVisibility(View.VISIBLE);
                adapter = new PictureAdapter(mContext, photoList, new PictureAdapter.OnPictureClickListener() {
                    @Override
                    public void onPictureClicked(int position) {
                        Intent intent = new Intent(mContext, PhotoPreviewActivity.class);
                        // The position indexes photoList, the same list the adapter was built
                        // with, so the tapped item and the path match.
                        intent.putExtra("path", photoList.get(position));
                        startActivity(intent);
                    }
                });
                mCategory.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                tvNoGlitch.setVisibility(View.VISIBLE);
                mCategory.setVisibility(View.GONE);
            }
        }
    }
}
