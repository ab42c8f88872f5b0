// Stand-in for Dhaval2404 ImagePicker (com.github.dhaval2404.imagepicker, JitPack only): with(activity)
// .crop().start() opens the system gallery pick for an image with request code 2404, so the chosen
// image's Uri comes back to the activity's onActivityResult as the result data. No crop screen is shown.
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;

public class ImagePicker {
    public static final int REQUEST_CODE = 2404;

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder crop() {
            return this;
        }

        public void start() {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
