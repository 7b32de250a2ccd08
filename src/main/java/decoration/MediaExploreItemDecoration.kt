package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of the media lists: horizontal on both sides, vertical between rows, and topSpace more
 * above the first row.
 */
class MediaExploreItemDecoration @JvmOverloads constructor(
    private val horizontal: Int,
    private val vertical: Int,
    var topSpace: Int = 0
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val first = parent.getChildAdapterPosition(view) == 0
        outRect.set(horizontal, if (first) vertical + topSpace else vertical, horizontal, vertical)
    }
}
