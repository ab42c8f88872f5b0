/*
 * Text view that draws in the LCALLIG font, loading it from assets once and sharing it through a
 * static field.
 */
package com.lanralor.apps.wallpapers.Utils.CustomViews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * This class is used to set common font to textview.
 */
public class TextViewSplash extends AppCompatTextView {
    public static Typeface typeface;

    public TextViewSplash(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A failed load only prints the stack trace and leaves the default typeface; since the
        // field remains null, later constructions retry the load.
        try {
            if (typeface == null) {
                typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/LCALLIG.TTF");
            }
            setTypeface(typeface);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
