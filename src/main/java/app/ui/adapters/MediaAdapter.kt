/*
 * Shows the list held in the view model's mediaItems LiveData as RecyclerView rows, and edits that
 * same list when a row is swiped, dragged, deleted or restored. The count, the view type and each
 * bind read mediaItems.value directly, so every change to the list has to be followed by the
 * matching notifyItem call or the adapter and the list drift apart. The touch helper calls
 * onItemSwiped and onItemMove through ItemTouch.Listener. MediaViewHolder binds each row and wires
 * its buttons, picking what they do from getToolType() and item.type. Partial rebinds use payload
 * 0 to refresh the title and payload 1 to refresh the video size text.
 */
package app.ui.adapters;

import app.R;
import app.dialog.RenameFileDialog;
import app.feature.ui.EditorViewModel;
import app.media.MediaItem;
import app.media.VideoItem;
import app.media3.Logger;
import app.ui.binding.MediaListItemListBinding;
import app.ui.touch.ItemTouch;
import app.util.ClickUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.videotoolui.ui.dialog.MusicDialog;
import com.fenvaro.videotoolui.ui.dialog.VideoDialog;
import com.google.android.material.snackbar.Snackbar;

import java.util.Collections;

/**
 * In this class, lifecycle is used only to hand it to VideoDialog in showDetailDialog.
 */
