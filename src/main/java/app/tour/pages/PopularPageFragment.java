package app.tour.pages;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.lanralor.apps.wallpapers.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Tour page with one static image.
 */
public class PopularPageFragment extends Fragment {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    // Inflated without attaching; the image is requested into the new view before return.
    View result = inflater.inflate(R.layout.fragment_page1_popular, container, false);
    ImageView ivAppTour = result.findViewById(R.id.ivAppTour);

    RequestOptions requestOption = new RequestOptions();
    requestOption.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);

    RequestBuilder<Drawable> glideRequest = Glide.with(getActivity()).load(R.drawable.sc_trending);
    glideRequest.apply(requestOption);
    glideRequest.into(ivAppTour);

    return result;
  }

  @Override public void onDestroyView() {
    try {
      // Drops the drawable; a null view is absorbed by the catch.
      ImageView ivAppTour = getView().findViewById(R.id.ivAppTour);
      ivAppTour.setImageDrawable(null);
    } catch (Exception ignore) { }

    super.onDestroyView();
  }
}
