package com.lanralor.apps.wallpapers.Utils.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * This class is used to create fullscreen videoplayer.
 */
public class FullScreenVideoPlayer extends VideoView {

    public FullScreenVideoPlayer(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    /**
     * This method is used to measure layout.
     *
     * @param widthMeasureSpec  : decides view width.
     * @param heightMeasureSpec : decides view height.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces VideoView's aspect-ratio size with the size offered by the parent, so the view
        // fills the whole space it is given.
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }
}
