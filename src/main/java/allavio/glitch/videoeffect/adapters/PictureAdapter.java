/*
 * Shows picture thumbnails in a grid, loading each path string with Glide into a card whose height
 * is half the screen width. A tap reports the holder's position to the listener passed to the
 * constructor. Because the view type equals the position, each position gets its own holder type
 * and holders are never reused across positions.
 */
package allavio.glitch.videoeffect.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import allavio.glitch.videoeffect.R;
import allavio.glitch.videoeffect.util.ScreenUtils;

public class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.MyViewHolder> {


    Context mContext;
    /**
     * Replaced by the caller's list in the constructor, so the adapter reads that same list and
     * not a copy.
     */
    ArrayList<String> photoList = new ArrayList<>();
    private final OnPictureClickListener clickListener;

    public interface OnPictureClickListener {
        void onPictureClicked(int position);
    }

    @Override
    public int getItemCount() {
        return photoList.size();
    }


    /**
     * Ids equal positions, so they shift whenever items are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A distinct type per position keeps RecyclerView from rebinding one holder at another
        // index, at the cost of inflating a row for each position.
        return position;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        RelativeLayout card;

        MyViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.imgVIdeo);
            card = view.findViewById(R.id.card);
        }
    }

    public PictureAdapter(Context mContext, ArrayList<String> photoList, OnPictureClickListener clickListener) {
        this.mContext = mContext;
        this.photoList = photoList;
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        Glide
                .with(mContext).load(photoList
                .get(position))
                .into(holder.thumbnail);

        // Modifies the existing params in place; e.g. a 1080 px wide screen gives 540 px tall
        // cards.
        holder.card.getLayoutParams().height =
                ScreenUtils.getScreenWidth(mContext) / 2;

        RelativeLayout.LayoutParams l_params = new RelativeLayout.LayoutParams(
                (mContext.getResources().getDisplayMetrics().widthPixels * 100) / 1080,
                (mContext.getResources().getDisplayMetrics().heightPixels * 100) / 1920);
        l_params.addRule(RelativeLayout.CENTER_IN_PARENT);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_video, parent, false);

        final MyViewHolder holder = new MyViewHolder(itemView);

        // The listener is attached once when the holder is created and reads the position at click
        // time, so it stays correct after rebinding.
        itemView.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        clickListener.onPictureClicked(holder.getPosition());
                    }
                });

        return holder;
    }
}