class MediaAdapter(
    private val viewModel: EditorViewModel,
    val lifecycle: Lifecycle
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemTouch.Listener {

    /**
     * Swipe removes the entry from the list held by mediaItems and passes that same list back to
     * mediaItems.setValue. The undo action puts the captured item back at the captured index. If
     * mediaItems has no value, nothing is removed.
     */
    override fun onItemSwiped(viewHolder: RecyclerView.ViewHolder, position: Int) {
        Logger.e("MediaAdapter", "onSwiped $position")
        val items = viewModel.mediaItems.value ?: return
        val deletedItem = items[position]
        // Removing by element drops the first entry equal to deletedItem; if the list holds equal
        // entries, that can be one before position.
        items.remove(deletedItem)
        viewModel.mediaItems.setValue(items)

        // Snackbar with undo option
        Snackbar.make(viewHolder.itemView, R.string.deleted, Snackbar.LENGTH_SHORT)
            .setAction(android.R.string.cancel) {
                // Undo deletion
                items.add(position, deletedItem)
                // The lambda holds the same items list object, so the undo edits whatever list
                // mediaItems still holds, unless that list has since been replaced.
                viewModel.mediaItems.setValue(items)
                notifyItemInserted(position)
            }
            .setActionTextColor(ContextCompat.getColor(viewHolder.itemView.context, R.color.red))
            .show()

        // Finally remove the item from the adapter
        notifyItemRemoved(position)
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        Logger.e("MediaAdapter", "onMove $fromPosition to $toPosition")
        // Moves the item by a chain of adjacent swaps, so the entries in between each shift by
        // one. For example, moving from 1 to 3 in [A,B,C,D] gives [A,C,B,D] and then [A,C,D,B].
        // The list is changed in place and mediaItems is not set again, so LiveData observers get
        // no callback for a move.
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                viewModel.mediaItems.value?.let { Collections.swap(it, i, i + 1) }
            }
        } else {
            // Moving upward swaps in the other direction. For example, from 3 to 1 in [A,B,C,D]
            // swaps 3 with 2 and then 2 with 1, which gives [A,D,B,C].
            for (i in fromPosition downTo toPosition + 1) {
                viewModel.mediaItems.value?.let { Collections.swap(it, i, i - 1) }
            }
        }
        // Update the adapter
        notifyItemMoved(fromPosition, toPosition)
    }

    /**
     * An unset list shows as zero rows.
     */
    override fun getItemCount() = viewModel.mediaItems.value?.size ?: 0
    override fun getItemViewType(position: Int): Int {
        // type is used as the view type. The result is -1 when the list is unset or the entry
        // is null.
        return viewModel.mediaItems.value?.get(position)?.type ?: -1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // If the entry at position is null, the reused holder keeps its previous content.
        viewModel.mediaItems.value?.get(position)?.let {
            (holder as MediaViewHolder).bind(viewModel,it)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            // With no payloads, the base class falls through to the two-argument onBindViewHolder
            // for a full bind.
            super.onBindViewHolder(holder, position, payloads)
        } else {
            val viewHolder = holder as MediaViewHolder
            viewModel.mediaItems.value?.get(position)?.let { mediaItem ->
                payloads.forEach {
                    // Payload 0 comes from the rename confirm in showRenameDialog. Payload 1
                    // rewrites the size text only for a VideoItem. Any other payload value is
                    // ignored.
                    if (it == 0) {
                        viewHolder.binding.titleText.text = mediaItem.title
                    } else if (it == 1 && mediaItem is VideoItem) {
                        viewHolder.binding.subtitleText.text =
                            mediaItem.scaledRoundedOriginSize.toText()
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Both branches inflate the same layout, so view types 0, -1 and every other value produce
        // the same holder.
        return when (viewType) {
            0 -> MediaViewHolder(
                MediaListItemListBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )

            else -> MediaViewHolder(
                MediaListItemListBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    /**
     * The holder is inner so that its listeners can call the adapter's notify methods and read
     * lifecycle.
     */
    inner class MediaViewHolder(val binding: MediaListItemListBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Runs each time the holder is reused, so every listener is set again and captures the
         * current item.
         */
        fun bind(viewModel: EditorViewModel, item: MediaItem) {
            binding.item = item
            binding.context = itemView.context

            /**
             *  添加"更多"按钮
             */
            binding.moreClickListener = View.OnClickListener {
                ClickUtils.isFastClick(it)
                // One listener serves both more_button and detail_button, so it branches on the id
                // of the clicked view.
                when (it.id) {
                    R.id.more_button -> {
                        // When getToolType returns 12800, the more button opens a detail dialog.
                        // Otherwise it opens the menu action.
                        if (viewModel.getToolType() == 12800) {
                            showDetailDialog(it.context, item)
                        } else {
                            handleMenuAction(viewModel, it, item)
                        }
                    }

                    R.id.detail_button -> {
                        // The detail button does nothing when getToolType returns 12802.
                        if (viewModel.getToolType() != 12802) {
                            handleMenuAction(viewModel, it, item)
                        }
                    }
                }
            }

            /**
             * 添加"删除"按钮
             */
            binding.deleteButton.setOnClickListener {
                ClickUtils.isFastClick(it)
                // The position is read before the removal, so the undo can put the item back in
                // the row it came from.
                val position = bindingAdapterPosition
                /**
                 * 删除文件
                 */
                viewModel.mediaItems.value?.remove(item)
                // The list was already changed in place, so getItemCount sees the removal at once,
                // and notifyItemRemoved can run without waiting for the posted value.
                viewModel.mediaItems.postValue(viewModel.mediaItems.value)
                notifyItemRemoved(position)
                Snackbar.make(binding.root, R.string.deleted, Snackbar.LENGTH_SHORT)
                    .setAction(android.R.string.cancel) { undoDelete(viewModel, position, item) }
                    .setActionTextColor(ContextCompat.getColor(binding.root.context, R.color.red))
                    .show()
            }

            // Handle different action button behaviors based on media type and tool type
            val actionButton = binding.actionButton

            // Tool type 12802 takes precedence over the item type. Otherwise, type 0 gets the crop
            // icon and every other type gets the generic action icon.
            if (viewModel.getToolType() == 12802) {
                actionButton.setImageResource(R.drawable.ic_lock)
            } else if (item.type == 0) {
                actionButton.setImageResource(R.drawable.ic_crop)
            } else {
                actionButton.setImageResource(R.drawable.ic_action)
            }

            // Show detailed info for video items in certain tool types
            if (viewModel.getToolType() == 12548) {
                // The subtitle is made visible only for tool type 12548. Its text is filled only
                // when the item is a VideoItem.
                binding.subtitleText.visibility = View.VISIBLE
                if (item is VideoItem) {
                    binding.subtitleText.text = item.scaledRoundedOriginSize.toText()
                }
            }

            // Applies the binding variables set above right away, so the row shows the new item
            // before RecyclerView measures it.
            binding.executePendingBindings()
        }

        private fun undoDelete(
            viewModel: EditorViewModel,
            position: Int,
            item: MediaItem
        ) {
            /**
             * 撤销删除文件
             */
            viewModel.mediaItems.value?.add(position, item)
            // Reposts the same list object after inserting, then tells the adapter which row came
            // back.
            viewModel.mediaItems.postValue(viewModel.mediaItems.value)
            notifyItemInserted(position)
        }

        private fun handleMenuAction(
            viewModel: EditorViewModel,
            view: View,
            item: MediaItem
        ) {
            /**
             * 更多按钮操作
             */
            if (item.type == 0) {
                // For type 0, selectedLiveData is set before navigating to videoAction.
                // runCatching catches and drops any exception that navigate throws.
                viewModel.selectedLiveData.setValue(item)
                val navController = Navigation.findNavController(view)
                runCatching {
                    navController.navigate(
                        R.id.videoAction,
                        null,
                        NavOptions.Builder().setEnterAnim(R.anim.abc_grow_fade_in_from_bottom).setExitAnim(R.anim.abc_fade_out)
                            .setPopEnterAnim(R.anim.abc_fade_in).setPopExitAnim(R.anim.abc_shrink_fade_out_from_bottom).build()
                    )
                }
            } else {
                // Every other type goes to showRenameDialog, which may still navigate instead of
                // renaming.
                showRenameDialog(viewModel, view, item)
            }
        }

        private fun showRenameDialog(
            viewModel: EditorViewModel,
            view: View,
            item: MediaItem
        ) {
            // Tool types 12802 and 12803 store the item in selectedLiveData and open adjust_action
            // with the same animations, instead of a rename.
            if (viewModel.getToolType() == 12802 || viewModel.getToolType() == 12803) {
                viewModel.selectedLiveData.setValue(item)
                val navController = Navigation.findNavController(view)
                runCatching {
                    navController.navigate(
                        R.id.adjust_action,
                        null,
                        NavOptions.Builder().setEnterAnim(R.anim.abc_grow_fade_in_from_bottom).setExitAnim(R.anim.abc_fade_out)
                            .setPopEnterAnim(R.anim.abc_fade_in).setPopExitAnim(R.anim.abc_shrink_fade_out_from_bottom).build()
                    )
                }
            } else {
                // Show rename dialog for other tool types
                val oldName: String = item.title
                // On confirm, the title is changed on the item itself and payload 0 is sent, so
                // only the title text is rebound through the three-argument onBindViewHolder. On
                // cancel, nothing changes.
                RenameFileDialog(oldName, view.context, object : RenameFileDialog.Callback {
                    override fun onConfirm(title: String) {
                        item.title = title
                        notifyItemChanged(bindingAdapterPosition, 0)
                    }

                    override fun onCancel() {

                    }
                }).show()
            }
        }

        private fun showDetailDialog(context: Context, item: MediaItem) {
            /**
             * 更多按钮操作
             */
            if (item.type == 0) {
                // Type 0 opens VideoDialog with the path, title, duration and the adapter's
                // lifecycle. Every other type opens MusicDialog with the whole item.
                VideoDialog(context, item.path, item.title, item.duration, lifecycle, null).show()
            } else {
                MusicDialog(item, context).show()
            }
        }
    }

    companion object
}
