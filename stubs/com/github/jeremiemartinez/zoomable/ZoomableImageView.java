/*
 * Stand-in for the zoomable-image library's ZoomableImageView (com.github.jeremiemartinez.zoomable), which no
 * registry serves: an ImageView whose picture zooms and pans. The gestures are those of the photo-view stand-in
 * (uk.co.senab.photoview.PhotoViewAttacher), refitted whenever the picture changes.
 */
package com.github.jeremiemartinez.zoomable;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ZoomableImageView extends ImageView {

    private final PhotoViewAttacher attacher;

    public ZoomableImageView(Context context) {
        this(context, null);
    }

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attacher = new PhotoViewAttacher(this);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Called by ImageView's own constructor too, before the attacher exists.
        if (attacher != null) {
            attacher.update();
        }
    }
}
