/*
 * Toggles one category's id in the adapter's shared selectedCatIds and shows or hides the row's
 * check icon right away, without asking the adapter to rebind. onBindViewHolder creates a fresh
 * listener on each bind, so the captured holder is the one currently showing this category.
 */
package app.wallpaper.adapter;

import android.view.View;

import com.lanralor.apps.wallpapers.Model.Category;

public class ToggleClickListener implements View.OnClickListener {
    public final Category category;
    public final AutoWallpaperAdapter.AutoWallpaperViewHolder holder;
    public final AutoWallpaperAdapter adapter;

    public ToggleClickListener(AutoWallpaperAdapter adapter, Category category, AutoWallpaperAdapter.AutoWallpaperViewHolder holder) {
        this.adapter = adapter;
        this.category = category;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.selectedCatIds.contains(category.getCatId())) {
            // If already selected, unselect it
            adapter.selectedCatIds.remove(category.getCatId());
            holder.checkIcon.setVisibility(View.INVISIBLE); // Hide check icon
        } else {
            // If not selected, select it
            adapter.selectedCatIds.add(category.getCatId());
            holder.checkIcon.setVisibility(View.VISIBLE); // Show check icon
        }
    }
}
