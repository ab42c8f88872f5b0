/*
 * Shows one pair of the double-wallpaper set and prepares, without starting, a pulse on its set
 * button. The pair and page index come from the arguments read in onCreate, which must run before
 * onCreateView dereferences the pair. The animator field is the handle used from outside to start
 * or end the pulse. currentPage is static, so all pages in the process share one value.
 */
package app.ui.wallpaper;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lanralor.apps.wallpapers.Model.DblWallPaper;
import com.lanralor.apps.wallpapers.R;
import com.lanralor.apps.wallpapers.Ui.DoubleWallpaperActivity;

import app.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * One page of the double wallpaper pager: the pair's first image as the lock screen (with date and
 * time over it) beside the second as the home screen, and a button that sets both.
 * DoubleWallpaperPageListener starts the animator of the selected page and ends the others.
 */
public class WallpaperPageFragment extends Fragment {

    /**
     * The page selected last; a delayed start checks it so only that page animates.
     */
    public static int currentPage = 0;

    public int position;
    public DblWallPaper wallPaper;
    /**
     * Null until onCreateView runs, so code that starts it must handle a page whose view is not
     * yet built.
     */
    public Animator animator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // PageAdapter.getItem always sets both arguments.
        position = getArguments().getInt("pos");
        // Must be non-null, because onCreateView calls getImg1 and getImg2 on it without a check.
        wallPaper = (DblWallPaper) getArguments().getSerializable("post");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_double_wallpaper, container, false);

        // same date and time texts as the tour's double page
        Calendar calendar = Calendar.getInstance();
        // HH is the 24-hour clock whatever the device setting, so 9:05 in the evening shows as
        // 21:05.
        SimpleDateFormat simpleTime = new SimpleDateFormat("HH:mm", Locale.getDefault());
        SimpleDateFormat simpleDate = new SimpleDateFormat("E, MMM dd", Locale.getDefault());
        // One Calendar reading feeds all three texts. They are set once here and are not refreshed
        // while the page stays visible.
        String currentDate = simpleDate.format(calendar.getTime());
        ((TextView) rootView.findViewById(R.id.txt_date)).setText(currentDate);
        ((TextView) rootView.findViewById(R.id.txt_date2)).setText(currentDate);
        ((TextView) rootView.findViewById(R.id.txt_time)).setText(simpleTime.format(calendar.getTime()));

        ImageView lockImage = rootView.findViewById(R.id.ivLockScreen);
        ImageView homeImage = rootView.findViewById(R.id.ivHomeScreen);
        View setButton = rootView.findViewById(R.id.btnSetWallpaper);
        AppUtils.loadImage(getActivity(), 0, wallPaper.getImg1(), lockImage);
        AppUtils.loadImage(getActivity(), 0, wallPaper.getImg2(), homeImage);

        // When clicked, the host must be a DoubleWallpaperActivity, or the cast inside throws.
        setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((DoubleWallpaperActivity) getActivity()).setWallpaper(wallPaper);
            }
        });

        // A short pulse of the set button; an even number of runs in REVERSE mode ends at the
        // normal size, also when end() cuts it short.
        ObjectAnimator pulse = ObjectAnimator.ofPropertyValuesHolder(setButton,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.12f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.12f));
        pulse.setDuration(500);
        // Three repeats give four 500 ms runs (1 to 1.12, back to 1, to 1.12, back to 1), so 2000
        // ms in all.
        pulse.setRepeatCount(3);
        pulse.setRepeatMode(ObjectAnimator.REVERSE);
        animator = pulse;

        return rootView;
    }
}
