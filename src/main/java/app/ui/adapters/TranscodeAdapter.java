/*
 * Shows media items being transcoded, each row with progress, status and an output label, mixed
 * with ad rows. Each item's type serves as its view type: -1 creates an ad holder and any other
 * value creates a progress row. A full bind draws the whole row from the item and the editor view
 * model, while partial binds keyed by integer payloads redraw only the label, progress, duration
 * or status area. Tapping an unfinished row cancels that task, or, for two tool types, asks for
 * confirmation before cancelling everything and leaving the screen.
 */
package app.ui.adapters;

import app.R;
import app.dialog.DialogHelper;
import app.feature.ui.EditorViewModel;
import app.feature.ui.MediaScanViewModel;
import app.media.MediaItem;
import app.ui.binding.ProgressMarqueeBinding;
import app.util.ClickUtils;
import util.ClipUtils;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.videotoolui.ui.view.AdViewHolder;

import java.util.List;

public final class TranscodeAdapter extends RecyclerView.Adapter {
    public static final Companion Companion = new Companion(null);
    public final EditorViewModel baseViewModel;
    public final MediaScanViewModel transcodeViewModel;
    /**
     * Passed to each ad holder when it is created.
     */
    public final Lifecycle lifecycle;
    /**
     * Rows are read from this list by adapter position in every bind, so its indexes must match
     * what the adapter was last notified about.
     */
    public final List<MediaItem> transcodeList;

    /**
     * Defaulting constructor: when the 8 bit of defaultsMask is set, the passed list is ignored
     * and the editor's selected media list is used. With a mask of 8, the adapter shows
     * baseViewModel.getSelectedMediaList() whatever transcodeList was given.
     */
    public TranscodeAdapter(EditorViewModel baseViewModel, MediaScanViewModel transcodeViewModel, Lifecycle lifecycle, List<MediaItem> transcodeList, int defaultsMask, DefaultConstructorMarker constructorMarker) {
        this(baseViewModel, transcodeViewModel, lifecycle, (defaultsMask & 8) != 0 ? baseViewModel.getSelectedMediaList() : transcodeList);
    }

    /**
     * All four arguments must be non-null. The list reference is stored as given, so later changes
     * made to that list show up in the next count or bind.
     */
    public TranscodeAdapter(EditorViewModel baseViewModel, MediaScanViewModel transcodeViewModel, Lifecycle lifecycle, List<MediaItem> transcodeList) {
        super();
        Intrinsics.checkNotNullParameter(baseViewModel, "baseViewModel");
        Intrinsics.checkNotNullParameter(transcodeViewModel, "transcodeViewModel");
        Intrinsics.checkNotNullParameter(lifecycle, "lifecycle");
        Intrinsics.checkNotNullParameter(transcodeList, "transcodeList");
        this.baseViewModel = baseViewModel;
        this.transcodeViewModel = transcodeViewModel;
        this.lifecycle = lifecycle;
        this.transcodeList = transcodeList;
    }

    /**
     * The static click handler reaches both view models through these accessors.
     */
    public final EditorViewModel getBaseViewModel() {
        return this.baseViewModel;
    }

    public final MediaScanViewModel getTranscodeViewModel() {
        return this.transcodeViewModel;
    }

