/*
 * Plays a looping video from the app's raw resources on a tour page. It starts the video when the
 * page becomes visible to the user, pauses it when the page is hidden, and releases the player
 * when the view is destroyed.
 */
package app.tour.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.lanralor.apps.wallpapers.R;

public class LivePageFragment extends Fragment {

  public VideoView videoView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_page2_live, container, false);

    videoView = view.findViewById(R.id.vvAppTour);
    // The path is a resource URI built from the package name and the raw resource id.
    videoView.setVideoPath(new StringBuilder().append("android.resource://")
        .append(getContext().getPackageName()).append("/").append(R.raw.video_clip).toString());

    videoView.setOnPreparedListener(mp -> mp.setLooping(true));
    return view;
  }

  @Override
  public void onDestroyView() {
    if (videoView != null) {
      videoView.stopPlayback();
      videoView.setVideoURI(null);
      // Nulling the field makes later setUserVisibleHint calls skip the player.
      videoView = null;
    }

    super.onDestroyView();
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    // The hint passed on is true only while the view exists, yet the video is started or paused
    // from the raw flag.
    super.setUserVisibleHint(isVisibleToUser && getView() != null);
    if (videoView != null) {
      if (isVisibleToUser) {
        videoView.start();
      } else {
        videoView.pause();
      }
    }
  }
}
