/*
 * Shows the editor's pending media list in a RecyclerView, with ad rows and media rows mixed in
 * the same list. Each item's type field picks the row kind: -1 builds an AdViewHolder, and any
 * other value builds a data-bound media row. Tapping a media row's cover or action view opens a
 * preview dialog chosen by the same type. The adapter reads viewModel.pendingMediaList on every
 * call, so changes to that list must be followed by matching notify calls.
 */
package app.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import app.feature.ui.EditorViewModel
import app.res.IdRes
import app.ui.binding.MediaSavedItemListBinding
import app.util.ClickUtils
import app.media.ImageItem
import app.media.MediaItem
import com.fenvaro.videotoolui.ui.dialog.ImageDialog
import com.fenvaro.videotoolui.ui.dialog.MusicDialog
import com.fenvaro.videotoolui.ui.dialog.VideoDialog
import com.fenvaro.videotoolui.ui.view.AdViewHolder

class SavedMediaAdapter(
    private val viewModel: EditorViewModel,
    val lifecycle: Lifecycle
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {}

    override fun getItemCount(): Int = viewModel.pendingMediaList.size

    /**
     * The item's type is used directly as the view type, so types 0, 1 and 2 all share the media
     * row layout and only -1 differs.
     */
    override fun getItemViewType(position: Int): Int = viewModel.pendingMediaList[position].type

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder's class, not the position, picks the branch; any holder that is not an ad is
        // cast to MediaViewHolder.
        when (holder) {
            is AdViewHolder -> {
                holder.bindAd()
            }
            else -> {
                (holder as MediaViewHolder).bind(viewModel.pendingMediaList[position])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // -1 is the ad view type
            -1 -> {
                AdViewHolder.Companion().create(parent.context, lifecycle, viewModel.getApplication())
            }
            else -> {
                val binding = MediaSavedItemListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                MediaViewHolder(binding)
            }
        }
    }

    inner class MediaViewHolder(private val binding: MediaSavedItemListBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: MediaItem) {
            binding.item = item
            binding.context = binding.root.context

            binding.onClick = View.OnClickListener { v ->
                ClickUtils.isFastClick(v)
                // Only the cover and action views react; clicks on any other view with this
                // listener do nothing.
                when (v.id) {
                    IdRes.itemCover, IdRes.itemAction -> {
                        when (item.type) {
                            0 -> {
                                VideoDialog(v.context, item.path, item.displayName, item.duration, this@SavedMediaAdapter.lifecycle, null).show()
                            }
                            1 -> {
                                MusicDialog(item, v.context).show()
                            }
                            else -> {
                                // Any type other than 0 or 1 is cast to ImageItem, and the cast
                                // throws if the item is some other MediaItem.
                                ImageDialog(v.context, item as ImageItem, null).show()
                            }
                        }
                    }
                }
            }

            // Applies the new item and listener now, during this bind, instead of on the next
            // frame.
            binding.executePendingBindings()
        }
    }
}
