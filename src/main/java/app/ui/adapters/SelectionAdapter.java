/*
 * Lists media groups from a view model and lets the user select one. Rows are built from the
 * groups LiveData at bind time. A row counts as selected when its bucket id equals that of the
 * currently selected group, and it shows the group's item count. A tap notifies the optional
 * listener and then posts the group to the selected-group LiveData, which holds the selection
 * shared with other observers.
 */
package app.ui.adapters;

import app.feature.ui.MediaStoreViewModel;
import app.ui.binding.ArtsSelectItemListBinding;
import app.util.ClickUtils;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public final class SelectionAdapter extends RecyclerView.Adapter {
    public static final Companion Companion = new Companion(null);
    public final MediaStoreViewModel viewModel;
    public final SelectionListener listener;

    public final class SelectionViewHolder extends RecyclerView.ViewHolder {
        public final ArtsSelectItemListBinding binding;

        /**
         * Rapid repeat taps are dropped before anything else, and the listener is told before the
         * view model. The group is posted only when it differs from the current value. postValue
         * delivers on the main thread later, so reading the value right after this call may still
         * return the old group.
         */
        public static final void handleItemClick(SelectionAdapter adapter, MediaStoreViewModel.ItemGroup item, MediaStoreViewModel viewModel, View view) {
            if (ClickUtils.isFastClick(view)) {
                return;
            }
            SelectionListener listener = SelectionAdapter.getListener(adapter);
            if (listener != null) {
                listener.onItemSelected(item);
            }
            if (!Intrinsics.areEqual(viewModel.getSelectedGroup().getValue(), item)) {
                viewModel.getSelectedGroup().postValue(item);
            }
        }

        public SelectionViewHolder(ArtsSelectItemListBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
        }

        /**
         * Reads the groups list on every bind; a null list or null entry leaves the row's views as
         * they were. position must be valid for the list, and getItemCount derives the count from
         * the same LiveData.
         */
        public final void bind(MediaStoreViewModel viewModel, int position) {
            Intrinsics.checkNotNullParameter(viewModel, "viewModel");
            ArtsSelectItemListBinding binding = this.binding;
            SelectionAdapter adapter = SelectionAdapter.this;
            List<MediaStoreViewModel.ItemGroup> groups = viewModel.getGroups().getValue();
            if (groups != null) {
                MediaStoreViewModel.ItemGroup item = groups.get(position);
                if (item != null) {
                    MediaStoreViewModel.ItemGroup selectedGroup = viewModel.getSelectedGroup().getValue();
                    // With no group selected the flag stays false. Otherwise rows match by
                    // comparing bucket ids, not the group objects.
                    boolean selected = selectedGroup != null && selectedGroup.getBucketId() == item.getBucketId();
                    TextView textView = binding.titleView;
                    textView.setText(item.getBucketId());
                    textView.setSelected(selected);
                    binding.countView.setText(String.valueOf(item.getList().size()));
                    binding.countView.setSelected(selected);
                    binding.selectContainer.setOnClickListener(view -> handleItemClick(adapter, item, viewModel, view));
                }
            }
            // Applies pending data-binding changes immediately, so a recycled row is updated
            // before it is drawn.
            binding.executePendingBindings();
        }
    }

    public interface SelectionListener {
        void onItemSelected(MediaStoreViewModel.ItemGroup itemGroup);
    }

    public SelectionAdapter(MediaStoreViewModel viewModel, SelectionListener listener) {
        super();
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        this.viewModel = viewModel;
        this.listener = listener;
    }

    /**
     * Static accessor the view holder uses to reach the listener, which may be null.
     */
    public static final SelectionListener getListener(SelectionAdapter $this) {
        return $this.listener;
    }

    public void bindItem(SelectionViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.bind(this.viewModel, position);
    }

    @Override
    public SelectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        ArtsSelectItemListBinding binding = ArtsSelectItemListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        return new SelectionViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        // A null LiveData value yields zero rows.
        List<MediaStoreViewModel.ItemGroup> groups = this.viewModel.getGroups().getValue();
        return groups != null ? groups.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SelectionAdapter.SelectionViewHolder)holder, position);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
