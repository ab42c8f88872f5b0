/*
 * Text view that draws in the SPINC font, loaded from assets once and shared through a static
 * field by all instances.
 */
package com.lanralor.apps.wallpapers.Utils.CustomViews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * This class is used to set common font to textview.
 */
public class TextViewCategory extends AppCompatTextView {
    public static Typeface typeface;

    public TextViewCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
        // If loading fails the stack trace is printed and the view keeps its default typeface; the
        // field stays null, so the next construction tries loading again.
        try {
            if (typeface == null) {
                typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/SPINC.TTF");
            }
            setTypeface(typeface);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
