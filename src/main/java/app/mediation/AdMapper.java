/*
 * Holds the assets of one loaded native ad in public mutable fields, each with a getter and
 * setter, so that a mediation layer can fill in the headline, body, images, icon, rating, store
 * and the like and pass one object on. Subclasses must implement trackViews to register the views
 * that show the ad. trackView, untrackView and reset are empty hooks that subclasses may override.
 * No method checks or copies what it stores, so each field holds exactly the reference the caller
 * passed, nulls included.
 */
package app.mediation;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;

import android.os.Bundle;
import android.view.View;

import java.util.List;
import java.util.Map;

public abstract class AdMapper {
    public VideoController videoController;
    public String advertiser;
    public View adView;
    public String body;
    public String callToAction;
    public Bundle extras;
    public boolean hasRenderedVideo;
    public NativeAd.Image icon;
    public List images;
    public float mediaAspectRatio;
    public View mediaView;
    public boolean overrideClickHandling;
    public boolean overrideImpressions;
    public String price;
    /**
     * Boxed, so that null can mean no rating was set, unlike the primitive fields.
     */
    public Double starRating;
    public String store;
    public Object tag;
    public String headline;

    /**
     * Each subclass must implement this; the two maps separate asset views registered as clickable
     * from those registered as non-clickable, alongside the container view.
     */
    public abstract void trackViews(View containerView, Map clickableAssetViews, Map nonClickableAssetViews);

    /**
     * Only extras gets an object here. Every other reference field starts null, so getters such as
     * getImages, getIcon or getStarRating return null until a setter runs.
     */
    public AdMapper() {
        this.extras = new Bundle();
        this.overrideImpressions = false;
        this.hasRenderedVideo = false;
        // The class has no setter for this field, so it stays 0 unless a subclass or caller
        // assigns it directly.
        this.mediaAspectRatio = 0.0f;
        this.overrideClickHandling = false;
    }

    public View getAdView() {
        return this.adView;
    }

    public void setAdView(View view) {
        this.adView = view;
    }

    public boolean isOverrideClickHandling() {
        return this.overrideClickHandling;
    }

    public void setOverrideClickHandling(boolean overrideClickHandling) {
        this.overrideClickHandling = overrideClickHandling;
    }

    public final String getHeadline() {
        return this.headline;
    }

    public final void setHeadline(String headline) {
        this.headline = headline;
    }

    public final List getImages() {
        return this.images;
    }

    public final void setImages(List images) {
        this.images = images;
    }

    public final String getBody() {
        return this.body;
    }

    public final void setBody(String body) {
        this.body = body;
    }

    public final NativeAd.Image getIcon() {
        return this.icon;
    }

    public final void setIcon(NativeAd.Image icon) {
        this.icon = icon;
    }

    public final String getCallToAction() {
        return this.callToAction;
    }

    public final void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }

    public final String getAdvertiser() {
        return this.advertiser;
    }

    public final void setAdvertiser(String advertiser) {
        this.advertiser = advertiser;
    }

    public final Bundle getExtras() {
        return this.extras;
    }

    /**
     * Accepts null and replaces the Bundle made in the constructor, so after setExtras(null)
     * getExtras returns null.
     */
    public final void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public final boolean isOverrideImpressions() {
        return this.overrideImpressions;
    }

    public final void setOverrideImpressions(boolean overrideImpressions) {
        this.overrideImpressions = overrideImpressions;
    }

    public final boolean hasRenderedVideo() {
        return this.hasRenderedVideo;
    }

    public final void setHasRenderedVideo(boolean hasRenderedVideo) {
        this.hasRenderedVideo = hasRenderedVideo;
    }

    public float getMediaAspectRatio() {
        return this.mediaAspectRatio;
    }

    /**
     * Both offsets are fixed at 0 unless a subclass overrides them.
     */
    public float getHorizontalOffset() {
        return 0.0f;
    }

    public float getVerticalOffset() {
        return 0.0f;
    }

    /**
     * trackView, untrackView and reset do nothing here; subclasses override them to do real work.
     */
    public void trackView(View view) {
    }

    public void untrackView(View view) {
    }

    public final View getMediaView() {
        return this.mediaView;
    }

    /**
     * Unlike most setters in this class, this one is not final, so a subclass can change how the
     * media view is stored.
     */
    public void setMediaView(View view) {
        this.mediaView = view;
    }

    public final VideoController getVideoController() {
        return this.videoController;
    }

    public final void setVideoController(VideoController videoController) {
        this.videoController = videoController;
    }

    public final Object getTag() {
        return this.tag;
    }

    public final void setTag(Object tag) {
        this.tag = tag;
    }

    public final String getPrice() {
        return this.price;
    }

    public final void setPrice(String price) {
        this.price = price;
    }

    public final Double getStarRating() {
        return this.starRating;
    }

    public final void setStarRating(Double starRating) {
        this.starRating = starRating;
    }

    public final String getStore() {
        return this.store;
    }

    public final void setStore(String store) {
        this.store = store;
    }

    public void reset() {
    }
}
