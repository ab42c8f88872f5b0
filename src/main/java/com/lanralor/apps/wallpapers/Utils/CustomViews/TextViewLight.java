/*
 * Text view that draws in the WorkSans Regular font. The Typeface is read from assets the first
 * time one is built and kept in a static field that every later instance reuses.
 */
package com.lanralor.apps.wallpapers.Utils.CustomViews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * This class is used to set common font to textview.
 */
public class TextViewLight extends AppCompatTextView {
    public static Typeface typeface;

    public TextViewLight(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/WorkSans-Regular.ttf");
        }
        setTypeface(typeface);
    }
}
