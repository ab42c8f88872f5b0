/*
 * Text view that always draws in the WorkSans SemiBold font. The Typeface is loaded from assets on
 * the first construction and cached in a static field, so every later instance reuses it.
 */
package com.lanralor.apps.wallpapers.Utils.CustomViews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewBold extends AppCompatTextView {
    public static Typeface typeface;

    public TextViewBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Checking for null keeps the asset from being loaded again for every view created.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/WorkSans-SemiBold.ttf");
        }
        setTypeface(typeface);
    }
}
