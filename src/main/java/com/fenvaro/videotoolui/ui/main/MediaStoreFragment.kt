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
import click.ClickUtils
import com.fenvaro.videotoolui.LifecycleAwareCallback
import com.fenvaro.videotoolui.MediaPermissionHelper
import app.ui.binding.PageListBinding
import decoration.MediaExploreItemDecoration
import app.dialog.DialogHelper
import app.dialog.ProgressDialog
import display.DimensionUtils
import kotlinx.coroutines.launch
import app.media.MediaItem
import net.fenvaro.android.xmlparser.utils.GiftUtils
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView
import permission.PermissionLauncherFactory
import promotion.PromotionManager
import resource.R
import util.Logger
import app.media3.SdkVersion
import viewmodel.ArtsViewModel
import app.feature.ui.MediaStoreViewModel

/**
 * This fragment lists the current group's media in secondRecyclerView and the groups in
 * recyclerView, which slides in as a panel. It supports selection mode with delete and select all,
 * as well as single delete and rename. It launches IntentSenders from the view model and handles
 * their result in handleStoreAction.
 */
class MediaStoreFragment : BaseEditorFragment(), Toolbar.OnMenuItemClickListener, View.OnClickListener, SelectableMediaAdapter.ItemActionListener, SelectionAdapter.SelectionListener {

    private var giftSwitchView: GiftSwitchView? = null
    private var binding: PageListBinding? = null
    private lateinit var mediaStoreAdapter: SelectableMediaAdapter
    private lateinit var artsSelectAdapter: SelectionAdapter

    private val mediaStoreViewModel: MediaStoreViewModel by activityViewModels()
    private val artsViewModel: ArtsViewModel by activityViewModels()
    private var animating: Boolean = false

    private lateinit var mediaSenderRequest: ActivityResultLauncher<IntentSenderRequest>

    companion object {
        private const val TAG = "MediaStoreFragment"
    }

    override fun k1(savedInstanceState: Bundle?) {
        super.k1(savedInstanceState)
        y2(true)
        mediaStoreViewModel.setPermissionLauncher(PermissionLauncherFactory.create(this))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Logger.d(TAG, " onCreateView ")
        k2()
        // The observers take the local binding as a parameter because this.binding is only
        // assigned after inflation. Both adapters are created before the currentArt observer,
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

                mediaStoreViewModel.selectionMode().observe(viewLifecycleOwner) {
                    updateSelectionTitle(this, it)
                }

                mediaStoreViewModel.selectedList().observe(viewLifecycleOwner) {
                    updateSelectedCount(this, it)
                }

                mediaStoreAdapter = SelectableMediaAdapter(
                    mediaStoreViewModel,
                    artsViewModel,
                    lifecycle,
                    this@MediaStoreFragment
                )
                this@apply.secondRecyclerView.adapter = mediaStoreAdapter
                this@apply.secondRecyclerView.layoutManager =
                    LinearLayoutManager(context, RecyclerView.VERTICAL, false)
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

                mediaStoreViewModel.currentArt().observe(viewLifecycleOwner) {
                    updateArtsTitle(this, it)
                }

                mediaStoreViewModel.arts().observe(viewLifecycleOwner) {
                    refreshArtsAdapter(it)
                }

                // This is inflated without a parent, so the gift view is not attached to this
                // layout. It is handed to PromotionManager.setupGiftItem and released in r1.
                giftSwitchView = LayoutInflater.from(requireContext())
                    .inflate(R.layout.layout_gift_switch, null)
                    .findViewById(R.id.gift_switch_view) as GiftSwitchView
            }
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.doOnPreDraw { J2() }

