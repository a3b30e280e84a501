/*
 * Binds the shared static AppState.suggestedApps list to grid cells and reads it again on every
 * count and bind. Each cell shows the text after the first underscore. A tap opens the store page
 * for the text before it.
 */
package allavio.glitch.videoeffect.state;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import allavio.glitch.videoeffect.HintUtils;
import allavio.glitch.videoeffect.R;

/**
 * The exit screen's suggested apps: one cell per AppState.suggestedApps entry, "package_Title".
 * A tap opens that package's store page.
 */
public class AdGridAdapter extends BaseAdapter {

    private final Context context;

    public AdGridAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return AppState.suggestedApps.size();
    }

    @Override
    public Object getItem(int position) {
        return AppState.suggestedApps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A cell is inflated only when no recycled one is offered.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.ad_grid_item, parent, false);
        String entry = AppState.suggestedApps.get(position);
        // For "com.example.musicplayer_Music Player" the package is "com.example.musicplayer" and
        // the title is "Music Player". An entry with no '_' uses the whole entry as both.
        final String packageName = entry.split("_")[0];
        ((TextView) convertView.findViewById(R.id.ad_title)).setText(entry.substring(entry.indexOf('_') + 1));
        // The listener is set on every bind because cells are recycled. Keeping the first listener
        // would open the page of the entry the cell showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HintUtils.openStorePage(context, packageName);
            }
        });
        return convertView;
    }
}