    /**
     * Partial-bind path. A holder is kept only for non-empty payloads on a progress row. Each
     * payload then updates one part: 3 the index and format label, 0 the progress bar and
     * percentage, 2 the duration, and 1 the progress plus the status-driven visibility. Unknown
     * payloads are ignored.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        RecyclerView.ViewHolder viewHolder = payloads.isEmpty() || holder instanceof AdViewHolder ? null : holder;
        // The item is looked up only when a partial update will be applied, so ad rows are never
        // read here as media items.
        MediaItem item = viewHolder != null ? this.transcodeList.get(position) : null;
        for (Object payload : payloads) {
            if (Intrinsics.areEqual(payload, 3)) {
                if (item != null) {
                    ProgressMarqueeBinding binding = ((TranscodeViewHolder) viewHolder).getBinding();
                    // The label is the index, a dot, then the output format: item 3 converting to
                    // gif reads "3.gif".
                    binding.artistView.setText(item.getIndex() + "." + this.baseViewModel.getOutputFormatByAction(item.getExtension()));
                }
            } else if (Intrinsics.areEqual(payload, 0)) {
                if (item != null) {
                    ProgressMarqueeBinding binding = ((TranscodeViewHolder) viewHolder).getBinding();
                    // Progress is scaled by 100 and truncated, so 0.456 becomes 45. The label
                    // reads back the bar's own value, so it always matches what the bar holds.
                    binding.progressBar.setProgress((int) (item.getProgress() * 100));
                    binding.titleView.setText(binding.progressBar.getProgress() + "%");
                }
            } else if (Intrinsics.areEqual(payload, 2)) {
                if (item != null) {
                    String extension = this.baseViewModel.getOutputFormatByAction(item.getExtension());
                    ((TranscodeViewHolder) viewHolder).getBinding().durationView.setText(Intrinsics.areEqual("gif", extension) ? item.getGifDuration() : item.getDurationText());
                }
            } else if (Intrinsics.areEqual(payload, 1) && item != null) {
                ProgressMarqueeBinding binding = ((TranscodeViewHolder) viewHolder).getBinding();
                binding.progressBar.setProgress((int) (item.getProgress() * 100));
                binding.titleView.setText(binding.progressBar.getProgress() + "%");
                // Mirrors the status table in bind. INIT and STARTED show progress and a cancel
                // icon, FINISH shows the done icon, and CANCELED and FAILED hide progress and show
                // a coloured message instead. Both copies must change together.
                switch (item.getStatus()) {
                    case INIT:
                        binding.progressBar.setVisibility(View.VISIBLE);
                        binding.titleView.setVisibility(View.VISIBLE);
                        binding.playButton.setVisibility(View.VISIBLE);
                        binding.playButton.setImageResource(R.drawable.ic_task_cancel);
                        binding.marqueeTitle.setVisibility(View.INVISIBLE);
                        break;
                    case STARTED:
                        binding.progressBar.setVisibility(View.VISIBLE);
                        binding.titleView.setVisibility(View.VISIBLE);
                        binding.playButton.setVisibility(View.VISIBLE);
                        binding.playButton.setImageResource(R.drawable.ic_task_cancel);
                        binding.marqueeTitle.setVisibility(View.INVISIBLE);
                        break;
                    case CANCELED:
                        binding.progressBar.setVisibility(View.INVISIBLE);
                        binding.titleView.setVisibility(View.INVISIBLE);
                        binding.playButton.setVisibility(View.INVISIBLE);
                        binding.marqueeTitle.setVisibility(View.VISIBLE);
                        binding.marqueeTitle.setText(android.R.string.cancel);
                        binding.marqueeTitle.setTextColor(ContextCompat.getColor(binding.getRoot().getContext(), R.color.canceled_text));
                        break;
                    case FINISH:
                        binding.progressBar.setVisibility(View.INVISIBLE);
                        binding.titleView.setVisibility(View.INVISIBLE);
                        binding.playButton.setVisibility(View.VISIBLE);
                        binding.playButton.setImageResource(R.drawable.ic_task_done);
                        binding.marqueeTitle.setVisibility(View.INVISIBLE);
                        break;
                    case FAILED:
                        binding.progressBar.setVisibility(View.INVISIBLE);
                        binding.titleView.setVisibility(View.INVISIBLE);
                        binding.playButton.setVisibility(View.INVISIBLE);
                        binding.marqueeTitle.setVisibility(View.VISIBLE);
                        binding.marqueeTitle.setText(R.string.transcode_failed);
                        binding.marqueeTitle.setTextColor(ContextCompat.getColor(binding.getRoot().getContext(), R.color.failed_text));
                        break;
                }
            }
        }
        // Returning here stops the full bind from redrawing a row that was just partially updated.
        if (viewHolder != null) {
            return;
        }
        // Reached only for empty payloads or ad holders. The base implementation forwards to the
        // two-argument onBindViewHolder, which draws the whole row.
        super.onBindViewHolder(holder, position, payloads);
    }

    /**
     * An item type of -1 marks an ad row; every other value shares the same progress layout.
     */
    @Override
    public int getItemViewType(int position) {
        return this.transcodeList.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Ad rows are built by their own holder, which needs the context, this adapter's lifecycle
        // and the application from the editor view model.
        if (viewType == -1) {
            AdViewHolder.Companion companion = AdViewHolder.Companion;
            Context context = parent.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            return companion.create(context, this.lifecycle, this.baseViewModel.getApplication());
        }
        ProgressMarqueeBinding binding = ProgressMarqueeBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        return new TranscodeViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return this.transcodeList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Ad rows only need bindAd. Any other holder must be a TranscodeViewHolder, or the cast
        // throws.
        if (holder instanceof AdViewHolder) {
            ((AdViewHolder) holder).bindAd();
        } else {
            ((TranscodeViewHolder) holder).bind(this.baseViewModel, this.transcodeList.get(position));
        }
    }

