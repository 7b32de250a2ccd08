/*
 * Runs the settings screen: the view shows a toolbar and embeds a SettingPreferenceFragment in its
 * host container, while an EditorViewModel is shared at activity scope through three provider
 * functions that all read from the host activity. Each resume refreshes whether the toolbar's gift
 * item is shown and may ask the view model for an alternating ad. A toolbar navigation tap first
 * filters fast repeat clicks, then asks MediaPermissionHelper for media access and hands it a
 * callback that navigates up. The binding and gift view exist only between onCreateView and
 * onDestroyView, so code that reads them checks for null first.
 */
package com.fenvaro.audiotool.ui.setting;

import app.util.ClickUtils;

import app.feature.ui.EditorViewModel;

import app.ui.binding2.FragmentHostBinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.navigation.fragment.FragmentKt;

import preference.SettingPreferenceFragment;

import com.fenvaro.audiotool.R;
import com.fenvaro.videotoolui.LifecycleAwareCallback;
import com.fenvaro.videotoolui.MediaPermissionHelper;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import ads.AdHelper;

import base.BaseEditorFragment;

import net.fenvaro.android.xmlparser.utils.GiftUtils;
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView;

public final class SettingFragment extends BaseEditorFragment {
    private static final String TAG = "SettingFragment";
    /**
     * Resolved on the first getValue; because the store comes from the activity, the instance
     * outlives this fragment and is shared with others that use the same activity store.
     */
    public final Lazy<EditorViewModel> viewModel;
    /**
     * Null before onCreateView and after onDestroyView; updateMenuItemVisibility relies on this to
     * skip work when no view exists.
     */
    public FragmentHostBinding binding;
    /**
     * Inflated from its own layout with no parent, so it is not part of this fragment's view tree;
     * it is only handed to AdHelper.attachGiftView and released in onDestroyView.
     */
    public GiftSwitchView giftSwitchView;
    
