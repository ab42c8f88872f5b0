/*
 * Shows a tour page with a preview of two screens. When the view is created, it writes the current
 * time and date into three text views and loads two drawables into two image views. Both images go
 * through loadImage, which disables Glide caching, and onDestroyView drops both drawables before
 * the view is torn down.
 */
package app.tour.pages;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lanralor.apps.wallpapers.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DoublePageFragment extends Fragment {



  /**
   * Both date views receive the same formatted text; the fields hold the views of the most
   * recently inflated layout.
   */
  public TextView dateView, timeView, dateDoubleView;
  public String currentTime, currentDate;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView= inflater.inflate(R.layout.fragment_page4_double, container, false);

    dateView=rootView.findViewById(R.id.txt_date);
    timeView=rootView.findViewById(R.id.txt_time);
    dateDoubleView=rootView.findViewById(R.id.txt_date2);

    Calendar c = Calendar.getInstance();
    System.out.println("Current time => "+c.getTime());

    //set date and time
    Calendar calendar = Calendar.getInstance();
    // The time shows 24-hour hours and minutes; the date shows the abbreviated weekday, month name
    // and two-digit day in the device locale.
    SimpleDateFormat simpleTime = new SimpleDateFormat("HH:mm", Locale.getDefault());
    SimpleDateFormat simpleDate = new SimpleDateFormat("E, MMM dd", Locale.getDefault());
    currentTime = simpleTime.format(calendar.getTime());
    currentDate=simpleDate.format(calendar.getTime());
    dateView.setText(currentDate);
    dateDoubleView.setText(currentDate);
    timeView.setText(currentTime);

    //load images
    ImageView ivApptour1=rootView.findViewById(R.id.ivAppTour);

    loadImage(R.drawable.sc_d7,ivApptour1);

    ImageView ivApptour2=rootView.findViewById(R.id.ivAppTourDouble);

    loadImage(R.drawable.sc_d8,ivApptour2);


    return rootView;
  }


  @Override
  public void onDestroyView() {
    try {
      ImageView ivAppTour = getView().findViewById(R.id.ivAppTour);
      ivAppTour.setImageDrawable(null);
      // If the first lookup throws, this second image keeps its drawable, because the exception
      // ends the block.
      ivAppTour=getView().findViewById(R.id.ivAppTourDouble);
      ivAppTour.setImageDrawable(null);

    } catch (Exception ignore) { }

    super.onDestroyView();
  }



    /**
     * Load image in ImageView.
     *
     * @param drawableId drawable id
     * @param imageView ivAppTour
     */
    public final void loadImage(int drawableId, ImageView imageView) {
      RequestOptions requestOptions = new RequestOptions();
      // Both caches are off, so each call decodes the resource again.
      requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);

      RequestBuilder<Drawable> glideRequest = Glide.with(getActivity()).load(drawableId);
      glideRequest.apply(requestOptions);
      glideRequest.into(imageView);
    }

  }
