/*
 * Lists the media of the MediaStoreViewModel's selected group and adds a selection mode for bulk
 * deletion. viewModel.busy is the selection-mode flag and pendingDeletes holds the checked items;
 * a long press turns the mode on, empties the selection and sends payload "0" to every row so each
 * row swaps its action button for a checkbox. Partial rebinds with payloads "0", "1" and "2"
 * update only visibility, check state or title, and all other rebinds go through the full bind.
 * Each row's popup menu offers preview, edit, share, rename, info and delete; rename and delete
 * only report through ItemActionListener and leave the data unchanged here.
 */
package app.ui.adapters

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import app.dialog.DialogHelper
import app.dialog.MessageDialog
import app.dialog.RenameFileDialog
import app.feature.ui.EditorViewModel
import app.feature.ui.MediaStoreViewModel
import app.media3.ShareHelper
import app.res.IdRes
import app.res.MenuRes
import app.res.NavRes
import app.res.StringRes
import app.res.StyleRes
import app.ui.binding.MediaStoreItemListBinding
import app.util.ClickUtils
import app.media.ImageItem
import app.media.MediaItem
import com.fenvaro.videotoolui.ui.dialog.ImageDialog
import com.fenvaro.videotoolui.ui.dialog.MusicDialog
import com.fenvaro.videotoolui.ui.dialog.VideoDialog
import com.fenvaro.videotoolui.ui.view.AdViewHolder

