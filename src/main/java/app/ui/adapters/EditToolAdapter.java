/*
 * Shows a fixed row of four editing tools and routes taps to a listener. Each tool is a triple of
 * action code, icon and label held in TOOL_ITEMS. bind shows the icon and installs a click handler
 * that switches on the action code: it rotates by plus or minus 90 degrees or fires the primary or
 * secondary action. The item count and every row come from the same constant list, so the adapter
 * holds no data besides the listener.
 */
package app.ui.adapters;

import app.R;
import app.ui.binding.VideoRotateItemBinding;
import app.util.ClickUtils;
import kotlin.Triple;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public final class EditToolAdapter extends RecyclerView.Adapter {
    public static final Companion Companion = new Companion(null);

    // 工具项目列表
    public static final List<Triple<Integer, Integer, Integer>> TOOL_ITEMS = CollectionsKt.listOf(new Triple(1, R.drawable.ic_rotate_left, R.string.tool_rotate_left),
                                                                                                  new Triple(0, R.drawable.ic_rotate_right, R.string.tool_rotate_right),
                                                                                                  new Triple(2, R.drawable.ic_tool_secondary, R.string.tool_secondary),
                                                                                                  new Triple(3, R.drawable.ic_tool_primary, R.string.tool_primary));
    /**
     * Not final and may be null. Every use goes through getListener and a null check, so a null
     * listener makes taps do nothing.
     */
    public EditToolListener listener;

    public final class EditToolViewHolder extends RecyclerView.ViewHolder {
        public final VideoRotateItemBinding binding;

        /**
         * Action codes 0 and 1 rotate by 90 and -90 degrees, and codes 2 and 3 fire the secondary
         * and primary actions. Any other code falls through the switch with no effect, so a new
         * tool needs both a list entry and a case here.
         */
        public static final void handleItemClick(Triple item, EditToolAdapter adapter, View view) {
            ClickUtils.isFastClick(view);
            switch (((Number) item.getFirst()).intValue()) {
                case 0:
                    EditToolListener listener = EditToolAdapter.getListener(adapter);
                    if (listener != null) {
                        listener.rotate(90);
                    }
                    break;
                case 1:
                    EditToolListener listener2 = EditToolAdapter.getListener(adapter);
                    if (listener2 != null) {
                        listener2.rotate(-90);
                    }
                    break;
                case 2:
                    EditToolListener listener3 = EditToolAdapter.getListener(adapter);
                    if (listener3 != null) {
                        listener3.onSecondaryAction();
                    }
                    break;
                case 3:
                    EditToolListener listener4 = EditToolAdapter.getListener(adapter);
                    if (listener4 != null) {
                        listener4.onPrimaryAction();
                    }
                    break;
            }
        }

        public EditToolViewHolder(VideoRotateItemBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
        }

        /**
         * position indexes the constant list directly, so it must be below its size of four;
         * getItemCount guarantees this.
         */
        public final void bind(int position) {
            VideoRotateItemBinding binding = this.binding;
            EditToolAdapter adapter = EditToolAdapter.this;
            Triple<Integer, Integer, Integer> item = Companion.getItems().get(position);
            // The handler captures this row's triple, so the action follows the item's code, not
            // its position.
            binding.setClickListener(view -> handleItemClick(item, adapter, view));
            // The icon comes from the second element of the triple.
            binding.imageView.setImageResource(item.getSecond().intValue());
            binding.executePendingBindings();
        }
    }

    public interface EditToolListener {
        void onPrimaryAction();

        void onSecondaryAction();

        void rotate(int degrees);
    }

    public EditToolAdapter(EditToolListener listener) {
        this.listener = listener;
    }

    public static final EditToolListener getListener(EditToolAdapter $this) {
        return $this.listener;
    }

    @Override
    public EditToolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        VideoRotateItemBinding binding = VideoRotateItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        return new EditToolViewHolder(binding);
    }

    public void bindItem(EditToolViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the constant list, four entries, independent of any other
        // data.
        return Companion.getItems().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((EditToolViewHolder) holder, position);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        /**
         * Returns the shared constant list. Rows follow its order, so the first row carries code 1
         * and rotates by -90 degrees, the second carries code 0 and rotates by 90, and codes 2 and
         * 3 come after. Reordering the list moves buttons, but does not change what each one does.
         */
        public final List<Triple<Integer, Integer, Integer>> getItems() {
            return TOOL_ITEMS;
        }
    }
}
