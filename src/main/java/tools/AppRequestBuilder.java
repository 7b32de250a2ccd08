/*
 * Subclass of Glide's RequestBuilder whose overridden methods each pass straight to the superclass
 * and cast the result back to AppRequestBuilder, so a chain of option calls keeps this type to its
 * end. The class adds no state or behavior of its own. The casts hold as long as the superclass
 * returns this builder or a copy made through clone, because Object.clone keeps the runtime class.
 * AppRequestManager creates these builders, so loads started from that manager stay in this type.
 */
package tools;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * Raw types are used throughout, so the resource type is not checked at compile time; the
 * transcode class passed at construction decides what the request delivers.
 */
public class AppRequestBuilder extends RequestBuilder implements Cloneable {

    /**
     * AppRequestManager.as creates builders through this constructor.
     */
    public AppRequestBuilder(Glide glide, RequestManager requestManager,
                       Class transcodeClass,
                       Context context) {
        // The transcode class sets the resource type the finished request produces, for example
        // Bitmap after asBitmap or Drawable after asDrawable.
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public AppRequestBuilder listener(RequestListener requestListener) {
        return (AppRequestBuilder) super.listener(requestListener);
    }

    /**
     * Options from other are merged into this builder's own options, and the builder is returned
     * for further chaining.
     */
    @Override
    public AppRequestBuilder apply(BaseRequestOptions other) {
        return (AppRequestBuilder) super.apply(other);
    }

    @Override
    public AppRequestBuilder centerInside() {
        return (AppRequestBuilder) super.centerInside();
    }

    /**
     * Object.clone keeps the runtime class, so this cast succeeds, and a configured builder can be
     * branched into a second request chain.
     */
    @Override
    public  AppRequestBuilder clone() {
        return (AppRequestBuilder) super.clone();
    }

    @Override
    public  AppRequestBuilder decode(Class clazz) {
        return (AppRequestBuilder) super.decode(clazz);
    }

    @Override
    public AppRequestBuilder diskCacheStrategy(DiskCacheStrategy strategy) {
        return (AppRequestBuilder) super.diskCacheStrategy(strategy);
    }

    @Override
    public  AppRequestBuilder downsample(DownsampleStrategy value) {
        return (AppRequestBuilder) super.downsample(value);
    }

    @Override
    public AppRequestBuilder fitCenter(){
        return (AppRequestBuilder) super.fitCenter();
    }

    @Override
    public AppRequestBuilder format(DecodeFormat format) {
        return (AppRequestBuilder) super.format(format);
    }

    /**
     * The four load overloads differ only by argument type; each keeps the chain typed as
     * AppRequestBuilder.
     */
    @Override
    public AppRequestBuilder load(Uri uri) {
        return (AppRequestBuilder) super.load(uri);
    }

    @Override
    public AppRequestBuilder load(Integer resourceId) {
        return (AppRequestBuilder) super.load(resourceId);
    }

    @Override
    public AppRequestBuilder load(Object model) {
        // Java picks the most specific overload at compile time, so a String argument goes to
        // load(String) and only a value typed as Object reaches this method.
        return (AppRequestBuilder) super.load(model);
    }

    @Override
    public AppRequestBuilder load(String string) {
        return (AppRequestBuilder) super.load(string);
    }

    @Override
    public  AppRequestBuilder optionalCenterCrop() {
        return (AppRequestBuilder) super.optionalCenterCrop();
    }

    @Override
    public  AppRequestBuilder optionalCenterInside() {
        return (AppRequestBuilder) super.optionalCenterInside();
    }

    @Override
    public  AppRequestBuilder optionalCircleCrop() {
        return (AppRequestBuilder) super.optionalCircleCrop();
    }

    @Override
    public  AppRequestBuilder optionalFitCenter() {
        return (AppRequestBuilder) super.optionalFitCenter();
    }

    @Override
    public AppRequestBuilder optionalTransform(Transformation transformation) {
        return (AppRequestBuilder) super.optionalTransform(transformation);
    }

    @Override
    public  AppRequestBuilder override(int width, int height) {
        return (AppRequestBuilder) super.override(width, height);
    }

    /**
     * Glide treats a single size as the same width and height, so override(200) asks for a 200 by
     * 200 target.
     */
    @Override
    public AppRequestBuilder override(int size) {
        return (AppRequestBuilder) super.override(size);
    }

    @Override
    public  AppRequestBuilder priority(Priority value) {
        return (AppRequestBuilder) super.priority(value);
    }

    @Override
    public AppRequestBuilder set(Option option, Object value) {
        return (AppRequestBuilder) super.set(option, value);
    }

    @Override
    public  AppRequestBuilder signature(Key key) {
        return (AppRequestBuilder) super.signature(key);
    }

    @Override
    public  AppRequestBuilder sizeMultiplier(float value){
        // Glide expects a value from 0 to 1; for example, 0.5 loads the image at half the target's
        // width and height.
        return (AppRequestBuilder) super.sizeMultiplier(value);
    }

    @Override
    public  AppRequestBuilder skipMemoryCache(boolean value) {
        // Passing true keeps this request out of Glide's memory cache, so a repeated load goes
        // back to disk or source.
        return (AppRequestBuilder) super.skipMemoryCache(value);
    }

    @Override
    public  AppRequestBuilder transform(Transformation value) {
        return (AppRequestBuilder) super.transform(value);
    }

    @Override
    public  AppRequestBuilder transition(TransitionOptions transitionOptions) {
        return (AppRequestBuilder) super.transition(transitionOptions);
    }

    @Override
    public AppRequestBuilder useUnlimitedSourceGeneratorsPool(boolean flag) {
        // The flag is stored with the other options; as with every method here, only the return
        // type changes.
        return (AppRequestBuilder) super.useUnlimitedSourceGeneratorsPool(flag);
    }
}
