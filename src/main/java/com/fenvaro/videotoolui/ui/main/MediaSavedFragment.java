/*
 * Fragment screen that lists saved media in a vertical RecyclerView under a toolbar, backed by the
 * EditorViewModel it shares with the host activity. The add-media menu item and the back action
 * both run MediaPermissionHelper's permission flow with a lifecycle-bound callback.
 * RefreshCallback leads to completeSelection, while PermissionResultCallback clears the selection
 * and pops the back stack to a destination chosen by tool type. completeSelection resets the view
 * model's media lists, then either finishes a standalone activity or hands navigation to a feature
 * module. The enter transition is postponed while the view is built and started by
 * ViewReadyRunnable before the first draw.
 */
package com.fenvaro.videotoolui.ui.main;

import app.feature.module.FeatureModule;
import app.feature.module.ModuleProvider;
import app.feature.module.ModuleProviderLoader;

import app.feature.ui.EditorViewModel;

import permission.PermissionRequester;
import permission.PermissionLauncherFactory;

import res.IdRes;
import res.StringRes;

import app.ui.adapters.SavedMediaAdapter;
import base.BaseEditorFragment;
import app.ui.binding.ToolbarListBinding;
import decoration.MediaExploreItemDecoration;

import app.util.ClickUtils;
import util.ClipUtils;

import util.DimensionUtils;

import androidx.core.view.OneShotPreDrawListener;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.videotoolui.MediaPermissionHelper;

