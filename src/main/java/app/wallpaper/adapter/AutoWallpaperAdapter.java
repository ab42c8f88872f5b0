/*
 * Backs a selectable grid of categories used for automatic wallpaper changes, where each row shows
 * a category image, an optional name and a check icon. The constructor reads the saved
 * auto-category string and the show_cat_name flag from AppPrefs. It builds selectedCatIds from
 * them and, when a saved selection exists, moves selected categories to the top. onBindViewHolder
 * draws each row from that state and installs a ToggleClickListener, which edits selectedCatIds in
 * place, so that list is the adapter's live selection.
 */
package app.wallpaper.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.AppPrefs;
import app.util.AppUtils;
import com.lanralor.apps.wallpapers.Model.Category;
import com.lanralor.apps.wallpapers.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AutoWallpaperAdapter extends RecyclerView.Adapter {
    public List<Category> categories = new ArrayList<>();
    public Context context;

    // List to keep track of selected category IDs
    public List<String> selectedCatIds = new ArrayList<>();

    /**
     * Copy of the show_cat_name preference: "0" hides the name and its shadow in every row; null,
     * empty or any other value shows them.
     */
    public String showCatName;

    public AutoWallpaperAdapter(Context context, List<Category> categories) {
        this.context = context;
        AppPrefs instance = AppPrefs.getInstance(context);

        List<Category> categoryList = new ArrayList<>(categories); // Store mutable list

        String receivedCatId = null;
        boolean isAutoCategoryAvailable = false;
        if (instance.prefs != null) {
            showCatName = instance.prefs.getString("show_cat_name", null);
        } else {
            showCatName = null;
        }
        receivedCatId = instance.getAutoCategory();

        // The saved value is a comma-separated list of quoted ids, e.g. "'3','7'" splits into
        // "'3'" and "'7'", and stripping the quotes adds "3" and "7". With nothing saved, every
        // category id starts out selected.
        if (!TextUtils.isEmpty(receivedCatId)) {
            isAutoCategoryAvailable = true;
            String[] catIdArray = receivedCatId.split(",");
            for (int index = 0; index < catIdArray.length; index++) {
                String id = catIdArray[index].replaceAll("'", "");
                selectedCatIds.add(id);
            }
        }//from shareedpreferance is not availble
        else {
            for (int index = 0; index < categoryList.size(); index++) {
                String id = categoryList.get(index).getCatId();
                selectedCatIds.add(id);
            }
        }
        String catId = null;
        catId = instance.getAutoCategory();
        // A category is marked unselected when its id, wrapped in single quotes, does not occur in
        // the saved string; the quotes keep id 3 from matching inside "'13'". Matching categories
        // keep whatever selected flag they already carry.
        if (!AppUtils.isEmptyOrNull(catId)) {
            for (int index = 0; index < categoryList.size(); index++) {
                Category cat = categoryList.get(index);
                String quotedId = "'" + cat.getCatId() + "'";
                // check that if catid contains quoted category id
                if (!catId.contains(quotedId)) {
                    categoryList.get(index).setSelected(false);
                }
            }
        }
        //sort the list that selected will go top.
        if (isAutoCategoryAvailable) {
            // Returns a negative value when only the first is selected, so selected rows sort
            // first; Collections.sort is stable, so each group keeps its incoming order.
            Collections.sort(categoryList, new Comparator<Category>() {
                @Override
                public int compare(Category first, Category second) {
                    int selected = first.isSelected() ? 1 : 0;
                    return (second.isSelected() ? 1 : 0) - selected;
                }
            });
        }
        this.categories = categoryList;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates AutoWallpaperViewHolder.
        AutoWallpaperViewHolder viewHolder = (AutoWallpaperViewHolder) holder;
        Log.d("AutowallpaperAdapter", "onBindViewHolder: called.");
        String name;
        String imgPath;
        Category cat = categories.get(position);
        name = cat.getCatName();
        String selectedImg = cat.getSelectedImg();
        // With no selected image the row uses the category's first image; if that lookup throws,
        // e.g. on an empty image list, the path becomes the empty selected value and the error is
        // only printed.
        if (TextUtils.isEmpty(selectedImg)) {
            try {
                imgPath = cat.getFolderPath() + cat.getImages().get(0);
            } catch (Exception e) {
                imgPath = selectedImg;
                e.printStackTrace();
            }
        } else {
            imgPath = cat.getFolderPath() + selectedImg;
        }
        AppUtils.loadImage(context, 0, imgPath, viewHolder.imageView);


        if (!AppUtils.isEmptyOrNull(showCatName)) {
            if (showCatName.equals("0")) {
                viewHolder.nameText.setVisibility(View.INVISIBLE);
                viewHolder.shadowView.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.shadowView.setVisibility(View.VISIBLE);
                viewHolder.nameText.setVisibility(View.VISIBLE);
                viewHolder.nameText.setText(name);
            }

        } else {
            viewHolder.shadowView.setVisibility(View.VISIBLE);
            viewHolder.nameText.setVisibility(View.VISIBLE);
            viewHolder.nameText.setText(name);
        }
        // Set on every bind because a recycled holder may still show the previous row's check
        // state.
        if (selectedCatIds.contains(cat.getCatId())) {
            viewHolder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkIcon.setVisibility(View.INVISIBLE);
        }

        // A fresh listener per bind ties the click to this row's category and the holder now
        // showing it.
        viewHolder.itemView.setOnClickListener(new ToggleClickListener(AutoWallpaperAdapter.this, cat, viewHolder));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_istitem_autowallpaper, parent, false);
        return new AutoWallpaperViewHolder(view);
    }

    public static class AutoWallpaperViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView nameText;
        public View shadowView;
        public ImageView checkIcon;

        public AutoWallpaperViewHolder(@NonNull View itemView) {
            super(itemView);
            shadowView = itemView.findViewById(R.id.viewShadow);
            imageView = itemView.findViewById(R.id.image_view);
            nameText = itemView.findViewById(R.id.name);
            checkIcon = itemView.findViewById(R.id.iv_shadow);
        }
    }
}
