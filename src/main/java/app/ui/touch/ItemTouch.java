package app.ui.touch;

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
}