import kotlin.Lazy;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class MediaSavedFragment extends BaseEditorFragment {
    /**
     * Resolved lazily on the first getValue. The three providers take the store, extras and
     * factory from the activity, so this screen shares state with anything else using the
     * activity's EditorViewModel.
     */
    public final Lazy viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(EditorViewModel.class), new ActivityStoreProvider(this), new CreationExtrasProvider(null, this), new FactoryProvider(this));

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists.
     */
    public ToolbarListBinding binding;
    public SavedMediaAdapter adapter;

    /**
     * Created in onCreate; the menu handler and onBackPressed throw if they run before it is set.
     */
    public PermissionRequester permissionsFlow;

    public static final MediaSavedFragmentCompanion COMPANION = new MediaSavedFragmentCompanion(null);

    /**
     * Static accessors through which PermissionResultCallback and RefreshCallback reach the view
     * model and completeSelection.
     */
    public static final EditorViewModel viewModelOf(MediaSavedFragment fragment) {
        return fragment.getViewModel();
    }

    public static final void completeSelectionOf(MediaSavedFragment fragment) {
        fragment.completeSelection();
    }

    private final EditorViewModel getViewModel() {
        return (EditorViewModel) this.viewModel.getValue();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
        // Created here, before any view exists, so both the menu handler and onBackPressed can use
        // it.
        this.permissionsFlow = PermissionLauncherFactory.create(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Paired with ViewReadyRunnable in onViewCreated, which starts the transition just before
        // the first draw.
        postponeEnterTransition();
        ToolbarListBinding toolbarListBinding = ToolbarListBinding.inflate(inflater, group, false);
        toolbarListBinding.setViewModel(getViewModel());
        // With the view lifecycle owner, the binding's LiveData observers stop when the view is
        // destroyed, even if the fragment itself remains.
        toolbarListBinding.setLifecycleOwner(getViewLifecycleOwner());

        toolbarListBinding.titleText.setText(StringRes.mediaSavedTitle);
        toolbarListBinding.toolbar.setActivated(true);

        toolbarListBinding.toolbar.setNavigationOnClickListener(view -> {
            if (ClickUtils.isFastClick(view)) {
                return;
            }
            onBackPressed();
        });
        toolbarListBinding.toolbar.setOnMenuItemClickListener(menuItem -> {
            // The add-media item runs the permission flow for the current tool's permissions with
            // RefreshCallback bound to the fragment lifecycle; the last argument is true here and
            // false in onBackPressed. Every item is reported as handled.
            if (menuItem.getItemId() == IdRes.addMedia) {
                FragmentActivity activity = requireActivity();
                Intrinsics.checkNotNullExpressionValue(activity, "requireActivity(...)");
                PermissionRequester dialogState = this.permissionsFlow;
                if (dialogState == null) {
                    // throwUninitializedPropertyAccessException throws, so the null assignment
                    // after it is never reached and the flow only ever receives the launcher made
                    // in onCreate.
                    Intrinsics.throwUninitializedPropertyAccessException("permissionsFlow");
                    dialogState = null;
                }
                Lifecycle lifecycle = getLifecycle();
                RefreshCallback callback = new RefreshCallback(this, lifecycle);
                EditorViewModel editorViewModel = getViewModel();
                Context context = requireContext();
                Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
                MediaPermissionHelper.requestPermissionsFlow(activity, dialogState, callback, editorViewModel.getPermissionsForTool(context, getViewModel().getToolType()), true);
            }
            return true;
        });
        toolbarListBinding.subtitle.setText(getViewModel().getToolTitle());

        EditorViewModel editorViewModel = getViewModel();
        Lifecycle lifecycle = getLifecycle();
        Intrinsics.checkNotNullExpressionValue(lifecycle, "<get-lifecycle>(...)");
        // The adapter receives the shared view model and the fragment's lifecycle, not the view's.
        SavedMediaAdapter mediaAdapter = new SavedMediaAdapter(editorViewModel, lifecycle);
        this.adapter = mediaAdapter;
        RecyclerView recyclerView = toolbarListBinding.list;
        recyclerView.setAdapter(mediaAdapter);
        Context context = recyclerView.getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        Context fragmentContext = requireContext();
        Intrinsics.checkNotNullExpressionValue(fragmentContext, "requireContext(...)");
        // The second argument is 4 dp converted to pixels for the screen density; for example,
        // that is 8 px at density 2.0.
        recyclerView.addItemDecoration(new MediaExploreItemDecoration(0, DimensionUtils.dpToPx(fragmentContext, 4.0f)));
        this.binding = toolbarListBinding;
        Intrinsics.checkNotNull(toolbarListBinding);
        View root = toolbarListBinding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding keeps the destroyed view hierarchy from being held while the
        // fragment lives on.
        this.binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume while the editor is enabled, so the ad request repeats each time
        // the screen comes back.
        if (getViewModel().isEditorEnabled()) {
            EditorViewModel.showAlternatingAd(getViewModel(), false, 1, null);
        }
    }

    @Override
    public void onBackPressed() {
        FragmentActivity activity = requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity(...)");
        PermissionRequester dialogState = this.permissionsFlow;
        if (dialogState == null) {
            Intrinsics.throwUninitializedPropertyAccessException("permissionsFlow");
            dialogState = null;
        }
        Lifecycle lifecycle = getLifecycle();
        PermissionResultCallback callback = new PermissionResultCallback(this, lifecycle);
        EditorViewModel editorViewModel = getViewModel();
        Context context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
        MediaPermissionHelper.requestPermissionsFlow(activity, dialogState, callback, editorViewModel.getPermissionsForTool(context, getViewModel().getToolType()), false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        // OneShotPreDrawListener runs the runnable once, just before the view's first draw, and
        // then removes itself.
        OneShotPreDrawListener.add(view, new ViewReadyRunnable(view, this));
        super.onViewCreated(view, bundle);
    }

    @Override
    public String getScreenName() {
        return "MediaSavedFragment";
    }

    /**
     * Does nothing when no provider or module is available. Otherwise it clears all shared media
     * lists, then either finishes the activity when isStandalone holds, or hands navigation to the
     * module.
     */
    public final void completeSelection() {
        ModuleProvider provider = ModuleProviderLoader.createProvider();
        if (provider != null) {
            FeatureModule module = provider.getModule();
            if (module != null) {
                getViewModel().getPendingMediaLiveData().setValue(null);
                ClipUtils.clear(getViewModel(), getViewModel().getMediaItems());
                getViewModel().getSelectedMediaList().clear();
                ClipUtils.clear(getViewModel(), getViewModel().getMediaListLiveData());
                getViewModel().getPendingMediaList().clear();
                if (getViewModel().isStandalone()) {
                    if (getViewModel().needStartHome()) {
                        // When the caller asked for home, the module is initialized before the activity finishes.
                        module.initialize(getContext());
                    }
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                } else {
                    // In the non-standalone case the module receives this fragment's
                    // NavController. findNavController throws IllegalStateException when the
                    // fragment is not inside a navigation host.
                    module.registerNavigation(androidx.navigation.fragment.NavHostFragment.findNavController(this));
                }
            }
        }
    }

    public static final class MediaSavedFragmentCompanion {
        public MediaSavedFragmentCompanion() {
        }

        public /* synthetic */ MediaSavedFragmentCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
