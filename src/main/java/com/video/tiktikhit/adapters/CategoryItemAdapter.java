/*
 * Binds the rows of the favourites, downloads and category lists, each item's own view type
 * choosing how its row looks. The constructors build on each other: the second also sets the
 * downloads flag, which picks the type 0 header text, and the third adds the header items and
 * title that fill a type 10 row. Types other than 10 share item_row and are shown as plain text.
 */
package com.video.tiktikhit.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.video.tiktikhit.R;
import com.video.tiktikhit.models.CategoryModel;
import com.video.tiktikhit.models.FavoriteItem;

import java.util.ArrayList;
import java.util.List;

import helper.view.dialog.core.ViewDialog;

// Rows by view type: 0 the list's header, 1 a video, 10 the category's header row
// with its header items, 6 and 11 a native-ad slot.
public class CategoryItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<FavoriteItem> items;
    private final Activity activity;
    /**
     * False by default, so a type 0 row reads the favourites label unless the second constructor
     * set it.
     */
    private Boolean downloads = false;
    /**
     * Starts empty, so a type 10 row bound through the first two constructors shows only its title
     * row.
     */
    private List<FavoriteItem> headerItems = new ArrayList<>();
    private String title;

    public CategoryItemAdapter(List<FavoriteItem> items, List<CategoryModel> categories, Activity activity, ViewDialog viewDialog, Boolean favorites) {
        this.items = items;
        this.activity = activity;
    }

    public CategoryItemAdapter(List<FavoriteItem> items, List<CategoryModel> categories, Activity activity, ViewDialog viewDialog, Boolean favorites, Boolean downloads) {
        this(items, categories, activity, viewDialog, favorites);
        this.downloads = downloads;
    }

    public CategoryItemAdapter(List<FavoriteItem> items, List<CategoryModel> categories, Activity activity, ViewDialog viewDialog, Boolean favorites,
                               List<FavoriteItem> headerItems, int categoryId, String title, String image, String from) {
        this(items, categories, activity, viewDialog, favorites);
        this.headerItems = headerItems;
        this.title = title;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions of headers, ads and videos are decided by whoever built the list through
        // setViewType; an item left alone keeps FavoriteItem's default of 1 and binds as a plain
        // video row.
        return items.get(position).getViewType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only type 10 inflates item_header, a ViewGroup that binding fills with rows; every other
        // type gets item_row and is cast to TextView.
        int layout = viewType == 10 ? R.layout.item_header : R.layout.item_row;
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                ((TextView) holder.itemView).setText(downloads ? R.string.downloads : R.string.favorites);
                break;
            case 10:
                ViewGroup header = (ViewGroup) holder.itemView;
                // A recycled header holder still has its earlier rows; without clearing, a title
                // and two header items (3 children) would grow to 6 on the next bind.
                header.removeAllViews();
                addRow(header, title);
                for (FavoriteItem item : headerItems) {
                    addRow(header, item.getTitle());
                }
                break;
            case 6:
            case 11:
                ((TextView) holder.itemView).setText(R.string.native_ad);
                break;
            // Type 1 and any other type not listed above show the item's own title.
            default:
                ((TextView) holder.itemView).setText(items.get(position).getTitle());
        }
    }

    private void addRow(ViewGroup header, String text) {
        // The header is passed only for layout params; with attachToRoot false the row is added
        // exactly once, by the addView below.
        TextView row = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_row, header, false);
        row.setText(text);
        header.addView(row);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
