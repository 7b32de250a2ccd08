package com.fenvaro.audiotool.app;

import com.bumptech.glide.module.AppGlideModule;

/**
 * An AppGlideModule subclass with no overrides, so Glide uses the base class's defaults.
 */
public final class GlideModule extends AppGlideModule {
}
