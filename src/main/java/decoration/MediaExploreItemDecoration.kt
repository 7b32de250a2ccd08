package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of the picker's lists: horizontal and vertical gaps in px around each row, and topSpace
 * px more above the first row (room for the banner drawn over the list).
 */
class MediaExploreItemDecoration(
    private val horizontal: Int,
    private val vertical: Int,
    var topSpace: Int = 0
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val first = parent.getChildAdapterPosition(view) == 0
        outRect.set(horizontal, vertical + if (first) topSpace else 0, horizontal, vertical)
    }
}
