/*
 * Runs one media-processing tool, chosen by the tool type in the shared editor view model, and
 * shows each item's progress in a list. It also keeps a "done/total" title up to date. Two view
 * models work together: the scan view model lives in this fragment's own store, and the editor
 * view model lives in the activity's store. onCreateView builds the binding and the adapter, then
 * onViewCreated registers the fragment as a scan listener and starts the scan. Per-item callbacks
 * redraw adapter rows. onScanFinished runs a permission flow whose callback either navigates to a
 * result screen, returns a Uri to the calling activity, or pops back. The back arrow opens a
 * confirm dialog, and that dialog is stored on the scan view model so onDestroy can dismiss it.
 */
package com.fenvaro.videotoolui.ui.main;

import permission.PermissionRequester;
import permission.PermissionLauncherFactory;

import app.media.MediaItem;

import res.IdRes;
import res.StringRes;
import res.TitleMapper;

import androidx.core.view.OneShotPreDrawListener;

import app.ui.binding.SimpleListBinding;

import app.ui.adapters.TranscodeAdapter;

import app.dialog.DialogHelper;

import app.feature.ui.EditorViewModel;
import app.feature.ui.MediaScanViewModel;

import base.BaseEditorFragment;

import app.util.ClickUtils;
import util.ClipUtils;

import util.DimensionUtils;

import decoration.MediaExploreItemDecoration;

import app.media3.Logger;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.navigation.NavController;
import androidx.navigation.fragment.FragmentKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.videotoolui.LifecycleAwareCallback;
import com.fenvaro.videotoolui.MediaPermissionHelper;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * The fragment receives scan callbacks only while it is registered, which is from onViewCreated
 * until onDestroyView.
 */
public final class MediaTranscodeFragment extends BaseEditorFragment implements MediaScanViewModel.ScanListener {

    public static final Companion companion = new Companion(null);
    /**
     * Resolves against this fragment's own ViewModelStore through FragmentSupplier and
     * StoreOwnerSupplier, so each fragment gets its own MediaScanViewModel, which is kept across
     * configuration changes.
     */
    public final Lazy mediaViewModelLazy;
    /**
     * Resolves against the host activity's ViewModelStore, so the EditorViewModel, with its tool
     * type, selection and live data, is shared with other fragments of the same activity.
     */
    public final Lazy transcodeViewModelLazy;

    /**
     * Assigned only at the end of onCreateView and set back to null in onDestroyView, so it is
     * null whenever no view exists.
     */
    public SimpleListBinding binding;
    /**
     * Has the same lifetime as binding; the scan callbacks null-check it because onDestroyView
     * clears it.
     */
    public TranscodeAdapter adapter;

    /**
     * The first call creates or fetches the activity-scoped instance; FactorySupplier and
     * ViewModelStoreSupplier call requireActivity, so this must not run before the fragment is
     * attached.
     */
    private final EditorViewModel getTranscodeViewModel() {
        return (EditorViewModel) transcodeViewModelLazy.getValue();
    }

    public final MediaScanViewModel getMediaViewModel() {
        return (MediaScanViewModel) mediaViewModelLazy.getValue();
    }

