/*
 * Lists Resolution choices as checkable rows and reports a tapped row to a SizePickerListener. The
 * adapter holds the list, the current selection and the listener. Each ItemViewHolder binds its
 * row's text and check state from them, and on a tap stores that row's value as the selection and
 * tells the listener.
 */
package app.dialog;

import app.media3.Resolution;

import app.ui.binding.RatioItemBinding;

import app.util.ClickUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Objects;

public final class SupportListAdapter extends RecyclerView.Adapter {
    public final SizePickerListener listener;
    /**
     * May be null; then no row is checked unless the list itself holds a null entry.
     */
    public Resolution selected;
    public final List<Resolution> supports;

    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        public final RatioItemBinding binding;

        public ItemViewHolder(RatioItemBinding supportItemBinding) {
            super(supportItemBinding.getRoot());
            this.binding = supportItemBinding;
        }

        public static final void handleClick(ItemViewHolder itemViewHolder, View view) {
            if (ClickUtils.isFastClick(view)) {
                return;
            }
            itemViewHolder.select();
        }

        public final void select() {
            // The position is read at tap time through getBindingAdapterPosition, so the value
            // follows the row even if its position changed after binding.
            SupportListAdapter.this.setSelected(SupportListAdapter.this.getSupports().get(getBindingAdapterPosition()));
            // Only the stored selection changes here; check marks are recomputed in bind, so rows
            // show the new choice when they are next bound.
            SupportListAdapter.this.getListener().onSizeSelected(SupportListAdapter.this.getSelected());
        }

        public final void bind(int position) {
            this.binding.sizeText.setText(SupportListAdapter.this.getSupports().get(position).toText());
            // Objects.equals is used, so an equal but separate Resolution instance still checks
            // its row.
            this.binding.checkButton.setChecked(Objects.equals(SupportListAdapter.this.getSupports().get(position), SupportListAdapter.this.getSelected()));
            this.binding.itemLayout.setOnClickListener(view -> SupportListAdapter.ItemViewHolder.handleClick(this, view));
            // Applies the pending data binding at once rather than on the next frame, so the row
            // shows its values right away.
            this.binding.executePendingBindings();
        }
    }

    public SupportListAdapter(List<Resolution> list, Resolution resolution, SizePickerListener sizePickerListener) {
        this.supports = list;
        this.selected = resolution;
        this.listener = sizePickerListener;
    }

    public final Resolution getSelected() {
        return this.selected;
    }

    public final SizePickerListener getListener() {
        return this.listener;
    }

    public final List<Resolution> getSupports() {
        return this.supports;
    }

    public void bindHolder(ItemViewHolder itemViewHolder, int position) {
        itemViewHolder.bind(position);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.supports.size();
    }

    public final void setSelected(Resolution resolution) {
        this.selected = resolution;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder creates only ItemViewHolder instances.
        bindHolder((ItemViewHolder) viewHolder, position);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RatioItemBinding supportItemBinding = RatioItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        return new ItemViewHolder(supportItemBinding);
    }
}
