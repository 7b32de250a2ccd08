/*
 * Shows a media-store browser screen with three parts: a list of media items for the selected
 * group, a drop-down panel of groups, and a selection mode for bulk delete and select-all. All
 * list state lives in the activity-scoped MediaStoreViewModel (groups, selectedGroup,
 * pendingDeletes, busy, dialog and the pending action fields), and EditorViewModel supplies tool
 * permissions and ad state. LiveData observers registered in onCreateView keep the titles, menu
 * items and both adapters in step with that state. When the view model emits an IntentSender, the
 * fragment launches it, and on RESULT_OK with Q or later handleStoreAction finishes the pending
 * delete or rename. Panel show and hide share the animating flag with the two listener classes, so
 * a new panel animation is not started while one is running.
 */
package com.fenvaro.videotoolui.ui.main

import app.ui.adapters.SelectableMediaAdapter
import app.ui.adapters.SelectionAdapter
import android.app.Activity
import android.content.IntentSender
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.doOnPreDraw
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseEditorFragment
import app.util.ClickUtils
import com.fenvaro.videotoolui.LifecycleAwareCallback
import com.fenvaro.videotoolui.MediaPermissionHelper
import app.ui.binding.PageListBinding
import decoration.MediaExploreItemDecoration
import app.dialog.DialogHelper
import app.dialog.ProgressDialog
import util.DimensionUtils
import kotlinx.coroutines.launch
import app.media.MediaItem
import net.fenvaro.android.xmlparser.utils.GiftUtils
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView
import permission.PermissionLauncherFactory
import ads.AdHelper
import resource.R
import app.media3.Logger
import app.media3.SdkVersion
import app.feature.ui.EditorViewModel
import app.feature.ui.MediaStoreViewModel

/**
 * The fragment acts as the listener for toolbar menu clicks, view clicks, row actions from
 * SelectableMediaAdapter (delete and rename) and group picks from SelectionAdapter.
 */
class MediaStoreFragment : BaseEditorFragment(), Toolbar.OnMenuItemClickListener, View.OnClickListener, SelectableMediaAdapter.ItemActionListener, SelectionAdapter.SelectionListener {

    /**
     * Inflated in onCreateView and handed to AdHelper.attachGiftView by updateDeleteMenuItem. It
     * is released and nulled in onDestroyView.
     */
    private var giftSwitchView: GiftSwitchView? = null
    /**
     * Non-null only from the end of onCreateView until onDestroyView. Coroutine callbacks and
     * onBackPressed reach views through binding?, so they skip view updates once the view is gone.
     */
    private var binding: PageListBinding? = null
    /**
     * Both adapters are assigned in onCreateView, and touching them before that throws. The
     * coroutine callbacks below also use them after the view is destroyed, when the field still
     * holds the old adapter.
     */
    private lateinit var mediaStoreAdapter: SelectableMediaAdapter
    private lateinit var artsSelectAdapter: SelectionAdapter

    /**
     * Both view models come from activityViewModels, so they are shared with the activity and
     * outlive this fragment's view.
     */
    private val mediaStoreViewModel: MediaStoreViewModel by activityViewModels()
    private val artsViewModel: EditorViewModel by activityViewModels()
    /**
     * Set to true when showArtsPanel or hideArtsPanel starts an animation, and reset only by the
     * listener's onAnimationEnd. While it is true, both methods return at once.
     */
    private var animating: Boolean = false

    private lateinit var mediaSenderRequest: ActivityResultLauncher<IntentSenderRequest>

