/*
 * Shows each CategoryModel of the given list as one text row and, on a tap, starts
 * CategoryActivity for that category. The list is read, never changed, so whoever changes it must
 * notify the adapter.
 */
package com.video.tiktikhit.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.video.tiktikhit.R;
import com.video.tiktikhit.models.CategoryModel;
import com.video.tiktikhit.ui.Activities.CategoryActivity;

import java.util.List;

// A row per category; a tap opens the category's screen.
public class CategoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<CategoryModel> categories;
    private final Activity activity;

    public CategoriesAdapter(List<CategoryModel> categories, Activity activity) {
        this.categories = categories;
        this.activity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; binding casts
        // the root of item_row to TextView, so that layout's root must stay a TextView.
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_row, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final CategoryModel category = categories.get(position);
        ((TextView) holder.itemView).setText(category.getTitle());
        // The listener captures the category at this position, and each bind sets a new one, so a
        // recycled row opens the category it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, CategoryActivity.class);
                // The keys id, title and image are the extras CategoryActivity is opened with;
                // ApiTestBase.openCategory builds the same intent, so renaming a key here means
                // changing it there too.
                intent.putExtra("id", category.getId());
                intent.putExtra("title", category.getTitle());
                intent.putExtra("image", category.getImage());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
}