    /**
     * Returns the uri to whoever started the activity as RESULT_OK data, then finishes the
     * activity; if the fragment is detached it does nothing.
     */
    public final void finishWithResult(final Uri uri) {
        final Activity activity = getActivity();
        if (activity != null) {
            final Intent intent = new Intent();
            intent.setData(uri);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    /**
     * Only sets up the lazies here; neither view model is created until its getter is first
     * called.
     */
    public MediaTranscodeFragment() {
        final Function0 fragmentSupplier =
                new MediaTranscodeFragment.FragmentSupplier(this);
        // NONE skips locking, so this lazy must be read from a single thread, and all reads happen
        // from lifecycle callbacks.
        final Lazy ownerLazy =
                LazyKt.lazy(LazyThreadSafetyMode.NONE,
                        new StoreOwnerSupplier(fragmentSupplier));
        this.mediaViewModelLazy =
                FragmentViewModelLazyKt.createViewModelLazy(this,
                        Reflection.getOrCreateKotlinClass(MediaScanViewModel.class),
                        new StoreSupplier(ownerLazy),
                        new OwnerExtrasSupplier(null, ownerLazy),
                        new OwnerFactorySupplier(this, ownerLazy));

        this.transcodeViewModelLazy =
                FragmentViewModelLazyKt.createViewModelLazy(this,
                        Reflection.getOrCreateKotlinClass(EditorViewModel.class),
                        new ViewModelStoreSupplier(this),
                        new CreationExtrasSupplier(null, this),
                        new FactorySupplier(this));
    }

    /**
     * Undoes the keep-screen-on flag set in onResume, so the screen can sleep while this fragment
     * is not in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        View view = this.getView();
        if (view != null) {
            view.setKeepScreenOn(false);
        }

    }

    /**
     * Always reports not cancelled through the listener; stopping work goes through cancelScan in
     * onBackPressed instead.
     */
    @Override
    public boolean isCancelled() {
        return false;
    }

    /**
     * Redraws the row with payload 1, the same payload onItemFailed uses, and then raises the
     * progress count by one, for example from 3 to 4. A null count stays null. LiveData.setValue
     * must run on the main thread, so this callback has to arrive there.
     */
    @Override
    public void onItemSwapped(int index, @NotNull MediaItem originItem, @NotNull MediaItem savedItem) {

        if (adapter != null) {
            adapter.notifyItemChanged(index, 1);
        }
        Integer progress = getTranscodeViewModel().getProgressLiveData().getValue();
        getTranscodeViewModel().getProgressLiveData().setValue(progress != null ? progress + 1 : null);
    }

    /**
     * Keeps the screen awake while processing is visible; onPause turns this off again.
     */
    @Override
    public void onResume() {
        super.onResume();

        View view = this.getView();
        if (view != null) {
            view.setKeepScreenOn(true);
        }

        // showAlternatingAd is called only when the editor is enabled.
        if (getTranscodeViewModel().isEditorEnabled()) {
            EditorViewModel.showAlternatingAd(getTranscodeViewModel(), false, 1, null);
        }

    }

    /**
     * Creates the permission launcher once per fragment creation and stores it on the scan view
     * model, so every later permission flow reuses it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);

        getMediaViewModel().setPermissionsFlow(PermissionLauncherFactory.create(this));
    }

    @NotNull
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The enter transition is held until LayoutRunnable starts it on the first pre-draw, so it
        // plays only after the list has been laid out.
        this.postponeEnterTransition();
        final SimpleListBinding binding =
                SimpleListBinding.inflate(inflater, container, false);
        binding.setViewModel(getTranscodeViewModel());
        // Binds to the view lifecycle, not the fragment's, so data-binding observers stop when the
        // view is destroyed.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        // The toolbar caption comes from a mapping keyed by the current tool type.
        final int titleRes =
                TitleMapper.INSTANCE
                        .getTitleRes(getTranscodeViewModel().getToolType());
        binding.actionText.setText(titleRes);
        binding.toolbar.setActivated(true);
        // A tap that isFastClick reports as too quick is dropped; any other tap takes the same
        // path as a back press.
        binding.toolbar.setNavigationOnClickListener(it -> {
            if (ClickUtils.isFastClick(it)) {
                return;
            }
            onBackPressed();
        });
        // Shows "<label> done/total"; tools 12550, 12802 and 12803 produce a single output
        binding.titleText.setText(getString(StringRes.processed_label) + " "
                + (getTranscodeViewModel().getPendingMediaLiveData().getValue() != null ?
                        getTranscodeViewModel().getPendingMediaLiveData().getValue().size() : 0)
                + "/" + (switch (getTranscodeViewModel().getToolType()) {
                    case 12550, 12802, 12803 -> 1;
                    // Total is the media count minus the remaining media list size. For example, a
                    // count of 10 with 7 items left gives 3, and 2 pending items show as "label
                    // 2/3"; null values count as 0.
                    default -> (getTranscodeViewModel().getMediaCountLiveData().getValue() != null ?
                            getTranscodeViewModel().getMediaCountLiveData().getValue() : 0)
                            - (getTranscodeViewModel().getMediaListLiveData().getValue() != null ?
                            getTranscodeViewModel().getMediaListLiveData().getValue().size() : 0);
                }));
        // Recomputes the title whenever the pending list changes, using the same total formula as
        // the initial text above.
        getTranscodeViewModel().getPendingMediaLiveData().observe(getViewLifecycleOwner(),
                (Observer<List<MediaItem>>) list -> binding.titleText.setText(getString(StringRes.processed_label) + " "
                        + (list != null ? list.size() : 0)
                        + "/" + (switch (getTranscodeViewModel().getToolType()) {
                            case 12550, 12802, 12803 -> 1;
                            default -> (getTranscodeViewModel().getMediaCountLiveData().getValue() != null ?
                                    getTranscodeViewModel().getMediaCountLiveData().getValue() : 0)
                                    - (getTranscodeViewModel().getMediaListLiveData().getValue() != null ?
                                    getTranscodeViewModel().getMediaListLiveData().getValue().size() : 0);
                        })));

        // Recomputes the title when the media list changes, taking the new list's size directly
        // instead of reading the live data again.
        getTranscodeViewModel().getMediaListLiveData().observe(getViewLifecycleOwner(),
                (Observer<List<MediaItem>>) list -> binding.titleText.setText(getString(StringRes.processed_label) + " "
                        + (getTranscodeViewModel().getPendingMediaLiveData().getValue() != null ?
                                getTranscodeViewModel().getPendingMediaLiveData().getValue().size() : 0)
                        + "/" + (switch (getTranscodeViewModel().getToolType()) {
                            case 12550, 12802, 12803 -> 1;
                            default -> (getTranscodeViewModel().getMediaCountLiveData().getValue() != null ?
                                    getTranscodeViewModel().getMediaCountLiveData().getValue() : 0)
                                    - list.size();
                        })));

        // The two merge-style tools get an adapter over one synthetic item; every other tool uses
        // the adapter's default contents.
        switch (getTranscodeViewModel().getToolType()) {
            case 12802, 12803:
                // Single combined output: total length for 12802, longest input for 12803
                var duration = 0L;
                // For 12802 the durations are summed, so inputs of 3000 and 5000 give 8000; for
                // 12803 the maximum is taken, giving 5000.
                if (getTranscodeViewModel().getToolType() == 12802) {
                    for (MediaItem mediaItem : getTranscodeViewModel().getSelectedMediaList())
                        duration += mediaItem.getDuration();
                } else {
                    duration = getTranscodeViewModel().getSelectedMediaList().stream().map(MediaItem::getDuration).max(Long::compare).get();
                }
                // This placeholder item, with empty strings and Uri.EMPTY, stands for the combined
                // output and becomes the scan view model's current item, which the single adapter
                // row reads.
                getMediaViewModel().setCurrentItem(new MediaItem("", "", Uri.EMPTY, duration, 0L, 0L, 1));
                // The output format is used as the row title when it is set; otherwise the first
                // selected item's title is used, and an empty string if there is none.
                String title = getTranscodeViewModel().getOutputFormat();
                if (title == null) {
                    List<MediaItem> selected = getTranscodeViewModel().getSelectedMediaList();
                    MediaItem firstItem = selected.isEmpty() ? null : selected.get(0);
                    String firstTitle = firstItem != null ? firstItem.getTitle() : null;
                    title = firstTitle != null ? firstTitle : "";
                }
                getMediaViewModel().getCurrentItem().setTitle(title);
                // Passes a one-element list holding the current item, so the list always shows
                // exactly one row here.
                adapter = new TranscodeAdapter(
                        getTranscodeViewModel(),
                        getMediaViewModel(),
                        getLifecycle(),
                        List.of(getMediaViewModel().getCurrentItem()));
                break;
            default:
                // No explicit item list is passed here, unlike the merge branch above.
                adapter = new TranscodeAdapter(getTranscodeViewModel(), getMediaViewModel(), getLifecycle(), null, 8, null);
                break;
        }

        // The adapter is attached before the layout manager and decoration are set; both are in
        // place before the view is returned.
        binding.recyclerView.setAdapter(adapter);

        final RecyclerView recyclerView = binding.recyclerView;
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(
                recyclerView.getContext(),
                RecyclerView.VERTICAL,
                false);
        recyclerView.setLayoutManager(layoutManager);

        // The spacing is 4dp converted to pixels for the current display density.
        final int spacing = DimensionUtils
                .dpToPx(requireContext(), 4f);
        recyclerView.addItemDecoration(new MediaExploreItemDecoration(
                0, spacing));

        // Stored only after the view is fully configured, so the field never points at a
        // half-built binding.
        this.binding = binding;
        return binding.getRoot();
    }

    /**
     * The pre-draw hook is added first so the postponed transition starts on the first frame. The
     * listener is registered before startScan so that no callback fired early in the scan is
     * missed.
     */
    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        OneShotPreDrawListener.add(view, new LayoutRunnable(view, this));
        super.onViewCreated(view, savedInstanceState);
        getMediaViewModel().addListener(this);
        getMediaViewModel().startScan(getTranscodeViewModel().getToolType(), getTranscodeViewModel());
    }

    /**
     * Does nothing beyond the null check; rows are redrawn only on progress, swap and failure.
     */
    @Override
    public void onItemStart(int index, @NotNull MediaItem mediaItem) {
        Intrinsics.checkNotNullParameter(mediaItem, "mediaItem");
    }

    /**
     * Redraws the row with payload 0, which lets the adapter tell a progress update apart from the
     * payload-1 redraws sent on swap and failure.
     */
    @Override
    public void onItemProgress(int index, @NotNull MediaItem mediaItem, float progress) {
        Intrinsics.checkNotNullParameter(mediaItem, "mediaItem");

        if (adapter != null) {
            adapter.notifyItemChanged(index, 0);
        }
    }

    /**
     * Shows a toast with a count of 1 each time a single item finishes.
     */
    @Override
    public void onItemEnd(int index, @NotNull MediaItem mediaItem) {
        Intrinsics.checkNotNullParameter(mediaItem, "mediaItem");

        Toast.makeText(getContext(), getString(StringRes.item_count_message, 1), Toast.LENGTH_SHORT).show();
    }

    /**
     * Redraws the failed row with payload 1 but, unlike onItemSwapped, leaves the progress count
     * unchanged.
     */
    @Override
    public void onItemFailed(int index, @NotNull MediaItem mediaItem) {
        Intrinsics.checkNotNullParameter(mediaItem, "mediaItem");

        if (adapter != null) {
            adapter.notifyItemChanged(index, 1);
        }
    }

    /**
     * Unregisters before the adapter and binding are cleared, so no later scan callback reaches a
     * destroyed view; both references are then dropped.
     */
    @Override
    public void onDestroyView() {
        getMediaViewModel().removeListener(this);
        super.onDestroyView();
        this.binding = null;
        this.adapter = null;
    }

    /**
     * The scan view model can outlive this fragment instance across a configuration change, so any
     * dialog still shown is dismissed and its reference cleared to avoid holding the old window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Dialog dialog = getMediaViewModel().getDialog();
        boolean showing;
        if (dialog != null) {
            showing = dialog.isShowing();
            if (showing) {
                dialog.dismiss();
            }
        }

        getMediaViewModel().setDialog(null);
    }

    /**
     * Pending results pick the branch. A non-empty list refreshes the selection, clears the
     * placeholder item, and runs the permission flow with TranscodeFinishedCallback. A null or
     * empty list shows a failure toast and runs the flow with NoResultCallback, which pops back.
     */
    @Override
    public void onScanFinished() {
        if (getTranscodeViewModel().getPendingMediaLiveData().getValue() != null && !getTranscodeViewModel().getPendingMediaLiveData().getValue().isEmpty()) {
            getTranscodeViewModel().refreshSelection();
            getMediaViewModel().setCurrentItem(null);

            // In the success branch a detached fragment skips the flow entirely, whereas the
            // failure branch below uses requireActivity, which throws when detached.
            FragmentActivity activity = this.getActivity();
            if (activity != null) {
                PermissionRequester permissionsFlow = getMediaViewModel().getPermissionsFlow();

                Lifecycle lifecycle = this.getLifecycle();
                TranscodeFinishedCallback lifecycleCallback = new TranscodeFinishedCallback(this, lifecycle);

                MediaPermissionHelper.requestPermissionsFlow(activity, permissionsFlow, lifecycleCallback, getTranscodeViewModel().getPermissionsForTool(requireContext(), getTranscodeViewModel().getToolType()), true);
            }
        } else {
            Toast.makeText(getContext(), StringRes.transcode_failed, Toast.LENGTH_SHORT).show();
            // requireActivity throws IllegalStateException if the fragment is no longer attached
            // when the scan ends without results.
            FragmentActivity activity = this.requireActivity();

            PermissionRequester permissionsFlow = getMediaViewModel().getPermissionsFlow();

            Lifecycle lifecycle = this.getLifecycle();
            NoResultCallback lifecycleCallback = new NoResultCallback(this, lifecycle);
            MediaPermissionHelper.requestPermissionsFlow(activity, permissionsFlow, lifecycleCallback, getTranscodeViewModel().getPermissionsForTool(requireContext(), getTranscodeViewModel().getToolType()), true);
        }

    }

    /**
     * Returns a fixed name used for this screen.
     */
    @NotNull
    @Override
    public String getScreenName() {
        return "MediaTranscodeFragment";
    }

    /**
     * Shows an exit confirmation and stores the dialog on the scan view model, so onDestroy can
     * dismiss it. Confirming cancels the scan before the permission flow runs; cancel and dismiss
     * only drop the stored reference.
     */
    @Override
    public void onBackPressed() {
        getMediaViewModel().setDialog(DialogHelper.INSTANCE.show(requireContext(), getString(StringRes.exit_confirm_message), new DialogHelper.Callback() {
            @Override
            public void onConfirm() {
                // The scan is cancelled first, so no more item callbacks arrive while the exit
                // flow runs.
                getMediaViewModel().cancelScan();
                FragmentActivity activity = MediaTranscodeFragment.this.getActivity();
                if (activity != null) {
                    PermissionRequester permissionsFlow = getMediaViewModel().getPermissionsFlow();

                    Lifecycle lifecycle = MediaTranscodeFragment.this.getLifecycle();
                    ExitConfirmedCallback lifecycleCallback = new ExitConfirmedCallback(MediaTranscodeFragment.this, lifecycle);
                    // This passes false as the last argument, where both flows in onScanFinished
                    // pass true.
                    MediaPermissionHelper.requestPermissionsFlow(activity, permissionsFlow, lifecycleCallback, getTranscodeViewModel().getPermissionsForTool(requireContext(), getTranscodeViewModel().getToolType()), false);
                }
            }

            @Override
            public void onCancel() {
                getMediaViewModel().setDialog(null);
            }

            @Override
            public void onDismiss() {
                getMediaViewModel().setDialog(null);
            }
        }));
    }

    /**
     * Clears the current results and leaves the screen after the user confirmed exiting.
     */
    private final class ExitConfirmedCallback extends LifecycleAwareCallback {
        private final MediaTranscodeFragment fragment;

        ExitConfirmedCallback(MediaTranscodeFragment fragment, Lifecycle lifecycle) {
            super(lifecycle);
            this.fragment = fragment;
        }

        /**
         * Clears pending media, pops the navigation stack, drops the dialog, empties the shared
         * selection and clears the media list, then refreshes the adapter if a view still exists.
         * The shared editor view model therefore starts empty for the next screen.
         */
        @Override
        public void runWhenResumed() {
            // 返回上一页
            ClipUtils.clear(
                    fragment.getTranscodeViewModel(),
                    fragment.getTranscodeViewModel().getPendingMediaLiveData()
            );
            FragmentKt.findNavController(fragment).popBackStack();
            fragment.getMediaViewModel().setDialog(null);
            fragment.getTranscodeViewModel().getSelectedMediaList().clear();
            ClipUtils.clear(
                    fragment.getTranscodeViewModel(),
                    fragment.getTranscodeViewModel().getMediaListLiveData()
            );
            if (fragment.adapter != null) {
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Navigates to the result screen that fits the tool once transcoding is done.
     */
    private final class TranscodeFinishedCallback extends LifecycleAwareCallback {
        private final MediaTranscodeFragment host;

        TranscodeFinishedCallback(MediaTranscodeFragment host, Lifecycle lifecycle) {
            super(lifecycle);
            this.host = host;
        }

        @Override
        public void runWhenResumed() {
            // Only the tool types listed below navigate; any other value falls through to the log
            // line alone.
            int toolType = host.getTranscodeViewModel().getToolType();

            switch (toolType) {

                case 12544:
                case 12548:
                case 12549:
                case 12800:
                case 12804: {
                    NavController navController = FragmentKt.findNavController(host);
                    try {
                        // The destination depends on isScanStarted: result_destination when it is
                        // true, alternate_result_destination otherwise.
                        int destinationId = host.getTranscodeViewModel().isScanStarted() ? IdRes.result_destination :
                                IdRes.alternate_result_destination;
                        navController.navigate(destinationId);
                    } catch (Throwable throwable) {
                        // navigation errors are ignored
                    }
                    break;
                }
                case 12545:
                case 12551:
                case 12552:
                case 12553: {
                    NavController navController = FragmentKt.findNavController(host);
                    try {
                        navController.navigate(IdRes.result_destination);
                    } catch (Throwable throwable) {
                        // navigation errors are ignored
                    }
                    break;
                }
                case 12801: {
                    // When the selected index is 1, the first pending item's uri is returned to
                    // the calling activity instead of opening the multi-result screen.
                    if (host.getTranscodeViewModel().getSelectedIndex() == 1) {
                        host.finishWithResult(host.getTranscodeViewModel().getPendingMediaLiveData().getValue().get(0).getUri());
                    } else {
                        NavController navController = FragmentKt.findNavController(host);
                        try {
                            navController.navigate(IdRes.multi_result_destination);
                        } catch (Throwable throwable) {
                            // navigation errors are ignored
                        }
                    }
                    break;
                }
                case 12802:
                case 12803: {
                    NavController navController = FragmentKt.findNavController(host);
                    try {
                        navController.navigate(IdRes.merge_result_destination);
                    } catch (Throwable throwable) {
                        // navigation errors are ignored
                    }
                    break;
                }
                default:
                    break;
            }

            // Logged for every tool type, including those that do not navigate.
            Logger.d("MediaTranscodeFragment", "transcodeMedia finish");
        }
    }

    /**
     * Goes back when no item was produced.
     */
    private final class NoResultCallback extends LifecycleAwareCallback {
        private final MediaTranscodeFragment host;

        NoResultCallback(MediaTranscodeFragment host, Lifecycle lifecycle) {
            super(lifecycle);
            this.host = host;
        }

        @Override
        public void runWhenResumed() {
            FragmentKt.findNavController(host).popBackStack();
        }
    }

    /**
     * Runs once before the view's first draw and starts the enter transition postponed in
     * onCreateView.
     */
    private static final class LayoutRunnable implements Runnable {
        private final View view;
        private final MediaTranscodeFragment fragment;

        public LayoutRunnable(View view, MediaTranscodeFragment fragment) {
            this.view = view;
            this.fragment = fragment;
        }

        @Override
        public final void run() {
            this.fragment.startPostponedEnterTransition();
        }
    }

    /**
     * Supplies this fragment as the store owner for the fragment-scoped scan view model.
     */
    private static final class FragmentSupplier extends Lambda implements Function0 {
        private final Fragment fragment;

        FragmentSupplier(Fragment fragment) {
            super(0);
            this.fragment = fragment;
        }

        public final Fragment invoke() {
            return this.fragment;
        }
    }

    /**
     * Casts the supplied fragment to ViewModelStoreOwner, which Fragment implements, and is
     * wrapped in the NONE-mode lazy.
     */
    private static final class StoreOwnerSupplier extends Lambda implements Function0 {
        private final Function0 fragmentSupplier;

        StoreOwnerSupplier(Function0 fragmentSupplier) {
            super(0);
            this.fragmentSupplier = fragmentSupplier;
        }

        public final ViewModelStoreOwner invoke() {
            return (ViewModelStoreOwner) this.fragmentSupplier.invoke();
        }
    }

    /**
     * Reads the ViewModelStore from the owner lazy, which places MediaScanViewModel in this
     * fragment's store.
     */
    private static final class StoreSupplier extends Lambda implements Function0 {
        private final Lazy ownerLazy;

        StoreSupplier(Lazy ownerLazy) {
            super(0);
            this.ownerLazy = ownerLazy;
        }

        public final ViewModelStore invoke() {
            return ((ViewModelStoreOwner) this.ownerLazy.getValue()).getViewModelStore();
        }
    }

    /**
     * Uses the producer's extras when it is given and returns non-null; otherwise falls back to
     * the owner's default extras, or CreationExtras.Empty when the owner has no default factory.
     * The producer is null here, so the owner fallback is used.
     */
    private static final class OwnerExtrasSupplier extends Lambda implements Function0 {
        private final Function0 extrasProducer;
        private final Lazy ownerLazy;

        OwnerExtrasSupplier(Function0 extrasProducer, Lazy ownerLazy) {
            super(0);
            this.extrasProducer = extrasProducer;
            this.ownerLazy = ownerLazy;
        }

        public final CreationExtras invoke() {
            CreationExtras extras;
            if (this.extrasProducer != null) {
                extras = (CreationExtras) this.extrasProducer.invoke();
                if (extras != null) {
                    return extras;
                }
            }

            ViewModelStoreOwner owner = (ViewModelStoreOwner) this.ownerLazy.getValue();
            HasDefaultViewModelProviderFactory factoryOwner;
            if (owner instanceof HasDefaultViewModelProviderFactory) {
                factoryOwner = (HasDefaultViewModelProviderFactory) owner;
            } else {
                factoryOwner = null;
            }

            if (factoryOwner != null) {
                extras = factoryOwner.getDefaultViewModelCreationExtras();
            } else {
                extras = CreationExtras.Empty.INSTANCE;
            }

            return extras;
        }
    }

    /**
     * Prefers the owner's default factory and otherwise falls back to the fragment's own. Because
     * the owner here is this fragment, both paths yield the fragment's default factory.
     */
    private static final class OwnerFactorySupplier extends Lambda
            implements Function0 {
        private final Fragment fragment;
        private final Lazy ownerLazy;

        OwnerFactorySupplier(Fragment fragment, Lazy ownerLazy) {
            super(0);
            this.fragment = fragment;
            this.ownerLazy = ownerLazy;
        }

        public final ViewModelProvider.Factory invoke() {
            ViewModelProvider.Factory factory;
            ViewModelStoreOwner owner = (ViewModelStoreOwner) this.ownerLazy.getValue();
            HasDefaultViewModelProviderFactory factoryOwner;
            if (owner instanceof HasDefaultViewModelProviderFactory) {
                factoryOwner = (HasDefaultViewModelProviderFactory) owner;
            } else {
                factoryOwner = null;
            }

            if (factoryOwner != null) {
                factory = factoryOwner.getDefaultViewModelProviderFactory();
                if (factory != null) {
                    return factory;
                }
            }

            factory = this.fragment.getDefaultViewModelProviderFactory();
            Intrinsics.checkNotNullExpressionValue(factory, "defaultViewModelProviderFactory");
            return factory;
        }
    }

    /**
     * Takes the activity's store, which is why EditorViewModel is shared across the activity.
     */
    private static final class ViewModelStoreSupplier extends Lambda implements Function0 {
        private final Fragment fragment;

        ViewModelStoreSupplier(Fragment fragment) {
            super(0);
            this.fragment = fragment;
        }

        public final ViewModelStore invoke() {
            ViewModelStore store = this.fragment.requireActivity().getViewModelStore();
            Intrinsics.checkNotNullExpressionValue(store, "requireActivity().viewModelStore");
            return store;
        }
    }

    /**
     * With a null producer, as passed here, this always returns the activity's default creation
     * extras.
     */
    private static final class CreationExtrasSupplier extends Lambda implements Function0 {
        private final Function0 extrasProducer;
        private final Fragment fragment;

        CreationExtrasSupplier(Function0 extrasProducer, Fragment fragment) {
            super(0);
            this.extrasProducer = extrasProducer;
            this.fragment = fragment;
        }

        public final CreationExtras invoke() {
            CreationExtras extras;
            if (this.extrasProducer != null) {
                extras = (CreationExtras) this.extrasProducer.invoke();
                if (extras != null) {
                    return extras;
                }
            }

            extras = this.fragment.requireActivity().getDefaultViewModelCreationExtras();
            Intrinsics.checkNotNullExpressionValue(extras, "requireActivity().defaultViewModelCreationExtras");
            return extras;
        }
    }

    /**
     * Uses the activity's default factory so the shared EditorViewModel is built by the same
     * factory as other activity-scoped users.
     */
    private static final class FactorySupplier extends Lambda implements Function0 {
        private final Fragment fragment;

        FactorySupplier(Fragment fragment) {
            super(0);
            this.fragment = fragment;
        }

        public final ViewModelProvider.Factory invoke() {
            ViewModelProvider.Factory factory = this.fragment.requireActivity().getDefaultViewModelProviderFactory();
            Intrinsics.checkNotNullExpressionValue(factory, "requireActivity().defaultViewModelProviderFactory");
            return factory;
        }
    }

    /**
     * Holds no members; the constructor taking a marker just delegates to the no-argument one.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }
    }
}