        // This is registered before the intentSender observer below, so mediaSenderRequest is
        // initialized by the time launchIntentSender uses it. Registering here is still before the
        // fragment is started, which the Activity Result API requires.
        mediaSenderRequest = registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult()
        ) { onSenderResult(it) }

        mediaStoreViewModel.intentSender().observe(viewLifecycleOwner) {
            launchIntentSender(it)
        }
    }

    /**
     * binding is set to null here, so every later handler that reads it through a null check does
     * nothing once the view is gone.
     */
    override fun r1() {
        super.r1()
        giftSwitchView?.release()
        giftSwitchView = null
        binding = null
    }

    private fun onNavigationClick(view: View) {
        if (ClickUtils.isFastClick(view)) return
        onBackPressed()
    }

    /**
     * A fast repeat click is dropped. Tapping the title opens the groups panel only while its
     * backdrop is hidden, and tapping the backdrop closes it only while it is shown.
     */
    override fun onClick(view: View?) {
        if (ClickUtils.isFastClick(view)) return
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
        return when (menuItem?.itemId) {
            // The confirm dialog is shown only for a non-empty selection; a null or empty list
            // gives a toast. Both ids return true so the toolbar treats them as handled.
            R.id.store_delete -> {
                mediaStoreViewModel.selectedList().value?.size?.takeIf { it > 0 }?.also {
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
            // value notifies selectedList observers. Every row of the group is then rebound with
            // payload "1".
            R.id.store_select_all -> {
                mediaStoreViewModel.currentArt().value?.items?.let {
                    mediaStoreViewModel.selectedList().value?.also { selectedList ->
                        if (it.size != selectedList.size) {
                            selectedList.clear()
                            val newList = ArrayList<MediaItem>()
                            newList.addAll(it)
                            mediaStoreViewModel.selectedList().value = newList
                            mediaStoreAdapter.notifyItemRangeChanged(
                                0,
                                mediaStoreViewModel.currentArt().value?.items?.size ?: 0,
                                "1"
                            )
                        } else {
                            selectedList.clear()
                            mediaStoreViewModel.selectedList().value = ArrayList()
                            mediaStoreAdapter.notifyItemRangeChanged(
                                0,
                                mediaStoreViewModel.currentArt().value?.items?.size ?: 0,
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

    override fun F1() {
        super.F1()
        updateDeleteMenuItem()
        artsViewModel.takeIf { it.needsReload() }?.also { artsViewModel ->
            artsViewModel.reload()
        }
    }

    /**
     * Cancels the pending dialog if it is showing and clears it.
     */
    override fun I1() {
        super.I1()
        if (mediaStoreViewModel.dialog()?.isShowing == true) {
            mediaStoreViewModel.dialog()?.cancel()
        }
        mediaStoreViewModel.setDialog(null)
    }

    override fun fragmentName() = TAG

    /**
     * Back is handled in three tiers. An open groups panel is closed first; otherwise selection
     * mode is left; only when neither applies does navigation go through MediaPermissionHelper,
     * with BackNavigationCallback doing navigateUp.
     */
    override fun onBackPressed() {
        if (binding?.divider?.visibility == View.VISIBLE) {
            hideArtsPanel()
        } else if (mediaStoreViewModel.selectionMode().value == true) {
            mediaStoreViewModel.selectionMode().value = false
            // The list is cleared in place and no new value is assigned, so the selectedList
            // observer is not notified here. notifyDataSetChanged redraws the rows.
            mediaStoreViewModel.selectedList().value?.clear()
            mediaStoreViewModel.currentArt().value?.apply {
                //更新title
                binding?.apply {
                    // This uses the same title and empty-state rule as updateArtsTitle.
                    secondTextView.text = getString(bucketId) + "(${items.size})"
                    rootLayout.visibility = if (items.isEmpty()) View.VISIBLE else View.INVISIBLE
                }
            }
            mediaStoreAdapter.notifyDataSetChanged()
        } else {
            requireActivity().apply {
                MediaPermissionHelper.request(
                    this,
                    mediaStoreViewModel.permissionLauncher(),
                    BackNavigationCallback(
                        fragment = this@MediaStoreFragment,
                        lifecycle = this@MediaStoreFragment.lifecycle
                    ),
                    artsViewModel.exitParams(
                        requireContext(),
                        artsViewModel.selectedBucket()
                    ),
                    false
                )
            }
        }
    }

    /**
     * Navigation happens only in runWhenResumed, tied to this fragment's lifecycle.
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
     * The coroutine runs in the view model's scope, so callbacks can arrive after the view is
     * gone. For that reason the title update goes through binding? and the error toast through
     * context?. The title is refreshed before the row is removed.
     */
    override fun onItemDelete(item: MediaItem, position: Int) {
        mediaStoreViewModel.viewModelScope.launch {
            mediaStoreViewModel.deleteItem(item, position, {
                mediaStoreViewModel.currentArt().value?.apply {
                    //更新title
                    binding?.apply {
                        secondTextView.text = getString(bucketId) + "(${items.size})"
                        rootLayout.visibility = if (items.isEmpty()) View.VISIBLE else View.INVISIBLE
                    }
                }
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
     * clearAction runs at the end for every type, including any other value.
     */
    @Suppress("UNCHECKED_CAST")
    fun handleStoreAction() {
        when (mediaStoreViewModel.actionType()) {
            0 -> {
                if (SdkVersion.isAtLeastR()) {
                    mediaStoreViewModel.onItemDeleted()
                    mediaStoreViewModel.currentArt().value?.apply {
                        //更新title
                        binding?.apply {
                            secondTextView.text = getString(bucketId) + "(${items.size})"
                            rootLayout.visibility =
                                if (items.isEmpty()) View.VISIBLE else View.INVISIBLE
                        }
                    }
                    mediaStoreViewModel.actionPosition()?.apply {
                        mediaStoreAdapter.notifyItemRemoved(this)
                    }
                } else {
                    mediaStoreViewModel.actionItem()?.let { media ->
                        mediaStoreViewModel.actionPosition()?.let { position ->
                            onItemDelete(media, position)
                        }
                    }
                }
            }
            1 -> {
                if (SdkVersion.isAtLeastR()) {
                    mediaStoreViewModel.onSelectedDeleted()
                    onBackPressed()
                } else {
                    // This is the same flow as the confirm dialog in showDeleteDialog: a progress
                    // dialog wraps deleteItems and is dismissed from either of its last two
                    // callbacks. Nothing is shown when context is null.
                    mediaStoreViewModel.selectedList().value?.let {
                        mediaStoreViewModel.viewModelScope.launch {
                            context?.let { context ->
                                val p = ProgressDialog(
                                    context
                                )
                                p.show()
                                mediaStoreViewModel.deleteItems(it, {
                                    onBackPressed()
                                }, {
                                    p.dismiss()
                                }, {
                                    Toast.makeText(
                                        context,
                                        R.string.operation_failed,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    p.dismiss()
                                })
                            }
                        }
                    }
                }
            }
            3 -> {
                mediaStoreViewModel.actionItem()?.let { media ->
                    mediaStoreViewModel.actionPosition()?.let { position ->
                        mediaStoreViewModel.actionTitle()?.let { remark ->
                            onItemRename(remark, media, position)
                        }
                    }
                }
            }
        }
        mediaStoreViewModel.clearAction()
    }

    fun showDeleteDialog() {
        context?.also { context ->
            mediaStoreViewModel.setDialog(
                DialogHelper.showConfirmDialog(
                    context,
                    context.resources.getString(R.string.delete) + "?",
                    object : DialogHelper.Callback {
                        // setDialog(null) runs as soon as the delete is launched, not when it
                        // finishes. The first deleteItems callback leaves selection mode through
                        // onBackPressed. The other two both dismiss the progress dialog, and the
                        // last one shows a failure toast first.
                        override fun onConfirm() {
                            mediaStoreViewModel.selectedList().value?.also { selectedList ->
                                mediaStoreViewModel.viewModelScope.launch {
                                    context.let { context ->
                                        val p = ProgressDialog(
                                            context
                                        )
                                        p.show()
                                        mediaStoreViewModel.deleteItems(
                                            selectedList,
                                            {
                                                onBackPressed()
                                            },
                                            {
                                                p.dismiss()
                                            },
                                            {
                                                Toast.makeText(
                                                    context,
                                                    R.string.operation_failed,
                                                    Toast.LENGTH_SHORT
                                                ).show()
                                                p.dismiss()
                                            }
                                        )
                                    }
                                }
                            }
                            mediaStoreViewModel.setDialog(null)
                        }

                        override fun onCancel() {
                            mediaStoreViewModel.setDialog(null)

                        }

                        override fun onDismiss() {
                            mediaStoreViewModel.setDialog(null)
                        }

                    })
            )
        }
    }

    /**
     * Renames the given media item and refreshes its row.
     */
    override fun onItemRename(title: String, item: MediaItem, position: Int) {
        mediaStoreViewModel.viewModelScope.launch {
            mediaStoreViewModel.renameItem(item, position, title, {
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

    /**
     * animating blocks a second show or hide until the running set ends. It is set only after the
     * binding check, so an early return never leaves it stuck. The list slides down 200 px and
     * fades in over 500 ms, and the arrow icon changes at once rather than at the end.
     */
    private fun showArtsPanel() {
        if (animating) return

        val binding = binding ?: return
        animating = true

        val animationSet = AnimationSet(true)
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
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
            binding.secondTextView,
            null,
            null,
            AppCompatResources.getDrawable(
                binding.secondTextView.context,
                R.drawable.ic_arrow_up
            ),
            null
        )
    }

    /**
     * This mirrors showArtsPanel: the list slides up 200 px and fades out over 500 ms. While a
     * show is still running, this returns without hiding.
     */
    private fun hideArtsPanel() {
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
                R.drawable.ic_arrow_down
            ),
            null
        )
    }

    /**
     * If the panel is still animating open, hideArtsPanel ignores this call and the panel stays
     * open.
     */
    override fun onArtSelected(art: MediaStoreViewModel.ItemGroup) {
        hideArtsPanel()
    }

    private fun updateSelectionTitle(binding: PageListBinding, selectionMode: Boolean) {
        binding.secondTextView.visibility = if (selectionMode) View.GONE else View.VISIBLE
        binding.firstTextView.visibility = if (selectionMode) View.VISIBLE else View.GONE
        binding.firstTextView.isSelected = selectionMode
        binding.toolbar.menu.findItem(R.id.action_gift).isVisible =
            !selectionMode
        // This runs after the selection-mode rule above, so the gift rule in updateDeleteMenuItem
        // decides the final action_gift visibility.
        updateDeleteMenuItem()
        binding.toolbar.menu.findItem(R.id.store_delete).isVisible =
            selectionMode
        binding.toolbar.menu.findItem(R.id.store_select_all).isVisible =
            selectionMode
    }

    private fun updateSelectedCount(binding: PageListBinding, selectedList: MutableList<*>) {
        binding.firstTextView.text =
            resources.getQuantityString(
                R.plurals.selected_count,
                0,
                selectedList.size
            )
        // The select-all icon is checked once the count reaches the group's item count: 5 of 5 is
        // checked, 4 of 5 is not. With no current group the target is 0, so any count shows
        // checked.
        val selectItem = binding.toolbar.menu.findItem(R.id.store_select_all)
        selectItem.icon = ContextCompat.getDrawable(
            requireContext(),
            if (selectedList.size >= (mediaStoreViewModel.currentArt().value?.items?.size ?: 0)) {
                R.drawable.ic_select_all_checked
            } else {
                R.drawable.ic_select_all_unchecked
            }
        )
    }

    /**
     * The title is the bucket string plus the count: a bucket label of "Camera" with 12 items
     * gives "Camera(12)". rootLayout is shown only when the group is empty.
     */
    private fun updateArtsTitle(binding: PageListBinding, art: MediaStoreViewModel.ItemGroup) {
        binding.secondTextView.text = getString(art.bucketId) + "(${art.items.size})"
        mediaStoreAdapter.notifyDataSetChanged()
        artsSelectAdapter.notifyDataSetChanged()
        binding.rootLayout.visibility = if (art.items.isEmpty()) View.VISIBLE else View.INVISIBLE
    }

    private fun refreshArtsAdapter(list: MutableList<*>) {
        artsSelectAdapter.notifyDataSetChanged()
    }

    /**
     * Only the action_gift item is changed here. It is shown while gifts are enabled and the user
     * is not premium, and hidden otherwise. The store_delete visibility is set in
     * updateSelectionTitle. This returns quietly when the binding, menu or activity is missing.
     */
    private fun updateDeleteMenuItem() {
        val toolbar = binding?.toolbar ?: return
        val menu = toolbar.menu ?: return
        val activity = activity ?: return

        val giftItem = menu.findItem(R.id.action_gift)
        if (GiftUtils.isGiftEnabled(activity) && !PromotionManager.isPremium()) {
            giftItem.isVisible = true
            PromotionManager.setupGiftItem(activity, giftItem, giftSwitchView)
        } else {
            giftItem.isVisible = false
        }
    }

    /**
     * A null sender from the view model is ignored.
     */
    private fun launchIntentSender(intentSender: IntentSender?) {
        intentSender?.apply {
            mediaSenderRequest.launch(
                IntentSenderRequest.Builder(this).build()
            )
        }
    }

    /**
     * Nothing is handled, and the stored action is not cleared, when the result is not RESULT_OK
     * or the device is below Q.
     */
    private fun onSenderResult(activityResult: ActivityResult) {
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
            binding.divider.startAnimation(this.animation)
        }

        /**
         * The views are hidden only at the end so the fade-out stays visible. INVISIBLE keeps
         * their layout space.
         */
        override fun onAnimationEnd(animation: Animation) {
            binding.divider.visibility = View.INVISIBLE
            binding.recyclerView.visibility = View.INVISIBLE
            fragment.animating = false
        }

        override fun onAnimationRepeat(animation: Animation) {

        }
    }

}