    public final class TranscodeViewHolder extends RecyclerView.ViewHolder {
        public final ProgressMarqueeBinding binding;

        /**
         * 处理项目点击事件
         */
        public static final void handleItemClick(MediaItem item, EditorViewModel base,
                                                 TranscodeAdapter adapter, TranscodeViewHolder viewHolder, View view) {
            ClickUtils.isFastClick(view);
            // Only tasks in INIT or STARTED react to a tap; finished, cancelled and failed rows
            // ignore it.
            switch (item.getStatus()) {
                case INIT:
                case STARTED:
                    // For tool types other than 12802 and 12803, only this item is cancelled: its
                    // task is cleared, then ClipUtils cancels it against the editor's media list.
                    // For those two types a confirmation dialog is shown instead and stored in the
                    // scan view model, and nothing is cancelled until the user confirms.
                    if (!(base.getToolType() == 12802 || base.getToolType() == 12803)) {
                        // 取消单个任务
                        item.clearTask();
                        ClipUtils.cancelTranscode(adapter.getBaseViewModel(),
                                adapter.getBaseViewModel().getMediaListLiveData(), item);
                    } else {
                        // 取消所有任务对话框
                        adapter.getTranscodeViewModel().setDialog(DialogHelper.INSTANCE.show(view.getContext(),
                                view.getContext().getString(R.string.cancel_all_tasks_message),
                                new DialogHelper.Callback() {
                                    @Override
                                    public void onConfirm() {
                                        // On confirm the steps run in this order: stop scanning,
                                        // empty the selected list, redraw every row, clear pending
                                        // media, navigate up, then drop the stored dialog. Cancel
                                        // and dismiss also drop the stored dialog, so it is never
                                        // kept after closing.
                                        adapter.getTranscodeViewModel().cancelScan();
                                        base.getSelectedMediaList().clear();
                                        adapter.notifyDataSetChanged();
                                        ClipUtils.clear(base, base.getPendingMediaLiveData());
                                        Navigation.findNavController(view).navigateUp();
                                        adapter.getTranscodeViewModel().setDialog(null);
                                    }

                                    @Override
                                    public void onCancel() {
                                        adapter.getTranscodeViewModel().setDialog(null);
                                    }

                                    @Override
                                    public void onDismiss() {
                                        adapter.getTranscodeViewModel().setDialog(null);
                                    }
                                }));
                    }
                    // Requests a payload-1 partial bind so the status area redraws from the item's
                    // current state, whichever branch ran. The position is read when the tap
                    // happens, not captured at bind time.
                    adapter.notifyItemChanged(viewHolder.getBindingAdapterPosition(), 1);
                    break;
                default:
                    break;
            }
        }

