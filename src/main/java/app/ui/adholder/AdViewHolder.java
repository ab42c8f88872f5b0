package app.ui.adholder;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lanralor.apps.wallpapers.R;

public class AdViewHolder extends RecyclerView.ViewHolder {

    public FrameLayout adPlaceholder;

    public AdViewHolder(View itemView) {
        super(itemView);
        // Assumes the item layout has fl_adplaceholder as a FrameLayout; a different view type
        // makes this cast throw.
        adPlaceholder = (FrameLayout) itemView.findViewById(R.id.fl_adplaceholder);
    }
}
