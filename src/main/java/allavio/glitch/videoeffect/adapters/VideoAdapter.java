/*
 * Lists video thumbnails as square-ish cards: Glide loads a frame from each path string, and each
 * card is made half the screen width tall. Taps go to the OnVideoClickListener from the
 * constructor with the position the holder has at click time. The view type is the position
 * itself, so every position inflates and keeps its own holder.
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

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.MyViewHolder> {


    Context mContext;
    /**
     * The constructor swaps in the caller's list, so later edits to that list show up after a
     * notify call.
     */
    ArrayList<String> photoList = new ArrayList<>();
    private final OnVideoClickListener clickListener;

    public interface OnVideoClickListener {
        void onVideoClicked(int position);
    }

    @Override
    public int getItemCount() {
        return photoList.size();
    }

    /**
     * Position doubles as the stable id, which only holds while the list order does not change.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position makes each row its own type, so a holder is never recycled into a
     * different index.
     */
    @Override
    public int getItemViewType(int position) {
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

    public VideoAdapter(Context mContext, ArrayList<String> photoList, OnVideoClickListener clickListener) {
        this.mContext = mContext;
        this.photoList = photoList;
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Glide.with(mContext)
                .load(photoList.get(position))
                .into(holder.thumbnail);

        // Height is set through the current params object; for example, a 720 px wide screen
        // yields 360 px tall cards.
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

        // Attached once per holder; getPosition is read when the tap happens, not when the row was
        // bound.
        itemView.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        clickListener.onVideoClicked(holder.getPosition());
                    }
                });

        return holder;
    }


}
