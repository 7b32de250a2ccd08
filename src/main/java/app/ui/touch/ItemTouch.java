package app.ui.touch;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Swipe and drag events of a list row.
 */
public final class ItemTouch {
    private ItemTouch() {
    }

    public interface Listener {
        void onItemSwiped(RecyclerView.ViewHolder viewHolder, int position);

        void onItemMove(int fromPosition, int toPosition);
    }

    /** Rows are dragged up and down and swiped out sideways; both are reported to the listener. */
    public static final class Callback extends ItemTouchHelper.SimpleCallback {
        private final Listener listener;

        public Callback(Listener listener) {
            super(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
            this.listener = listener;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
            listener.onItemMove(from.getBindingAdapterPosition(), to.getBindingAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            listener.onItemSwiped(viewHolder, viewHolder.getBindingAdapterPosition());
        }
    }
}
