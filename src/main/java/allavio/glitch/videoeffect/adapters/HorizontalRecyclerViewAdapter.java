/*
 * Shows a row of preview images, each decoded from the app's assets under "filters/" plus the
 * item's path, and reports the tapped position through the listener given to setOnItemClick. The
 * bitmap is decoded on the calling thread at every bind. The listener has to be set before any
 * item is tapped, because the click calls it without checking for null.
 */
package allavio.glitch.videoeffect.adapters;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import allavio.glitch.videoeffect.R;
import allavio.glitch.videoeffect.model.MediaItem;

public class HorizontalRecyclerViewAdapter extends RecyclerView.Adapter
        <HorizontalRecyclerViewAdapter.MessageViewHolder> {
    private ArrayList<MediaItem> imageModelArrayList = new ArrayList<>();
    private OnItemClickListener onItemClick;
    private Context context;

    public interface OnItemClickListener {
        void onItemSelected(int position);
    }

    public HorizontalRecyclerViewAdapter(ArrayList<MediaItem> arrayList, Context context) {
        this.imageModelArrayList = arrayList;
        this.context = context;
    }


    /**
     * Returns null if the asset cannot be opened or decoded; the stream is closed by
     * try-with-resources either way. Example: item path "a.png" is read from "filters/a.png".
     */
    public Bitmap getBitmapFromAssets(String strName) {
        AssetManager mngr = context.getAssets();
        Bitmap bitmap = null;
        try (InputStream in = mngr.open(strName)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public int getItemCount() {
        return imageModelArrayList.size();
    }

    @Override
    public int getItemViewType(int i) {
        // Keeps the default type, so every row uses one view type and holders are recycled freely.
        return super.getItemViewType(i);
    }


    public class MessageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        private MessageViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView);
        }
    }


    @Override
    public void onBindViewHolder(MessageViewHolder messageViewHolder, final int position) {
        final MediaItem model = imageModelArrayList.get(position);
        messageViewHolder.imageView.setImageBitmap(getBitmapFromAssets("filters/" + model.getPath()));
        messageViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time, not the holder's current position.
                onItemClick.onItemSelected(position);
            }
        });
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item, parent, false);
        return new MessageViewHolder(itemView);

    }

    public void setOnItemClick(OnItemClickListener onItemClick) {
        this.onItemClick = onItemClick;
    }
}
