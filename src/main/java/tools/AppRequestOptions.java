/*
 * Subclass of Glide's RequestOptions whose overridden methods each call the superclass and cast
 * the result to AppRequestOptions, so chained option calls keep this type.
 * AppRequestManager.setRequestOptions relies on this class: options of another type are wrapped by
 * calling apply on a new instance. The casts succeed because the superclass returns this object or
 * a clone of it, and Object.clone keeps the runtime class.
 */
package tools;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Being final, no further subclass can change what the casts here return.
 */
public final class AppRequestOptions extends RequestOptions implements Cloneable {

    @Override
    public AppRequestOptions frame(long value){
        // For video models, value is the frame time, in microseconds, of the frame Glide decodes.
        return (AppRequestOptions) super.frame(value);
    }

    @Override
    public AppRequestOptions optionalCenterCrop() {
        return (AppRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public  AppRequestOptions optionalCenterInside() {
        return (AppRequestOptions) super.optionalCenterInside();
    }

    @Override
    public  AppRequestOptions optionalCircleCrop() {
        return (AppRequestOptions) super.optionalCircleCrop();
    }

    @Override
    public AppRequestOptions optionalFitCenter() {
        return (AppRequestOptions) super.optionalFitCenter();
    }

    @Override
    public  AppRequestOptions override(int width, int height) {
        return (AppRequestOptions) super.override(width, height);
    }

    @Override
    public AppRequestOptions override(int size) {
        // A single size sets width and height alike, so override(64) gives a 64 by 64 target.
        return (AppRequestOptions) super.override(size);
    }

    @Override
    public  AppRequestOptions priority(Priority value) {
        return (AppRequestOptions) super.priority(value);
    }

    @Override
    public AppRequestOptions set(Option option, Object value) {
        return (AppRequestOptions) super.set(option, value);
    }

    @Override
    public  AppRequestOptions signature(Key key) {
        return (AppRequestOptions) super.signature(key);
    }

    @Override
    public  AppRequestOptions sizeMultiplier(float value){
        return (AppRequestOptions) super.sizeMultiplier(value);
    }

    @Override
    public  AppRequestOptions skipMemoryCache(boolean value) {
        return (AppRequestOptions) super.skipMemoryCache(value);
    }


    @Override
    public  AppRequestOptions transform(Transformation value) {
        return (AppRequestOptions) super.transform(value);
    }

    @Override
    public AppRequestOptions useUnlimitedSourceGeneratorsPool(boolean value) {
        return (AppRequestOptions) super.useUnlimitedSourceGeneratorsPool(value);
    }

    @Override
    public AppRequestOptions apply(BaseRequestOptions other) {
        // AppRequestManager.setRequestOptions calls this on a fresh instance to copy plain
        // RequestOptions into this type before handing them on.
        return (AppRequestOptions) super.apply(other);
    }

    @Override
    public  AppRequestOptions autoClone() {
        // Once auto-clone is set, later changes act on a copy instead of locked options, so
        // chained calls may return a different instance of this class.
        return (AppRequestOptions) super.autoClone();
    }

    @Override
    public AppRequestOptions centerCrop() {
        return (AppRequestOptions) super.centerCrop();
    }

    @Override
    public AppRequestOptions clone() {
        // The cast is safe at runtime because Object.clone creates an object of the same class as
        // this one.
        return (AppRequestOptions) super.clone();
    }

    @Override
    public  AppRequestOptions decode(Class clazz) {
        return (AppRequestOptions) super.decode(clazz);
    }

    @Override
    public AppRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (AppRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public  AppRequestOptions downsample(DownsampleStrategy value) {
        return (AppRequestOptions) super.downsample(value);
    }

    @Override
    public AppRequestOptions format(DecodeFormat format) {
        return (AppRequestOptions) super.format(format);
    }
}
