// Stand-in for Dhaval2404 ImagePicker (com.github.dhaval2404.imagepicker, JitPack only): with(activity)
// .crop().start() opens ImagePickerActivity with request code 2404; it lets the user pick an image
// in the system gallery and hands it back to the activity's onActivityResult as a file:// Uri of a
// copy in the app's cache, as the library does. No crop screen is shown.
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

        /**
         * Changes nothing here; in the library it turns on cropping of the picked image.
         */
        public Builder crop() {
            return this;
        }

        public void start() {
            activity.startActivityForResult(new Intent(activity, ImagePickerActivity.class), REQUEST_CODE);
        }
    }
}
