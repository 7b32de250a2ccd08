/*
 * Home screen fragment that shows the audio and video tool entries, a works badge and a gift menu
 * item, and starts permission-gated navigation. A tool tap is mapped from its view id to a numeric
 * action id. navigateByAction then gets that tool's permissions from the editor view model and
 * hands an ActionNavigationCallback to the permission flow; the works icon does the same with a
 * PermissionGrantedCallback. Three activity-scoped view models are resolved lazily, and the
 * callbacks reach them through static accessors. binding and giftSwitchView exist only between
 * onCreateView and onDestroyView, and permissionsFlow is set in onCreate.
 */
package com.fenvaro.audiotool.ui.main;

import permission.PermissionRequester;
import permission.PermissionLauncherFactory;

import app.media.MediaViewModel;

import app.util.ClickUtils;
import util.NavigationUtils;

import app.feature.ui.EditorViewModel;
import app.feature.ui.MediaStoreViewModel;

import ads.AdHelper;

import base.BaseEditorFragment;

import app.ui.binding2.HomeBinding;

import app.media.cache.MediaConfig;

import nav.NavActions;

import com.fenvaro.videotoolui.MediaPermissionHelper;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.LifecycleOwner;
import androidx.navigation.NavController;
import androidx.navigation.NavDirections;
import androidx.navigation.NavOptions;

import com.fenvaro.audiotool.R;

import net.fenvaro.android.xmlparser.utils.GiftUtils;
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView;

public final class MainFragment extends BaseEditorFragment implements View.OnClickListener {
    /**
     * Companion has no members beyond its constructors.
     */
    public static final MainFragment.Companion Companion = new MainFragment.Companion((DefaultConstructorMarker) null);
    /**
     * View binding that is set in onCreateView and cleared in onDestroyView. It is null outside
     * that window, and updateGiftMenuItem checks for this.
     */
    public HomeBinding binding;
    /**
     * Permission launcher built in onCreate. Both request methods throw
     * UninitializedPropertyAccessException while it is still null.
     */
    public PermissionRequester permissionsFlow;
    /**
     * Each lazy resolves its view model on the first getValue and returns that same instance
     * afterwards.
     */
    public final Lazy mainViewModelLazy;
    public final Lazy toolViewModelLazy;
    public final Lazy storeViewModelLazy;
    /**
     * Gift switch inflated on demand by updateGiftMenuItem. onDestroyView releases it and sets it
     * to null, so a recreated view gets a new one.
     */
    public GiftSwitchView giftSwitchView;

    @Override
    public String getScreenName() {
        return "MainFragment";
    }

    /**
     * This getter is private, so code outside the class goes through mainViewModelFrom instead.
     */
    private final EditorViewModel getMainViewModel() {
        return (EditorViewModel) this.mainViewModelLazy.getValue();
    }

