package app.listeners;

import com.lanralor.apps.wallpapers.Model.IModel;
import com.lanralor.apps.wallpapers.Ui.CategoryDetailsActivity;

import app.api.callback.ModelListener;

public class CategoryDetailsCallbackB implements ModelListener {

    public final CategoryDetailsActivity activity;

    public CategoryDetailsCallbackB(CategoryDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemInserted(int eventId, IModel model) {
        activity.displayModel(eventId, model);
    }

    @Override
    public void onItemChanged(int eventId, IModel model) {

    }

    @Override
    public void onItemRemoved(int position) {

    }

}
