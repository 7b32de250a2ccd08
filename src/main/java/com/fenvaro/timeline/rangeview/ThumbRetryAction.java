/*
 * A zero-argument Kotlin function that reissues the thumbnail load into the same view with the
 * same path and options, then hides the owner's label. The retry carries no listener, so a second
 * failure produces no further retry action.
 */
package com.fenvaro.timeline.rangeview;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ThumbRetryAction extends Lambda implements Function0 {
    public final ImageView imageView;
    public final String path;
    public final RequestOptions options;
    public final RangeSingleThumbView owner;

    public ThumbRetryAction(ImageView imageView, String path, RequestOptions options,  RangeSingleThumbView owner) {
        // Declares the Lambda's arity as zero to match Function0.
        super(0);
        this.imageView = imageView;
        this.path = path;
        this.options = options;
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        this.reloadImage();
        return Unit.INSTANCE;
    }

    public final void reloadImage() {
        // The request is only issued here; the label is hidden right away on the next line, not
        // when the image arrives.
        Glide
                .with(imageView.getContext())
                .load(path)
                .apply(options)
                .into(imageView);
        owner.hideLabel();
    }
}