    companion object {
        private const val TAG = "MediaStoreFragment"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Stores what PermissionLauncherFactory.create returns for this fragment. It is set again
        // on every onCreate, and onBackPressed passes it to
        // MediaPermissionHelper.requestPermissionsFlow.
        mediaStoreViewModel.permissionsFlow = PermissionLauncherFactory.create(this)
        // Registered once per fragment, before it is started, as the Activity Result API requires;
        // the intentSenders observer in onViewCreated launches it.
        mediaSenderRequest = registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult()
        ) { onSenderResult(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Logger.d(TAG, " onCreateView ")
        // Paired with startPostponedEnterTransition in onViewCreated's doOnPreDraw, so the enter
        // transition waits until the view is about to draw its first frame.
        postponeEnterTransition()
        // The observers take the local binding as a parameter because this.binding is only
        // assigned after inflation. Both adapters are created before the selectedGroup observer,
        // since updateArtsTitle notifies both.
        val binding =
            PageListBinding.inflate(inflater, container, false).apply {
                this@apply.setViewModel(mediaStoreViewModel)
                this@apply.lifecycleOwner = viewLifecycleOwner
                this@apply.setClickListener(this@MediaStoreFragment)
                this@apply.toolbar.isActivated = true
                this@apply.toolbar.setNavigationOnClickListener {
                    onNavigationClick(
                        it
                    )
                }
                this@apply.toolbar.setOnMenuItemClickListener(this@MediaStoreFragment)

                // busy drives selection mode. A true value hides the group title and shows the
                // count title along with the delete and select-all items.
                mediaStoreViewModel.busy.observe(viewLifecycleOwner) {
                    updateSelectionTitle(this, it)
                }

                // Runs only when a new list is assigned to pendingDeletes. It sets the count text
                // and the select-all icon.
                mediaStoreViewModel.pendingDeletes.observe(viewLifecycleOwner) {
                    updateSelectedCount(this, it)
                }

                // The adapter gets the fragment's lifecycle, not the view's, and gets this
                // fragment as its ItemActionListener, so row deletes and renames come back to
                // onItemDeleted and onItemRenamed.
                mediaStoreAdapter = SelectableMediaAdapter(
                    mediaStoreViewModel,
                    artsViewModel,
                    lifecycle,
                    this@MediaStoreFragment
                )
                this@apply.secondRecyclerView.adapter = mediaStoreAdapter
                this@apply.secondRecyclerView.layoutManager =
                    LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                // The item list uses 4 dp spacing converted to pixels, and the group list below
                // uses 7 dp.
                this@apply.secondRecyclerView.addItemDecoration(
                    MediaExploreItemDecoration(
                        0,
                        DimensionUtils.dpToPx(
                            requireContext(), 4f
                        )
                    )
                )

                artsSelectAdapter = SelectionAdapter(mediaStoreViewModel, this@MediaStoreFragment)
                this@apply.recyclerView.adapter = artsSelectAdapter
                this@apply.recyclerView.layoutManager =
                    LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                this@apply.recyclerView.addItemDecoration(
                    MediaExploreItemDecoration(
                        0,
                        DimensionUtils.dpToPx(
                            requireContext(), 7f
                        )
                    )
                )

                mediaStoreViewModel.selectedGroup.observe(viewLifecycleOwner) {
                    updateArtsTitle(this, it)
                }

                // The emitted list is not read; every group row is rebound.
                mediaStoreViewModel.groups.observe(viewLifecycleOwner) {
                    refreshArtsAdapter(it)
                }

                // This is inflated without a parent, so the gift view is not attached to this
                // layout. It is handed to AdHelper.attachGiftView and released in onDestroyView.
                giftSwitchView = LayoutInflater.from(requireContext())
                    .inflate(R.layout.fragment_menu_gift_switch_view, null)
                    .findViewById<GiftSwitchView>(R.id.gift_switch_view)
            }
        // LiveData delivers to the observers above only once the view lifecycle is started, after
        // this assignment. updateDeleteMenuItem, which updateSelectionTitle calls, reads this
        // field rather than its parameter.
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.doOnPreDraw { startPostponedEnterTransition() }

        // Each IntentSender the view model posts is launched through mediaSenderRequest, and null
        // values are ignored by launchIntentSender.
        mediaStoreViewModel.intentSenders.observe(viewLifecycleOwner) {
            launchIntentSender(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The gift view is released before its reference is dropped, so AdHelper no longer holds a
        // live view for this screen.
        giftSwitchView?.release()
        giftSwitchView = null
        binding = null
    }

    private fun onNavigationClick(view: View) {
        if (ClickUtils.isFastClick(view)) return
        onBackPressed()
    }

    override fun onClick(view: View?) {
        if (ClickUtils.isFastClick(view)) return
        // divider visibility serves as the panel-open flag. FadeInListener sets it to VISIBLE when
        // the show animation starts, and FadeOutListener sets it to INVISIBLE when the hide
        // animation ends. The title opens the panel only while it is closed, and the background
        // closes it only while it is open.
        when (view?.id) {
            R.id.store_art_spinner_title -> {
                if (binding?.divider?.visibility == View.VISIBLE) return
                showArtsPanel()
            }
            R.id.store_arts_background -> {
                if (binding?.divider?.visibility == View.VISIBLE) hideArtsPanel()
            }
        }
    }

    override fun onMenuItemClick(menuItem: MenuItem?): Boolean {
        // Returns true for the two items handled here and false for the rest, so other handlers
        // can take them.
        return when (menuItem?.itemId) {
            R.id.store_delete -> {
                // also returns the non-null size, so run does not execute. With 3 selected the
                // dialog opens, while a null or empty list (takeIf gives null for 0) shows the
                // toast.
                mediaStoreViewModel.pendingDeletes.value?.size?.takeIf { it > 0 }?.also {
                    showDeleteDialog()
                } ?: run {
                    Toast.makeText(
                        requireContext(),
                        R.string.no_selected_item,
                        Toast.LENGTH_SHORT
                    ).show()
                }
                true
            }
            // This toggles by count only. When the selection size differs from the current group's
            // item count, every item is copied into a fresh list; when they are equal, the
            // selection is emptied. The old list is cleared in place first, and assigning the
            // value notifies pendingDeletes observers. Every row of the group is then rebound with
            // payload "1".
            R.id.store_select_all -> {
                // When selectedGroup or pendingDeletes is null nothing changes, but the click is
                // still reported as handled.
                mediaStoreViewModel.selectedGroup.value?.list?.let {
                    mediaStoreViewModel.pendingDeletes.value?.also { selectedList ->
                        if (it.size != selectedList.size) {
                            selectedList.clear()
                            val newList = ArrayList<MediaItem>()
                            newList.addAll(it)
                            mediaStoreViewModel.pendingDeletes.value = newList
                            mediaStoreAdapter.notifyItemRangeChanged(
                                0,
                                mediaStoreViewModel.selectedGroup.value?.list?.size ?: 0,
                                "1"
                            )
                        } else {
                            selectedList.clear()
                            mediaStoreViewModel.pendingDeletes.value = ArrayList()
                            mediaStoreAdapter.notifyItemRangeChanged(
                                0,
                                mediaStoreViewModel.selectedGroup.value?.list?.size ?: 0,
                                "1"
                            )
                        }
                    }
                }
                true
            }
            else -> false
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the gift menu item on every resume, because the gift state may change while
        // the screen is away.
        updateDeleteMenuItem()
        // showAlternatingAd(true) runs only when isEditorEnabled returns true.
        artsViewModel.takeIf { it.isEditorEnabled() }?.also { artsViewModel ->
            artsViewModel.showAlternatingAd(true)
        }
    }

    /**
     * Cancels the pending dialog if it is showing and clears it.
     */
    override fun onStop() {
        super.onStop()
        if (mediaStoreViewModel.dialog?.isShowing == true) {
            mediaStoreViewModel.dialog?.cancel()
        }
        mediaStoreViewModel.dialog = null
    }

    override fun getScreenName() = TAG

    /**
     * Back has three stages: it closes the open group panel, otherwise it leaves selection mode,
     * and otherwise it runs the permission flow, which ends in navigating up.
     */
    override fun onBackPressed() {
        if (binding?.divider?.visibility == View.VISIBLE) {
            hideArtsPanel()
        } else if (mediaStoreViewModel.busy.value == true) {
            // Setting busy to false fires the busy observer, and updateSelectionTitle then
            // restores the normal title and menu.
            mediaStoreViewModel.busy.value = false
            // The list is cleared in place and no new value is assigned, so the pendingDeletes
            // observer is not notified here. notifyDataSetChanged redraws the rows.
            mediaStoreViewModel.pendingDeletes.value?.clear()
            mediaStoreViewModel.selectedGroup.value?.apply {
                //更新title
                binding?.apply {
                    // The title is the group's string resource followed by its count, e.g. a group
                    // of 12 items ends in "(12)". rootLayout is shown only when the group has no
                    // items.
                    secondTextView.text = getString(bucketId) + "(${list.size})"
                    rootLayout.visibility = if (list.isEmpty()) View.VISIBLE else View.INVISIBLE
                }
            }
            mediaStoreAdapter.notifyDataSetChanged()
        } else {
            requireActivity().apply {
                // Navigation does not happen here directly. BackNavigationCallback.runWhenResumed
                // performs it once MediaPermissionHelper uses the callback.
                MediaPermissionHelper.requestPermissionsFlow(
                    this,
                    mediaStoreViewModel.permissionsFlow,
                    BackNavigationCallback(
                        fragment = this@MediaStoreFragment,
                        lifecycle = this@MediaStoreFragment.lifecycle
                    ),
                    artsViewModel.getPermissionsForTool(
                        requireContext(),
                        artsViewModel.toolType
                    ),
                    false
                )
            }
        }
    }

    /**
     * LifecycleAwareCallback is given this fragment's lifecycle, and the navigateUp call is placed
     * in its runWhenResumed override.
     */
    private inner class BackNavigationCallback(
        private val fragment: MediaStoreFragment,
        lifecycle: Lifecycle,
    ) : LifecycleAwareCallback(lifecycle) {
        override fun runWhenResumed() {
            fragment.findNavController().navigateUp()
        }
    }

    /**
     * Called by the adapter for a single-row delete, and by handleStoreAction below R. The work
     * runs in viewModelScope, so it can finish after the view is gone, which is why the callbacks
     * use binding? and context?.
     */
    override fun onItemDeleted(item: MediaItem, position: Int) {
        mediaStoreViewModel.viewModelScope.launch {
            mediaStoreViewModel.deleteItem(item, position, {
                mediaStoreViewModel.selectedGroup.value?.apply {
                    //更新title
                    binding?.apply {
                        secondTextView.text = getString(bucketId) + "(${list.size})"
                        rootLayout.visibility = if (list.isEmpty()) View.VISIBLE else View.INVISIBLE
                    }
                }
                // Removes only the one row at the position the delete was requested for, after the
                // view model reports success.
                mediaStoreAdapter.notifyItemRemoved(position)
            }, {
                context?.let {
                    Toast.makeText(
                        it,
                        R.string.operation_failed,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            })
        }
    }

    /**
     * onSenderResult calls this after RESULT_OK. Action type 0 is one item, 1 is the whole
     * selection and 3 is a rename. On R and later, types 0 and 1 only update the view model and
     * the list; below R the stored item or selection goes through the delete calls again.
     * clearPending runs at the end for every type, including any other value.
     */
    @Suppress("UNCHECKED_CAST")
    fun handleStoreAction() {
        // pendingAction and the other pending fields are read from the view model, where they were
        // stored before the IntentSender was posted.
        when (mediaStoreViewModel.pendingAction) {
            0 -> {
                if (SdkVersion.isAtLeastR()) {
                    mediaStoreViewModel.removePendingItem()
                    mediaStoreViewModel.selectedGroup.value?.apply {
                        //更新title
                        binding?.apply {
                            secondTextView.text = getString(bucketId) + "(${list.size})"
                            rootLayout.visibility =
                                if (list.isEmpty()) View.VISIBLE else View.INVISIBLE
                        }
                    }
                    // If pendingPosition is null, the title is refreshed but no row removal is
                    // announced to the adapter.
                    mediaStoreViewModel.pendingPosition?.apply {
                        mediaStoreAdapter.notifyItemRemoved(this)
                    }
                } else {
                    // Runs the single-item delete again through onItemDeleted, and only when both
                    // the stored item and its position are non-null.
                    mediaStoreViewModel.pendingItem?.let { media ->
                        mediaStoreViewModel.pendingPosition?.let { position ->
                            onItemDeleted(media, position)
                        }
                    }
                }
            }
            1 -> {
                if (SdkVersion.isAtLeastR()) {
                    mediaStoreViewModel.deletePendingItems()
                    // Used to leave selection mode. Which branch onBackPressed takes depends on
                    // the panel and busy state at that moment.
                    onBackPressed()
                } else {
                    // The selection list is captured here, before clearPending runs at the end of
                    // this method. The coroutine below uses that captured reference.
                    mediaStoreViewModel.pendingDeletes.value?.let {
                        mediaStoreViewModel.viewModelScope.launch {
                            // The progress dialog is created only if the fragment still has a
                            // context when the coroutine runs.
                            context?.let { context ->
                                val progressDialog = ProgressDialog(
                                    context
                                )
                                progressDialog.show()
                                mediaStoreViewModel.deleteItems(it, {
                                    onBackPressed()
                                }, {
                                    progressDialog.dismiss()
                                }, {
                                    Toast.makeText(
                                        context,
                                        R.string.operation_failed,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    progressDialog.dismiss()
                                })
                            }
                        }
                    }
                }
            }
            3 -> {
                // A rename needs all three stored values (item, position and new name). If any is
                // null, nothing is renamed.
                mediaStoreViewModel.pendingItem?.let { media ->
                    mediaStoreViewModel.pendingPosition?.let { position ->
                        mediaStoreViewModel.pendingName?.let { remark ->
                            onItemRenamed(remark, media, position)
                        }
                    }
                }
            }
        }
        // Values needed by the coroutines launched above are read into parameters and locals
        // before this call.
        mediaStoreViewModel.clearPending()
    }

    /**
     * The dialog is kept in the view model so onStop can cancel it. Nothing is shown when the
     * fragment has no context.
     */
    fun showDeleteDialog() {
        context?.also { context ->
            mediaStoreViewModel.dialog = (
                DialogHelper.INSTANCE.show(
                    context,
                    context.resources.getString(R.string.delete) + "?",
                    object : DialogHelper.Callback {
                        // dialog = null runs as soon as the delete is launched, not when it
                        // finishes. The first deleteItems callback leaves selection mode through
                        // onBackPressed. The other two both dismiss the progress dialog, and the
                        // last one shows a failure toast first.
                        override fun onConfirm() {
                            // The list read at confirm time is what deleteItems receives. A null
                            // pendingDeletes skips the delete, but the dialog reference is still
                            // cleared.
                            mediaStoreViewModel.pendingDeletes.value?.also { selectedList ->
                                mediaStoreViewModel.viewModelScope.launch {
                                    context.let { context ->
                                        val progressDialog = ProgressDialog(
                                            context
                                        )
                                        progressDialog.show()
                                        mediaStoreViewModel.deleteItems(
                                            selectedList,
                                            {
                                                onBackPressed()
                                            },
                                            {
                                                progressDialog.dismiss()
                                            },
                                            {
                                                Toast.makeText(
                                                    context,
                                                    R.string.operation_failed,
                                                    Toast.LENGTH_SHORT
                                                ).show()
                                                progressDialog.dismiss()
                                            }
                                        )
                                    }
                                }
                            }
                            mediaStoreViewModel.dialog = null
                        }

                        override fun onCancel() {
                            // Every way out of the dialog clears the reference, so onStop does not
                            // cancel a dialog that has already closed.
                            mediaStoreViewModel.dialog = null

                        }

                        override fun onDismiss() {
                            mediaStoreViewModel.dialog = null
                        }

                    })
            )
        }
    }

    /**
     * Renames the given media item and refreshes its row.
     */
    override fun onItemRenamed(title: String, item: MediaItem, position: Int) {
        // Called by the adapter and by handleStoreAction for action type 3. On success only the
        // renamed row is rebound, and the failure toast appears only while a context is attached.
        mediaStoreViewModel.viewModelScope.launch {
            mediaStoreViewModel.updateName(item, position, title, {
                mediaStoreAdapter.notifyItemChanged(position)
            }, {
                context?.let {
                    Toast.makeText(
                        it,
                        R.string.operation_failed,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            })
        }
    }

    private fun showArtsPanel() {
        // Ignores the call while another panel animation is running or when the view is gone.
        if (animating) return

        val binding = binding ?: return
        animating = true

        val animationSet = AnimationSet(true)
        // The panel slides down 200 px (from a y offset of -200 to 0) while fading from 0 to 1,
        // both over 500 ms. AnimationSet(true) makes the two parts share one interpolator.
        val translateAnimation = TranslateAnimation(
            0f,
            0f,
            -200f,
            0f
        )
        translateAnimation.duration = 500
        animationSet.addAnimation(translateAnimation)
        val alphaAnimation = AlphaAnimation(
            0f,
            1f
        )
        alphaAnimation.duration = 500
        animationSet.addAnimation(alphaAnimation)
        animationSet.setAnimationListener(
            FadeInListener(
                binding,
                alphaAnimation,
                this
            )
        )
        binding.recyclerView.startAnimation(animationSet)
        // Swaps the title's end drawable to the drop-up arrow as soon as the animation starts, not
        // when it ends.
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
            binding.secondTextView,
            null,
            null,
            AppCompatResources.getDrawable(
                binding.secondTextView.context,
                R.drawable.picker_drop_up
            ),
            null
        )
    }

    private fun hideArtsPanel() {
        // Mirrors showArtsPanel: slides up 200 px and fades from 1 to 0 over 500 ms. The views
        // stay visible until FadeOutListener hides them at the end.
        if (animating) return

        val binding = binding ?: return
        animating = true

        val animationSet = AnimationSet(true)
        val translateAnimation = TranslateAnimation(
            0f,
            0f,
            0f,
            -200f
        )
        translateAnimation.duration = 500
        animationSet.addAnimation(translateAnimation)
        val alphaAnimation = AlphaAnimation(
            1f,
            0f
        )
        alphaAnimation.duration = 500
        animationSet.addAnimation(alphaAnimation)
        animationSet.setAnimationListener(
            FadeOutListener(
                binding,
                alphaAnimation,
                this
            )
        )
        binding.recyclerView.startAnimation(animationSet)
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
            binding.secondTextView,
            null,
            null,
            AppCompatResources.getDrawable(
                binding.secondTextView.context,
                R.drawable.picker_drop_down
            ),
            null
        )
    }

    /**
     * Only closes the panel; the picked group is not read here.
     */
    override fun onItemSelected(art: MediaStoreViewModel.ItemGroup) {
        hideArtsPanel()
    }

    /**
     * Selection mode swaps the two title views and switches the toolbar between the gift item and
     * the delete and select-all items.
     */
    private fun updateSelectionTitle(binding: PageListBinding, selectionMode: Boolean) {
        binding.secondTextView.visibility = if (selectionMode) View.GONE else View.VISIBLE
        binding.firstTextView.visibility = if (selectionMode) View.VISIBLE else View.GONE
        binding.firstTextView.isSelected = selectionMode
        binding.toolbar.menu.findItem(R.id.action_gift).isVisible =
            !selectionMode
        // Runs after the gift item's visibility is set from selectionMode, so its own gift check
        // can change that visibility again.
        updateDeleteMenuItem()
        binding.toolbar.menu.findItem(R.id.store_delete).isVisible =
            selectionMode
        binding.toolbar.menu.findItem(R.id.store_select_all).isVisible =
            selectionMode
    }

    private fun updateSelectedCount(binding: PageListBinding, selectedList: MutableList<*>) {
        // The size is passed twice: once to pick the plural form and once as the format argument.
        // For example, 3 selected gives the plural form for 3, formatted with 3.
        binding.firstTextView.text =
            resources.getQuantityString(
                R.plurals.selected_count,
                selectedList.size,
                selectedList.size
            )
        val selectItem = binding.toolbar.menu.findItem(R.id.store_select_all)
        selectItem.icon = ContextCompat.getDrawable(
            requireContext(),
            if (selectedList.size >= (mediaStoreViewModel.selectedGroup.value?.list?.size ?: 0)) {
                R.drawable.ic_select_all_checked
            } else {
                R.drawable.ic_select_all_unchecked
            }
        )
    }

    private fun updateArtsTitle(binding: PageListBinding, art: MediaStoreViewModel.ItemGroup) {
        binding.secondTextView.text = getString(art.bucketId) + "(${art.list.size})"
        // Both lists are rebound in full, because the item rows and the group rows both depend on
        // which group is selected.
        mediaStoreAdapter.notifyDataSetChanged()
        artsSelectAdapter.notifyDataSetChanged()
        binding.rootLayout.visibility = if (art.list.isEmpty()) View.VISIBLE else View.INVISIBLE
    }

    private fun refreshArtsAdapter(list: List<*>) {
        artsSelectAdapter.notifyDataSetChanged()
    }

    private fun updateDeleteMenuItem() {
        // Returns early when there is no view, menu or activity. It touches only the action_gift
        // item, despite the method's name.
        val toolbar = binding?.toolbar ?: return
        val menu = toolbar.menu ?: return
        val activity = activity ?: return

        val giftItem = menu.findItem(R.id.action_gift)
        // The gift item is shown and wired to giftSwitchView only while GiftUtils.isGiftEnabled is
        // true and AdHelper.isGiftUnlocked is false; otherwise it is hidden.
        if (GiftUtils.isGiftEnabled(activity) && !AdHelper.isGiftUnlocked()) {
            giftItem.isVisible = true
            AdHelper.attachGiftView(activity, giftItem, giftSwitchView)
        } else {
            giftItem.isVisible = false
        }
    }

    private fun launchIntentSender(intentSender: IntentSender?) {
        intentSender?.apply {
            // The request wraps the sender with no fill-in intent or flags, and the result comes
            // back through onSenderResult.
            mediaSenderRequest.launch(
                IntentSenderRequest.Builder(this).build()
            )
        }
    }

    private fun onSenderResult(activityResult: ActivityResult) {
        // A result other than RESULT_OK, or any result below Q, leaves the pending fields as they
        // are, because clearPending is reached only through handleStoreAction.
        if (activityResult.resultCode == Activity.RESULT_OK) {
            if (SdkVersion.isAtLeastQ()) {
                handleStoreAction()
            }
        }
    }


    /**
     * AlphaAnimation listener when fading in.
     */
    private inner class FadeInListener(
        private val binding: PageListBinding,
        private val animation: AlphaAnimation,
        private val fragment: MediaStoreFragment
    ) : Animation.AnimationListener {
        /**
         * The views are made visible when the set starts so the fade-in is seen. The same
         * AlphaAnimation is started on divider so the backdrop fades with the list.
         */
        override fun onAnimationStart(animation: Animation) {
            binding.divider.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.VISIBLE
            binding.divider.startAnimation(this.animation)
        }

        override fun onAnimationEnd(animation: Animation) {
            // Lets the next show or hide call through, and the divider, now VISIBLE, marks the
            // panel as open.
            fragment.animating = false
        }

        override fun onAnimationRepeat(animation: Animation) {

        }
    }

    private inner class FadeOutListener(
        private val binding: PageListBinding,
        private val animation: AlphaAnimation,
        private val fragment: MediaStoreFragment
    ) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {
            // The divider fades out with the same alpha instance that runs inside the set on the
            // list.
            binding.divider.startAnimation(this.animation)
        }

        override fun onAnimationEnd(animation: Animation) {
            // Hiding both views only at the end keeps the fade visible, and the divider's
            // INVISIBLE state then marks the panel as closed for onClick and onBackPressed.
            binding.divider.visibility = View.INVISIBLE
            binding.recyclerView.visibility = View.INVISIBLE
            fragment.animating = false
        }

        override fun onAnimationRepeat(animation: Animation) {

        }
    }

}
