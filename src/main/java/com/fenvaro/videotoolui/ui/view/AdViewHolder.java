/*
 * Wraps a FrameLayout as a RecyclerView holder that shows an ad through AdsHelper and ties that ad
 * to a lifecycle. The container's window attachment switches lifecycle observation on and off, so
 * lifecycle events reach the holder only while it is attached. A create event binds the ad into
 * the container and a destroy event removes it; resume and pause only log. Holders are built
 * through Companion.create, which supplies the container.
 */
package com.fenvaro.videotoolui.ui.view;

import app.media3.Logger;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.promotion.ads.helper.AdsHelper;

public final class AdViewHolder extends RecyclerView.ViewHolder implements DefaultLifecycleObserver {

    public final ViewGroup container;

    public final Lifecycle lifecycle;

    public final Application app;

    public AdViewHolder(ViewGroup root, Lifecycle lifecycle, Application app) {
        super(root);
        this.container = root;
        this.lifecycle = lifecycle;
        this.app = app;

        // Observe the lifecycle only while the item is attached
        root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(@NonNull View v) {
                lifecycle.addObserver(AdViewHolder.this);
            }

            @Override
            public void onViewDetachedFromWindow(@NonNull View v) {
                lifecycle.removeObserver(AdViewHolder.this);
            }
        });
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
        Logger.d("AdViewHolder", "onResume");
    }

    public void bindAd() {
        Logger.d("AdViewHolder", "bind");
        // AdsHelper is looked up from the application on each call, and the ad is shown in
        // container using the container's own context.
        AdsHelper helper = AdsHelper.getInstance(app);
        helper.showAd(container.getContext(), container);
    }

    public void unbindAd() {
        Logger.d("AdViewHolder", "unBind");
        AdsHelper.getInstance(app).removeAd(container);
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
        Logger.d("AdViewHolder", "onCreate");
        bindAd();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
        Logger.d("AdViewHolder", "onDestroy");
        unbindAd();
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
        Logger.d("AdViewHolder", "onPause");
    }

    public static final class Companion {
        @NonNull
        public AdViewHolder create(@NonNull Context context, @NonNull Lifecycle lifecycle, @NonNull Application app) {
            FrameLayout layout = new FrameLayout(context);
            layout.setPadding(0, 10, 0, 10);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(params);
            return new AdViewHolder(layout, lifecycle, app);
        }

        public Companion() {
        }
    }

    public static final Companion Companion = new Companion();
}
