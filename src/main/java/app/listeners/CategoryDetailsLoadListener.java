/*
 * Connects a ModelListener-based request to CategoryDetailsActivity: the id and model of an
 * insertion go straight to displayModel, which decides what they mean. The activity is held
 * strongly, and displayModel is called on whichever thread delivers the event.
 */
package app.listeners;

import com.lanralor.apps.wallpapers.Model.IModel;
import com.lanralor.apps.wallpapers.Ui.CategoryDetailsActivity;

import app.api.callback.ModelListener;

/**
 * Forwards inserted results with their event id to displayModel. onItemChanged and onItemRemoved
 * do nothing.
 */
public class CategoryDetailsLoadListener implements ModelListener {

    public final CategoryDetailsActivity activity;

    public CategoryDetailsLoadListener(CategoryDetailsActivity activity) {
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