        public TranscodeViewHolder(ProgressMarqueeBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
        }

        public final ProgressMarqueeBinding getBinding() {
            return this.binding;
        }

        /**
         * Full bind: hands the item and context to the data-binding variables and wires the click
         * handler. It then sets the label, duration, progress and status visibility the same way
         * the payload path does.
         */
        public final void bind(EditorViewModel viewModel, MediaItem item) {
            Intrinsics.checkNotNullParameter(viewModel, "viewModel");
            Intrinsics.checkNotNullParameter(item, "item");
            ProgressMarqueeBinding binding = this.binding;
            TranscodeAdapter transcodeAdapter = TranscodeAdapter.this;
            binding.setTrack(item);
            binding.setContext(this.binding.getRoot().getContext());
            // The lambda captures this holder, so the tap handler can request a partial refresh at
            // the row's current position.
            binding.setClickListener(view -> TranscodeViewHolder.handleItemClick(item, viewModel, transcodeAdapter, this, view));
            String extension = transcodeAdapter.getBaseViewModel().getOutputFormatByAction(item.getExtension());
            binding.artistView.setText(item.getIndex() + "." + extension);
            TextView textView = binding.durationView;
            // GIF output shows the GIF-specific duration text; any other format shows the regular
            // duration.
            textView.setText(Intrinsics.areEqual("gif", extension) ? item.getGifDuration() : item.getDurationText());
            binding.progressBar.setProgress((int) (item.getProgress() * 100));
            binding.titleView.setText(binding.progressBar.getProgress() + "%");
            switch (item.getStatus()) {
                case INIT:
                    binding.progressBar.setVisibility(View.VISIBLE);
                    binding.titleView.setVisibility(View.VISIBLE);
                    binding.playButton.setVisibility(View.VISIBLE);
                    binding.playButton.setImageResource(R.drawable.ic_task_cancel);
                    binding.marqueeTitle.setVisibility(View.INVISIBLE);
                    break;
                case STARTED:
                    binding.progressBar.setVisibility(View.VISIBLE);
                    binding.titleView.setVisibility(View.VISIBLE);
                    binding.playButton.setVisibility(View.VISIBLE);
                    binding.playButton.setImageResource(R.drawable.ic_task_cancel);
                    binding.marqueeTitle.setVisibility(View.INVISIBLE);
                    break;
                case CANCELED:
                    binding.progressBar.setVisibility(View.INVISIBLE);
                    binding.titleView.setVisibility(View.INVISIBLE);
                    binding.playButton.setVisibility(View.INVISIBLE);
                    binding.marqueeTitle.setVisibility(View.VISIBLE);
                    binding.marqueeTitle.setText(android.R.string.cancel);
                    binding.marqueeTitle.setTextColor(ContextCompat.getColor(this.binding.getRoot().getContext(), R.color.canceled_text));
                    break;
                case FINISH:
                    binding.progressBar.setVisibility(View.INVISIBLE);
                    binding.titleView.setVisibility(View.INVISIBLE);
                    binding.playButton.setVisibility(View.VISIBLE);
                    binding.playButton.setImageResource(R.drawable.ic_task_done);
                    binding.marqueeTitle.setVisibility(View.INVISIBLE);
                    break;
                case FAILED:
                    binding.progressBar.setVisibility(View.INVISIBLE);
                    binding.titleView.setVisibility(View.INVISIBLE);
                    binding.playButton.setVisibility(View.INVISIBLE);
                    binding.marqueeTitle.setVisibility(View.VISIBLE);
                    binding.marqueeTitle.setText(R.string.transcode_failed);
                    binding.marqueeTitle.setTextColor(ContextCompat.getColor(this.binding.getRoot().getContext(), R.color.failed_text));
                    break;
            }
            // Applies the data-binding variables set above immediately, so setTrack and setContext
            // take effect before the row is drawn.
            binding.executePendingBindings();
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