class SelectableMediaAdapter(
    val viewModel: MediaStoreViewModel,
    val baseViewModel: EditorViewModel,
    val lifecycle: Lifecycle,
    val listener: ItemActionListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object

    /**
     * Callbacks for the owner of the list data, which must do the actual delete or rename and
     * refresh the adapter.
     */
    interface ItemActionListener {
        fun onItemDeleted(item: MediaItem, position: Int)
        fun onItemRenamed(newTitle: String, item: MediaItem, position: Int)
    }

    /**
     * Zero rows while no group is selected or its list is null.
     */
    override fun getItemCount(): Int = viewModel.selectedGroup.value?.list?.size ?: 0

    override fun getItemViewType(position: Int): Int {
        // Falls back to 1, a non-ad type, when the group or list is null.
        return viewModel.selectedGroup.value?.list?.get(position)?.type ?: 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is AdViewHolder -> {
                holder.bindAd()
            }
            else -> {
                // The full bind is skipped when the group, list or item is null.
                viewModel.selectedGroup.value?.list?.get(position)?.let { item ->
                    (holder as SelectableViewHolder).bind(viewModel, item)
                }
            }
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Ad holders and calls with no payloads go to super, which runs the full onBindViewHolder
        // above. Several payloads are applied in order, and any payload that is not one of the
        // strings below is ignored.
        if (payloads.isNotEmpty() && holder !is AdViewHolder) {
            val viewHolder = holder as SelectableViewHolder
            viewModel.selectedGroup.value?.list?.get(position)?.let { item ->
                for (payload in payloads) {
                    when {
                        // refresh the check state
                        payload == "1" -> {
                            // Setting isChecked fires the checkbox listener set in bind, which
                            // writes the same state back through setItemSelected; the contains
                            // check there keeps the item from being added twice.
                            viewHolder.binding.checkBox.isChecked = viewModel.pendingDeletes.value?.contains(item) ?: false
                        }
                        // refresh the title
                        payload == "2" -> {
                            viewHolder.binding.titleView.text = item.title
                        }
                        // switch between normal and selection mode
                        payload == "0" -> {
                            // Same visibility rule as the end of bind, so partial and full binds
                            // agree on the selection mode.
                            if (viewModel.busy.value == true) {
                                viewHolder.binding.actionView.visibility = View.INVISIBLE
                                viewHolder.binding.checkBox.visibility = View.VISIBLE
                            } else {
                                viewHolder.binding.actionView.visibility = View.VISIBLE
                                viewHolder.binding.checkBox.visibility = View.INVISIBLE
                            }
                        }
                    }
                }
            }
        } else super.onBindViewHolder(holder, position, payloads)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // -1 is the ad view type
            -1 -> {
                AdViewHolder.Companion().create(parent.context, lifecycle, viewModel.getApplication())
            }
            else -> {
                val binding = MediaStoreItemListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                SelectableViewHolder(binding)
            }
        }
    }

    /**
     * Inner so that rows can reach the adapter's lifecycle, listener, baseViewModel and
     * notifyItemRangeChanged.
     */
    inner class SelectableViewHolder(
        val binding: MediaStoreItemListBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The viewModel parameter hides the adapter's property of the same name and type.
         */
        fun bind(
            viewModel: MediaStoreViewModel,
            item: MediaItem
        ) {
            binding.item = item
            binding.context = binding.root.context
            binding.onClick = View.OnClickListener { view ->
                if (ClickUtils.isFastClick(view)) return@OnClickListener
                when (view.id) {
                    // The position is read when the click happens and is then kept for a delete
                    // confirmed later from this menu.
                    IdRes.itemAction -> showPopupMenu(view, item, adapterPosition)
                    IdRes.itemContent -> {
                        if (viewModel.busy.value == true) {
                            // Example: with the box unchecked, a tap first adds the item, then
                            // sets the box to true; the checked-change listener then calls
                            // setItemSelected(true) again, which finds the item already present
                            // and adds nothing.
                            setItemSelected(!binding.checkBox.isChecked, item)
                            binding.checkBox.isChecked = !binding.checkBox.isChecked
                        } else showItemDialog(view.context, item)
                    }
                }
            }

            binding.root.setOnLongClickListener {
                // While selection mode is on, a long press is consumed without changing anything.
                if (viewModel.busy.value == true) return@setOnLongClickListener true
                // The current list is emptied in place and assigned back so that observers of
                // pendingDeletes are notified of the empty selection.
                viewModel.pendingDeletes.value?.let { selected ->
                    selected.clear()
                    viewModel.pendingDeletes.value = selected
                }
                // busy must be true before the notify call so that the payload "0" rebinds show
                // checkboxes.
                viewModel.busy.value = true
                notifyItemRangeChanged(
                    0,
                    viewModel.selectedGroup.value?.list?.size ?: 0, "0"
                )
                // The long-pressed row becomes the first selected item, and returning true stops a
                // click from also firing.
                setItemSelected(true, item)
                binding.checkBox.isChecked = true
                true
            }

            // The listener is replaced before isChecked is set below; if the order were reversed,
            // a recycled row's old listener would apply this row's state to the previous item.
            binding.checkBox.setOnCheckedChangeListener { _, isChecked ->
                setItemSelected(isChecked, item)
            }

            if (viewModel.busy.value == true) {
                binding.actionView.visibility = View.INVISIBLE
                binding.checkBox.visibility = View.VISIBLE
            } else {
                binding.actionView.visibility = View.VISIBLE
                binding.checkBox.visibility = View.INVISIBLE
            }

            // Checked only when pendingDeletes holds this item; unchecked when the set is null.
            binding.checkBox.isChecked = viewModel.pendingDeletes.value?.contains(item) ?: false
            binding.executePendingBindings()
        }

        /**
         * Writes a new list copy instead of changing the current value, and does nothing while
         * pendingDeletes has no value. Adding an item already present or removing one that is
         * absent leaves the content the same, though a new list is still assigned.
         */
        private fun setItemSelected(isChecked: Boolean, item: MediaItem) {
            viewModel.pendingDeletes.value?.let { selected ->
                viewModel.pendingDeletes.value = selected.toMutableList().apply {
                    if (isChecked) {
                        if (!contains(item))
                            add(item)
                    } else remove(item)
                }
            }
        }

        private fun showItemDialog(context: Context, item: MediaItem) {
            // Same type mapping as the preview dialogs in SavedMediaAdapter: 0 is video, 1 is audio,
            // and anything else must be an ImageItem.
            when (item.type) {
                0 -> {
                    // Passes the adapter's lifecycle to the video dialog.
                    VideoDialog(context, item.path, item.displayName, item.duration, lifecycle, null).show()
                }
                1 -> {
                    MusicDialog(item, context).show()
                }
                else -> {
                    ImageDialog(context, item as ImageItem, null).show()
                }
            }
        }

        private fun showPopupMenu(itemView: View, item: MediaItem, position: Int) {
            // The theme wrapper styles the popup, and the menu opens at the end edge of the tapped
            // view.
            val popupMenu = PopupMenu(
                ContextThemeWrapper(
                    itemView.context,
                    StyleRes.popupMenuTheme
                ), itemView, Gravity.END
            )
            popupMenu.menuInflater.inflate(MenuRes.mediaItemMenu, popupMenu.menu)
            // Items of type 2 lose the edit entry, so the edit branch only sees other types.
            if (item.type == 2)
                popupMenu.menu.removeItem(IdRes.menuEdit)
            popupMenu.setOnMenuItemClickListener {
                return@setOnMenuItemClickListener when (it.itemId) {
                    IdRes.menuPreview -> {
                        showItemDialog(itemView.context, item)
                        true
                    }
                    IdRes.menuEdit -> {
                        // The editor's selected item, media list and tool type are set before
                        // navigating so the destination finds them ready.
                        baseViewModel.selectedLiveData.value = item
                        baseViewModel.mediaItems.value = listOf(item)
                        baseViewModel.setToolType(12545)
                        // Type 0 opens the video editor; any other type opens the audio editor.
                        if (item.type == 0) {
                            Navigation.findNavController(itemView).navigate(
                                IdRes.videoEditFragment, null, NavOptions.Builder()
                                    .setEnterAnim(NavRes.enterAnim)
                                    .setExitAnim(NavRes.exitAnim)
                                    .setPopEnterAnim(NavRes.popEnterAnim)
                                    .setPopExitAnim(NavRes.popExitAnim)
                                    .build()
                            )
                        } else {
                            // The second setToolType call replaces the value set above for the
                            // audio path.
                            baseViewModel.setToolType(12801)
                            Navigation.findNavController(itemView).navigate(
                                IdRes.audioEditFragment, null, NavOptions.Builder()
                                    .setEnterAnim(NavRes.enterAnim)
                                    .setExitAnim(NavRes.exitAnim)
                                    .setPopEnterAnim(NavRes.popEnterAnim)
                                    .setPopExitAnim(NavRes.popExitAnim)
                                    .build()
                            )
                        }
                        true
                    }
                    IdRes.menuShare -> {
                        ShareHelper.shareToTarget(
                            itemView.context,
                            item.uri,
                            item.mimeType,
                            ShareHelper.ShareTarget.def,
                            itemView.context.getString(StringRes.shareTitle)
                        )
                        true
                    }
                    IdRes.menuRename -> {
                        showRenameDialog(itemView, item)
                        true
                    }
                    IdRes.menuInfo -> {
                        MessageDialog(item, itemView.context).show()
                        true
                    }
                    IdRes.menuDelete -> {
                        showDeleteDialog(itemView, item, position)
                        true
                    }
                    else -> {
                        true
                    }
                }
            }
            popupMenu.show()
        }

        private fun showDeleteDialog(itemView: View, item: MediaItem, position: Int) {
            DialogHelper.INSTANCE.show(
                itemView.context,
                itemView.context.getString(StringRes.deleteConfirmMessage),
                object : DialogHelper.Callback {
                    override fun onConfirm() {
                        // Only confirm acts; it uses the position taken when the menu was opened,
                        // and nothing happens when no listener was given.
                        listener?.onItemDeleted(item, position)
                    }

                    override fun onCancel() {
                        // no-op
                    }

                    override fun onDismiss() {
                        // no-op
                    }
                }
            ).show()
        }

        /**
         * The dialog starts with the item's name and is given its directory, extension and
         * checkExisting set to true.
         */
        private fun showRenameDialog(itemView: View, item: MediaItem) {
            RenameFileDialog(
                title = item.name,
                context = itemView.context,
                callback = object : RenameFileDialog.Callback {
                    override fun onConfirm(newName: String) {
                        // Unlike delete, the position is read when the rename is confirmed, not
                        // when the menu opened.
                        listener?.onItemRenamed(newName, item, adapterPosition)
                    }

                    override fun onCancel() {
                        // no-op
                    }
                },
                messageRes = -1,
                directory = item.directory,
                extension = item.extension,
                checkExisting = true
            ).show()
        }
    }
}