    public MainFragment() {
        // All three view models come from the activity's ViewModelStore, so they are shared with
        // other fragments of the same activity. The first
        // getValue() needs the fragment attached, or requireActivity throws.
        this.mainViewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(EditorViewModel.class), new ActivityStoreOwner(this), new ActivityCreationExtras(null, this), new ActivityFactoryProvider(this));
        this.toolViewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(MediaStoreViewModel.class), new ActivityStoreOwner(this), new ActivityCreationExtras(null, this), new ActivityFactoryProvider(this));
        this.storeViewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(MediaViewModel.class), new ActivityStoreOwner(this), new ActivityCreationExtras(null, this), new ActivityFactoryProvider(this));
    }

    /**
     * Bridge for the badge observer lambda. It returns Unit so that it fits a Function1.
     */
    public static Unit onBadgeCountChanged(TextView view, Integer count) {
        return showBadgeCount(view, count);
    }

    /**
     * These static accessors let ActionNavigationCallback and PermissionGrantedCallback reach the
     * lazily created view models, including the one behind the private getter.
     */
    public static final EditorViewModel mainViewModelFrom(MainFragment fragment) {
        return fragment.getMainViewModel();
    }

    public static final MediaViewModel storeViewModelFrom(MainFragment fragment) {
        return fragment.getStoreViewModel();
    }

    public static final MediaStoreViewModel toolViewModelFrom(MainFragment fragment) {
        return fragment.getToolViewModel();
    }

    /**
     * Uses the same enter, exit and pop animations as the tool callbacks. When no NavController is
     * found for fragment_container, the tap has no effect.
     */
    public final void navigateToSettings() {
        NavDirections directions = NavActions.actionToSettings();
        Intrinsics.checkNotNullExpressionValue(directions, "actionToSettings(...)");
        NavController controller = NavigationUtils.findNavController(this, R.id.fragment_container);
        if (controller != null) {
            controller.navigate(directions, (new NavOptions.Builder()).setEnterAnim(R.anim.abc_grow_fade_in_from_bottom).setExitAnim(R.anim.abc_fade_out).setPopEnterAnim(R.anim.abc_fade_in).setPopExitAnim(R.anim.abc_shrink_fade_out_from_bottom).build());
        }
    }

    public final MediaStoreViewModel getToolViewModel() {
        return (MediaStoreViewModel) this.toolViewModelLazy.getValue();
    }

    public final MediaViewModel getStoreViewModel() {
        return (MediaViewModel) this.storeViewModelLazy.getValue();
    }

    @Override
    public void pauseAds() {
        // getActivity returns null once the fragment is detached, and in that case ads are not
        // paused.
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            AdHelper.pauseAds(activity);
        }
    }

    /**
     * Premium users only get ads resumed. Others get the gift item refreshed and, if the editor is
     * enabled, a banner refresh. Mask 1 selects the callee's default, so the false only fills the
     * slot.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AdHelper.isPremium()) {
            AdHelper.resumeAds(this.requireActivity());
        } else {
            this.updateGiftMenuItem();
            if (this.getMainViewModel().isEditorEnabled()) {
                EditorViewModel.showAlternatingAd(this.getMainViewModel(), false, 1, null);
            }
        }
    }

    /**
     * Reloads happen before super.onCreate. permissionsFlow must be created here, because
     * requestPermissions and navigateByAction throw if it is still unset.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.getStoreViewModel().reload();
        this.getToolViewModel().reloadIfEmpty();
        super.onCreate(savedInstanceState);
        this.permissionsFlow = PermissionLauncherFactory.create(this);
        // Registers for options-menu callbacks. Clicks on toolbar items are handled by the
        // listener set in onCreateView.
        this.setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        HomeBinding homeBinding = HomeBinding.inflate(inflater, container, false);
        // The fragment itself is the click listener for the layout and both tool cards, and
        // onClick tells the entries apart by view id.
        homeBinding.setClickListener(this);
        homeBinding.cardTools.setClickListener(this);
        homeBinding.videoTools.setClickListener(this);
        homeBinding.toolbar.setActivated(true);
        // Every toolbar item click is reported as handled, but only the settings item leads
        // anywhere.
        homeBinding.toolbar.setOnMenuItemClickListener(item -> onToolbarMenuItemClick(this, item));
        Menu menu = homeBinding.toolbar.getMenu();
        if (menu != null) {
            // The works item's action view holds a count badge and an icon. Each lookup that finds
            // nothing is skipped without error.
            MenuItem menuItem = menu.findItem(R.id.action_works);
            if (menuItem != null) {
                View actionView = menuItem.getActionView();
                if (actionView != null) {
                    TextView countView = actionView.findViewById(R.id.works_badge);
                    if (countView != null) {
                        LiveData countLiveData = this.getMainViewModel().getProgressLiveData();
                        // Observing with the view lifecycle owner removes the observer when the
                        // view is destroyed, so recreating the view does not stack observers on
                        // the shared view model.
                        LifecycleOwner owner = this.getViewLifecycleOwner();
                        Function1 countObserver = value -> onBadgeCountChanged(countView, (Integer) value);
                        countLiveData.observe(owner, new FunctionObserver(countObserver));
                    }

                    View iconView = actionView.findViewById(R.id.works_icon);
                    if (iconView != null) {
                        // Tapping the icon starts the permission flow, whose callback opens the
                        // arts store screen.
                        iconView.setOnClickListener(view -> onWorksIconClick(this, view));
                    }
                }
            }
        }

        // Stored only after the menu wiring, so updateGiftMenuItem sees a binding whose toolbar is
        // fully set up.
        this.binding = homeBinding;
        Intrinsics.checkNotNull(homeBinding);
        View root = homeBinding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    public static final boolean onToolbarMenuItemClick(MainFragment fragment, MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            fragment.navigateToSettings();
        }

        return true;
    }

    /**
     * Example: a count of 3 shows "3" and makes the badge visible. A count of 0 or below still
     * sets the text but hides the view with INVISIBLE, which keeps its layout space.
     * PermissionGrantedCallback sets the progress to 0 and hides the badge this way.
     */
    public static final Unit showBadgeCount(TextView view, Integer count) {
        view.setText(String.valueOf(count));
        view.setVisibility(count.intValue() > 0 ? View.VISIBLE : View.INVISIBLE);
        return Unit.INSTANCE;
    }

    public static final void onWorksIconClick(MainFragment fragment, View view) {
        // The default fast-click interval applies. Repeated taps inside it are dropped.
        if (!ClickUtils.isFastClick(view)) {
            fragment.requestPermissions();
        }
    }

    /**
     * Requests the general media permissions from MediaConfig rather than a per-tool set. The
     * callback then opens the arts store.
     */
    public final void requestPermissions() {
        FragmentActivity activity = this.requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity(...)");
        // The throw fires if onCreate has not run yet; the null assignment after it is never reached.
        PermissionRequester flow = this.permissionsFlow;
        if (flow == null) {
            Intrinsics.throwUninitializedPropertyAccessException("permissionsFlow");
            flow = null;
        }

        Lifecycle lifecycle = this.getLifecycle();
        PermissionGrantedCallback callback = new PermissionGrantedCallback(this, lifecycle);

        Context context = this.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
        String[] permissions = MediaConfig.INSTANCE.getRequiredPermissions(context);

        // The coroutine scope is left to its default, the flow's own scope.
        MediaPermissionHelper.requestPermissionsFlow(activity, flow, callback, permissions, true);
    }

    /**
     * Per-tool counterpart of requestPermissions. The editor view model picks the permissions for
     * actionId, and a new ActionNavigationCallback carries the id on to the navigation step.
     */
    public final void navigateByAction(int actionId) {
        FragmentActivity activity = this.requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity(...)");
        PermissionRequester flow = this.permissionsFlow;
        if (flow == null) {
            Intrinsics.throwUninitializedPropertyAccessException("permissionsFlow");
            flow = null;
        }

        Lifecycle lifecycle = this.getLifecycle();
        ActionNavigationCallback callback = new ActionNavigationCallback(this, actionId, lifecycle);
        EditorViewModel viewModel = this.getMainViewModel();
        Context context = this.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
        String[] formats = viewModel.getPermissionsForTool(context, actionId);
        MediaPermissionHelper.requestPermissionsFlow(activity, flow, callback, formats, true);
    }

    @Override
    public void onClick(View view) {
        Integer actionId = null;
        // Fast-click filtering runs first, so a rapid repeated tap is dropped before any id
        // lookup.
        if (ClickUtils.isFastClick(view)) {
            return;
        }
        if (view == null) {
            return;
        }

        // Each tool entry on the home screen maps to the action id handed to the navigation callback.
        switch (view.getId()) {
            case R.id.tool_convert_audio:
                actionId = 12800;
                break;
            case R.id.tool_video_to_audio:
                actionId = 12804;
                break;
            case R.id.tool_audio_merger:
                actionId = 12802;
                break;
            case R.id.tool_audio_mixer:
                actionId = 12803;
                break;
            case R.id.tool_audio_cutter:
                actionId = 12801;
                break;
            case R.id.tool_video_compress:
                actionId = 12548;
                break;
            case R.id.tool_convert_video:
                actionId = 12544;
                break;
            case R.id.tool_video_to_gif:
                actionId = 12551;
                break;
            case R.id.tool_video_reverse:
                actionId = 12553;
                break;
            case R.id.tool_video_rotate:
                actionId = 12552;
                break;
            case R.id.tool_video_speed:
                actionId = 12549;
                break;
            case R.id.tool_video_cutter:
                actionId = 12545;
                break;
            // Any other id leaves actionId null, so no permission request starts.
            default:
                break;
        }

        if (actionId != null) {
            this.navigateByAction(actionId.intValue());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After super runs, the gift view is released and both view-bound references are dropped,
        // so the old view hierarchy is not kept alive by this fragment.
        GiftSwitchView switchView = this.giftSwitchView;
        if (switchView != null) {
            switchView.release();
        }

        this.giftSwitchView = null;
        this.binding = null;
    }

    /**
     * Shows the gift item only when gifts are enabled for the activity and not yet unlocked, and
     * hides it otherwise. It does nothing when the binding is gone or the fragment is detached.
     */
    public final void updateGiftMenuItem() {
        HomeBinding homeBinding = this.binding;
        if (homeBinding != null) {
            Toolbar toolbar = homeBinding.toolbar;
            if (toolbar != null) {
                Menu menu = toolbar.getMenu();
                if (menu != null) {
                    FragmentActivity activity = this.getActivity();
                    if (activity != null) {
                        MenuItem giftItem = menu.findItem(R.id.action_gift);
                        if (GiftUtils.isGiftEnabled(activity) && !AdHelper.isGiftUnlocked()) {
                            giftItem.setVisible(true);
                            // The switch view is inflated and attached once, then reused until onDestroyView
                            // clears it.
                            if (this.giftSwitchView == null) {
                                // The inflated layout has no parent. Only the switch view found
                                // inside it is kept, and AdHelper attaches it to the gift menu
                                // item.
                                GiftSwitchView switchView = LayoutInflater.from(this.requireContext()).inflate(R.layout.fragment_menu_gift_switch_view, null).findViewById(R.id.gift_switch_view);
                                this.giftSwitchView = switchView;
                                AdHelper.attachGiftView(activity, giftItem, switchView);
                            }
                        } else {
                            giftItem.setVisible(false);
                        }
                    }
                }
            }
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
