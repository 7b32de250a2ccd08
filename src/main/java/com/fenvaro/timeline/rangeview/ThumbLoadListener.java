/*
 * Glide request listener for RangeSingleThumbView's thumbnail. On failure it builds a
 * ThumbRetryAction from the same view, path, options and owner and passes it to the onFailed
 * callback. On success it hides the owner's label and lets Glide set the image.
 */
package com.fenvaro.timeline.rangeview;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import kotlin.jvm.functions.Function1;

public final class ThumbLoadListener implements RequestListener {

    public final Function1 onFailed;
    public final ImageView imageView;
    public final String path;
    public final RequestOptions options;
    public final RangeSingleThumbView owner;

    public ThumbLoadListener(Function1 onFailed,
                             ImageView imageView,
                             String path,
                             RequestOptions options,
                             RangeSingleThumbView owner) {
        this.onFailed = onFailed;
        this.imageView = imageView;
        this.path = path;
        this.options = options;
        this.owner = owner;
    }

    // Hands a retry action to the caller instead of showing the failure
    @Override
    public boolean onLoadFailed(GlideException e, Object data, Target target, boolean isFirstResource) {
        // onFailed must be non-null, or this throws inside Glide's callback.
        onFailed.invoke(new ThumbRetryAction(imageView, path, options, owner));
        // Returning true tells Glide the failure is handled, so it applies no failure handling of
        // its own to the target.
        return true;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        // The request loads a Drawable into an ImageView, which is what makes this cast hold.
        return onImageLoaded((Drawable) resource, model, target, dataSource, isFirstResource);
    }

    public boolean onImageLoaded(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        owner.hideLabel();

        // Returning false lets Glide go on to put the drawable into the view.
        return false;
    }
}
