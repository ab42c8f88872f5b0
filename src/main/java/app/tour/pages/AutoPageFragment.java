/*
 * Shows a tour page whose image cycles through fixed drawables with fades. startTourAnimation
 * loads the first drawable and starts a fade-in. One listener shared by both animations chains
 * each fade-in to a fade-out, and after each fade-out it swaps the drawable through showImage and
 * loadImage before fading in again. The chain stops once the hosting activity is null or
 * finishing, and onDestroyView clears the animation and the drawable.
 */
package app.tour.pages;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.lanralor.apps.wallpapers.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class AutoPageFragment extends Fragment {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_page3_auto, container, false);
  }

  /**
   * Just clear animation of the tour image.
   */
  public void clearTourImage() {
    try {
      // A missing view also throws below; that exception is swallowed, so the call then does
      // nothing.
      if (getActivity() == null || getActivity().isFinishing()) {
        return;
      }

      ImageView ivAppTour = getView().findViewById(R.id.ivAppTour);
      ivAppTour.clearAnimation();
    } catch (Exception | Error ignore) {
    }
  }

  /**
   * Load image in ImageView of the given fragment.
   */
  public static void showImage(AutoPageFragment fragment, int drawableId, ImageView imageView) {
    fragment.loadImage(drawableId, imageView);
  }

  /**
   * Load image in ImageView.
   *
   * @param drawableId drawable id
   * @param imageView ivAppTour
   */
  public final void loadImage(int drawableId, ImageView imageView) {
    RequestOptions requestOptions = new RequestOptions();
    // Both caches are off, so each call decodes the drawable resource again instead of reusing an
    // earlier result.
    requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);

    RequestBuilder<Drawable> glideRequest = Glide.with(getActivity()).load(drawableId);
    glideRequest.apply(requestOptions);
    glideRequest.into(imageView);
  }

  /**
   * Perform animation with image.
   */
  public void startTourAnimation() {
    if (getActivity() == null || getActivity().isFinishing()) {
      return;
    }

    try {
      ImageView ivAppTour = getView().findViewById(R.id.ivAppTour);
      Animation fadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
      Animation fadeOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);

      // Fades each image in and out, then shows the next one.
      AnimationListener animationListener = new AnimationListener() {
        // Counts finished fade-outs and picks the next drawable; it is reset to 0 after reaching
        // 3.
        public int count = 0;

        @Override public void onAnimationRepeat(Animation animation) { }

        @Override public void onAnimationEnd(Animation animation) {
          // Both animations share this listener, so the animation that ended is identified by
          // reference.
          if (animation == fadeInAnimation) {
            ivAppTour.startAnimation(fadeOutAnimation);
          } else if (animation == fadeOutAnimation) {
            count++;

            // Returning here starts no new animation, which ends the fade cycle.
            if (getActivity() == null || getActivity().isFinishing()) {
              return;
            }

            // Trace: count is 1 after c1 fades out, so c2 shows; 2 shows c4; 3 falls to default,
            // resets to 0 and shows c5; the next fade-out gives 1 again, so c1 appears only once
            // while c2, c4 and c5 repeat.
            switch (count) {
              case 1:
                showImage(AutoPageFragment.this, R.drawable.c2, ivAppTour);
                ivAppTour.startAnimation(fadeInAnimation);

                break;
              case 2:
                showImage(AutoPageFragment.this, R.drawable.c4, ivAppTour);
                ivAppTour.startAnimation(fadeInAnimation);

                break;
              default:
                count = 0;
                showImage(AutoPageFragment.this, R.drawable.c5, ivAppTour);
                ivAppTour.startAnimation(fadeInAnimation);

                break;
            }
          }
        }

        @Override public void onAnimationStart(Animation animation) { }
      };
      fadeInAnimation.setAnimationListener(animationListener);
      fadeOutAnimation.setAnimationListener(animationListener);

      // Any failure in this block, such as a null view, is swallowed and no animation runs.
      loadImage(R.drawable.c1, ivAppTour);
      ivAppTour.startAnimation(fadeInAnimation);
    } catch (Exception | Error ignore) {
    }
  }

  @Override
  public void onDestroyView() {
    try {
      // Runs before super.onDestroyView, while getView() still returns the view.
      ImageView ivAppTour = getView().findViewById(R.id.ivAppTour);
      ivAppTour.clearAnimation();
      ivAppTour.setImageDrawable(null);
    } catch (Exception ignore) { }

    super.onDestroyView();
  }
}
