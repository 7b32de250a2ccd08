/*
 * Shows one image item in a full-window dialog, with a toolbar title and the picture loaded by
 * Glide. The dialog closes through the navigation button, a click routed through the layout's
 * click listener, the close menu item, or a touch outside. onCreate calls createContentView, which
 * builds the binding, wires every listener and stores the binding. onStart adds the dialog as an
 * observer of its own lifecycle; onStop and dismiss remove it, and onStop also drops the binding.
 */
package com.fenvaro.videotoolui.ui.dialog;

import app.image.PreviewCache;

import app.media.ImageItem;

import app.res.BoolRes;
import app.res.IdRes;
import app.res.StyleRes;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import app.ui.binding.ImageDialogLayoutBinding;

import app.util.ClickUtils;
import app.util.WindowUtils;

import app.media3.Logger;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.Glide;

public final class ImageDialog extends AppCompatDialog implements View.OnClickListener, Toolbar.OnMenuItemClickListener, LifecycleEventObserver {
	public static final Companion companion = new Companion();
	public ImageDialogLayoutBinding binding;
	public ImageItem item;

	public ImageDialog(Context context, ImageItem item, Callback onDismiss) {
		super(context, StyleRes.DIALOG_THEME);
		this.item = item;
	}

	public static final void handleNavigationClick(ImageDialog dialog, View it) {
		// Clicks that ClickUtils.isFastClick reports as too quick are dropped before dismissing.
		// onClick applies the same check.
		if (ClickUtils.isFastClick(it)) {
			return;
		}

		dialog.dismiss();
	}

	public static final void handleCancel(ImageDialog dialog, DialogInterface d) {
	}

	public final View createContentView() {
		// Inflated with no parent; onCreate supplies MATCH_PARENT layout params when it sets this
		// view as the content.
		ImageDialogLayoutBinding imageDialogLayoutBinding = ImageDialogLayoutBinding.inflate(LayoutInflater.from(getContext()), null, false);
		// The dialog receives the clicks bound through the layout's clickListener variable, and
		// onClick dismisses it.
		imageDialogLayoutBinding.setClickListener(this);

		Toolbar toolbar = imageDialogLayoutBinding.toolbar;
		toolbar.setActivated(true);
		toolbar.setNavigationOnClickListener(v -> handleNavigationClick(this, v));
		imageDialogLayoutBinding.titleView.setText(this.item.getTitle());
		// The selected state lets the title scroll when the view is set up as a marquee.
		imageDialogLayoutBinding.titleView.setSelected(true);
		imageDialogLayoutBinding.toolbar.setOnMenuItemClickListener(this);
		// fitCenter scales the whole image to fit inside the view. The disk cache strategy comes
		// from PreviewCache.STRATEGY.
		Glide.with(imageDialogLayoutBinding.imageView.getContext()).load(this.item.getUri()).fitCenter()
				.diskCacheStrategy(PreviewCache.STRATEGY).into(imageDialogLayoutBinding.imageView);

		this.binding = imageDialogLayoutBinding;
		View root = imageDialogLayoutBinding.getRoot();
		return root;
	}

	public final void registerLifecycleObserver() {
		getLifecycle().addObserver(this);
	}

	public final void unregisterLifecycleObserver() {
		getLifecycle().removeObserver(this);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Removing an observer that is not registered does nothing in androidx Lifecycle, so
		// dismiss and onStop can both call this in either order.
		unregisterLifecycleObserver();
	}

	@Override
	public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
	}

	@Override
	public void onClick(View v) {
		if (ClickUtils.isFastClick(v)) {
			return;
		}

		this.dismiss();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Logger.d("ImageDialog", "onCreate");
		setCanceledOnTouchOutside(true);
		setCancelable(true);
		// The content fills the window in both directions.
		setContentView(createContentView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setOnCancelListener(d -> handleCancel(this, d));
		// The insets controller setting and the dim amount below are applied after
		// WindowUtils.applyImageWindow has set up the window.
		WindowUtils.applyImageWindow(this, getWindow());
		Window window = getWindow();
		WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(window, window.getDecorView());
		// The navigation-bar icon style follows the LIGHT_NAVIGATION_BAR boolean resource.
		insetsController.setAppearanceLightNavigationBars(getContext().getResources().getBoolean(BoolRes.LIGHT_NAVIGATION_BAR));
		if (window != null) {
			WindowManager.LayoutParams attributes = window.getAttributes();
			// A dim amount of 0 leaves whatever is behind the dialog undimmed.
			attributes.dimAmount = 0.0F;
			window.setAttributes(attributes);
		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem menuItem) {
		Integer id;
		// A null menu item gives a null id, so nothing is dismissed. The click is reported as
		// handled by returning true either way.
		if (menuItem != null) {
			id = menuItem.getItemId();
		} else {
			id = null;
		}

		if (id != null && id == IdRes.CLOSE) {
			this.dismiss();
		}
		return true;
	}

	@Override
	public void onStart() {
		super.onStart();
		this.registerLifecycleObserver();
	}

	@Override
	public void onStop() {
		super.onStop();
		this.unregisterLifecycleObserver();
		// After onStop the binding field is null, so any code that reads binding later must allow
		// for that.
		this.binding = null;
	}

	public static final class Companion {
		public Companion() {
		}

	}

	public interface Callback {
	}
}
