/*
 * SurfaceHolder that forwards every call to a wrapped holder and changes three of them. A fixed
 * size is applied and then at once reset to layout sizing, keep-screen-on requests are dropped,
 * and any requested surface type is replaced by push buffers. All other calls pass through
 * unchanged, so the wrapper can stand in wherever a SurfaceHolder is expected.
 */
package app.util;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

public class SurfaceHolderWrapper implements SurfaceHolder {

    /**
     * Target of every forwarded call; it must be non-null before any method is used.
     */
    public SurfaceHolder delegate;

    public SurfaceHolderWrapper(SurfaceHolder target){
        this.delegate = target;
    }

    @Override
    public void addCallback(Callback callback) {
        delegate.addCallback(callback);
    }

    @Override
    public Surface getSurface() {
        return delegate.getSurface();
    }

    @Override
    public Rect getSurfaceFrame() {
        return delegate.getSurfaceFrame();
    }

    @Override
    public boolean isCreating() {
        return delegate.isCreating();
    }

    @Override
    public Canvas lockCanvas() {
        return delegate.lockCanvas();
    }

    @Override
    public void removeCallback(Callback callback) {
        delegate.removeCallback(callback);
    }

    @Override
    public void setFixedSize(int width, int height) {
        // The size is reset to follow the layout right after being fixed
        delegate.setFixedSize(width,height);
        delegate.setSizeFromLayout();
    }

    @Override
    public void setFormat(int format) {
        delegate.setFormat(format);
    }

    @Override
    public void setKeepScreenOn(boolean screenOn) {
        // Intentionally ignored
    }

    @Override
    public void setSizeFromLayout() {
        delegate.setSizeFromLayout();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setType(int type) {
        // Always uses push buffers, whatever type is requested
        delegate.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
        delegate.unlockCanvasAndPost(canvas);
    }

    @Override
    public Canvas lockCanvas(Rect dirty) {
        return delegate.lockCanvas(dirty);
    }
}