    /**
     * Holds no members.
     */
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public Companion() {
        }
    }

    public SettingFragment() {
        // No view model is created here; each provider calls requireActivity, so the first access
        // must happen while the fragment is attached. The extras producer is null, so activity
        // default extras are used.
        this.viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(EditorViewModel.class), new ActivityViewModelStoreProvider(this), new CreationExtrasProvider(null, this), new ViewModelFactoryProvider(this));
    }

    private final EditorViewModel getSettingViewModel() {
        return viewModel.getValue();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        FragmentHostBinding binding = FragmentHostBinding.inflate(inflater, group, false);
        // Ties binding observations to the view lifecycle, so they stop when the view is destroyed
        // even though the fragment lives on.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.toolbar.setActivated(true);
        // Repeat taps are filtered in handleNavigationClick before navigation starts.
        binding.toolbar.setNavigationOnClickListener(v ->  handleNavigationClick(this, v));
        // Every item is reported as handled without any action being taken.
        binding.toolbar.setOnMenuItemClickListener(item -> handleMenuItemClick(item));
        
        // The null root means layout params from a parent are not applied to this view.
        View view = LayoutInflater.from(this.requireContext()).inflate(R.layout.fragment_menu_gift_switch_view, null);
        giftSwitchView = view.findViewById(R.id.gift_switch_view);
        SettingPreferenceFragment prefsFragment = new SettingPreferenceFragment();
        // Replace swaps out any fragment already in the container, so a recreated view does not
        // stack a second preferences fragment; the commit runs asynchronously.
        getChildFragmentManager().beginTransaction().replace(R.id.host_container, prefsFragment).commit();
        this.binding = binding;
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Read into a local before the null check so the release and the clearing act on the same
        // reference.
        GiftSwitchView giftSwitchView = this.giftSwitchView;
        if (giftSwitchView != null) {
            giftSwitchView.release();
        }
        this.giftSwitchView = null;
        this.binding = null;
    }

    public static final void handleNavigationClick(SettingFragment fragment, View view) {
        // A tap judged too soon after the previous one is dropped.
        if (ClickUtils.isFastClick(view)) {
            return;
        }
        fragment.onNavigateClick();
    }

    public static final boolean handleMenuItemClick(MenuItem item) {
        item.getItemId();
        return true;
    }

    // Shows the gift menu item only when the gift feature is available
    private final void updateMenuItemVisibility() {
        FragmentHostBinding fragmentHostBinding;
        Toolbar toolbar;
        Menu menu;
        FragmentActivity activity;
        // Any missing link (no view, no toolbar menu, detached fragment) skips the update
        // silently.
        if ((fragmentHostBinding = this.binding) != null && (toolbar = fragmentHostBinding.toolbar) != null && (menu = toolbar.getMenu()) != null && (activity = this.getActivity()) != null) {
            MenuItem giftItem = menu.findItem(R.id.action_gift);
            // For example, with gifts enabled and already unlocked the item is hidden; it shows
            // only when enabled and still locked.
            if (GiftUtils.isGiftEnabled(activity) && !AdHelper.isGiftUnlocked()) {
                giftItem.setVisible(true);
                AdHelper.attachGiftView(activity, giftItem, this.giftSwitchView);
            } else {
                giftItem.setVisible(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateMenuItemVisibility();
        // Checked on every resume, so returning to this screen can request an ad each time the
        // editor flag is set.
        if (getSettingViewModel().isEditorEnabled()) {
            EditorViewModel.showAlternatingAd(getSettingViewModel(), false, 1, null);
        }
    }

    @Override
    public String getScreenName() {
        return TAG;
    }

    private static final class NavigateUpCallback extends LifecycleAwareCallback {
        private final SettingFragment fragment;

        @Override
        public void runWhenResumed() {
            // Pops one destination from this fragment's navigation graph.
            FragmentKt.findNavController(this.fragment).navigateUp();
        }

        public NavigateUpCallback(SettingFragment fragment, Lifecycle lifecycle) {
            // The lifecycle reaches the superclass before the null check below runs.
            super(lifecycle);
            this.fragment = fragment;
            Intrinsics.checkNotNull(lifecycle);
        }
    }

    @Override
    public void onNavigateClick() {
        FragmentActivity activity = requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity(...)");
        Lifecycle lifecycle = this.getLifecycle();
        LifecycleAwareCallback callback = new NavigateUpCallback(this, lifecycle);
        // Navigation happens only through the callback, so leaving the screen depends on this
        // helper invoking it.
        MediaPermissionHelper.requestMediaAccess(activity, callback, true);
    }

    private static final class ActivityViewModelStoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
        private final Fragment fragment;

        @Override
        public final ViewModelStore invoke() {
            // Using the activity store rather than the fragment's is what gives the view model
            // activity scope.
            ViewModelStore viewModelStore = this.fragment.requireActivity().getViewModelStore();
            Intrinsics.checkNotNullExpressionValue(viewModelStore, "requireActivity().viewModelStore");
            return viewModelStore;
        }

        ActivityViewModelStoreProvider(Fragment fragment) {
            super(0);
            this.fragment = fragment;
        }
    }

    private static final class CreationExtrasProvider extends Lambda<CreationExtras> implements Function0<CreationExtras> {
        private final Fragment fragment;
        private final Function0<CreationExtras> producer;

        @Override
        public CreationExtras invoke() {
            CreationExtras creationExtras;
            Function0<CreationExtras> producer = this.producer;
            // The producer is also consulted first, and the activity defaults are used when it is
            // null or yields null; built as in the constructor, the producer is null, so the
            // activity path is always taken.
            if (producer == null || (creationExtras = producer.invoke()) == null) {
                FragmentActivity activity = this.fragment.requireActivity();
                creationExtras = activity.getDefaultViewModelCreationExtras();
                Intrinsics.checkNotNullExpressionValue(creationExtras, "requireActivity().defaultViewModelCreationExtras");
            }
            return creationExtras;
        }

        public CreationExtrasProvider(Function0<CreationExtras> producer, Fragment fragment) {
            super(0);
            this.producer = producer;
            this.fragment = fragment;
        }
    }

    private static final class ViewModelFactoryProvider extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
        private final Fragment fragment;

        @Override
        public final ViewModelProvider.Factory invoke() {
            // Paired with the activity store, this makes the activity's default factory build the
            // EditorViewModel.
            ViewModelProvider.Factory defaultViewModelProviderFactory = this.fragment.requireActivity().getDefaultViewModelProviderFactory();
            Intrinsics.checkNotNullExpressionValue(defaultViewModelProviderFactory, "requireActivity().defaultViewModelProviderFactory");
            return defaultViewModelProviderFactory;
        }

        public ViewModelFactoryProvider(Fragment fragment) {
            super(0);
            this.fragment = fragment;
        }
    }
}
