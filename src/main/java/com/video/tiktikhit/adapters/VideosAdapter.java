/*
 * Binds the portrait feed's items as text rows: a type 2 item shows its title and every other type
 * shows the native-ad label. All types share item_row; separate view types keep the recycled
 * holders of each kind apart.
 */
package com.video.tiktikhit.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.video.tiktikhit.R;
import com.video.tiktikhit.models.FavoriteItem;

import java.util.List;

// Cells of the portrait feed: view type 2 a video, 6 and 11 a native-ad slot.
public class VideosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<FavoriteItem> videos;
    private final Activity activity;

    public VideosAdapter(List<FavoriteItem> videos, Activity activity) {
        this.videos = videos;
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        // Comes straight from the item, so the feed's builder must set 2 on videos and the ad
        // types on ad slots before the list is shown.
        return videos.get(position).getViewType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_row, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FavoriteItem video = videos.get(position);
        // FavoriteItem defaults to type 1, so an item never marked 2 would show the ad label here
        // instead of its title.
        if (video.getViewType() == 2) {
            ((TextView) holder.itemView).setText(video.getTitle());
        } else {
            ((TextView) holder.itemView).setText(R.string.native_ad);
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }
}
