/*
 * Lets the user browse device media by folder, collect a selection, search items by title, and
 * move on to an editor screen chosen by the editor's tool type code. Two activity-scoped view
 * models carry the state: MediaViewModel holds the current folder, the item map, the selection
 * list and the loading flag, and EditorViewModel holds the tool type, the minimum selection count
 * and the editor's own media item list. When the view is built, the selection is rebuilt from the
 * editor's list. Before a forward navigation, syncSelectionState writes the selection back to that
 * list. Every navigation runs inside MediaPermissionHelper.requestPermissionsFlow, through
 * LifecycleAwareCallback hooks. The folder overlay and the selected-items bar are animated, and
 * one shared flag stops two animations from overlapping.
 */
package com.fenvaro.videotoolui.ui.main

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.doOnPreDraw
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.media.MediaItem
import app.media.MediaViewModel
import app.ui.adapters.AlbumAdapter
import app.ui.adapters.FilterableListAdapter
import app.ui.adapters.ItemListAdapter
import app.ui.adapters.MediaListAdapter
import app.ui.binding.ClipListBinding
import base.BaseEditorFragment
import app.util.ClickUtils
import com.fenvaro.videotoolui.LifecycleAwareCallback
import com.fenvaro.videotoolui.MediaPermissionHelper
import decoration.MediaExploreItemDecoration
import app.dialog.DialogHelper
import app.dialog.PermissionDialogs
import util.DimensionUtils
import app.feature.ui.EditorViewModel
import java.io.File
import kotlinx.coroutines.launch
import app.feature.module.ModuleProviderLoader
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView
import permission.PermissionRequester
import permission.PermissionLauncherFactory
import app.res.LayoutRes
import app.res.ColorRes
import res.DrawableRes
import res.IdRes
import app.res.NavRes
import res.StringRes
import app.media3.TextHighlighter

/**
 * Every adapter created in onCreateView is given this fragment as its listener, so clicks from the
 * folder grid, the selected list, the album list and the search results all come back to the
 * overrides below.
 */
class MediaExploreFragment : BaseEditorFragment() , View.OnClickListener,
    MediaListAdapter.OnItemClickListener, ItemListAdapter.OnItemClickListener, AlbumAdapter.AlbumSelectListener,
    FilterableListAdapter.OnItemActionListener{
    /**
     * Both view models are scoped to the activity, so their state survives this fragment's view
     * being destroyed and recreated.
     */
    private val mediaViewModel: MediaViewModel by activityViewModels()
    private val exploreSettings: EditorViewModel by activityViewModels()


    /**
     * Non-null only between the end of onCreateView and onDestroyView; the methods that use `!!`
     * on it assume the view exists when they run.
     */
    private var binding: ClipListBinding? = null

    /**
     * These lateinit adapters are created in onCreateView; onStart and the item callbacks use
     * them, so they rely on a view having been built first.
     */
    private lateinit var mediaExploreAdapter: MediaListAdapter
    private lateinit var artsSelectAdapter: AlbumAdapter
    private lateinit var mediaExploreSearchAdapter: FilterableListAdapter
    private lateinit var exploreSelectedAdapter: ItemListAdapter
    /**
     * Kept as a field because its topSpace is changed after a permission result, unlike the other
     * decorations, which are created inline.
     */
    private lateinit var mediaExploreItemDecoration: MediaExploreItemDecoration

    /**
     * Inflated with no parent in onCreateView and released in onDestroyView, so it lives only as
     * long as the view.
     */
    private var giftSwitchView: GiftSwitchView? = null
    /**
     * Set in onCreate; every permission flow below returns early, or is skipped, when this is
     * null.
     */
    private var permissionLauncher: PermissionRequester? = null

    /**
     * Tracked so onPause can dismiss a dialog that is still open; each dialog callback clears it.
     */
    private var activeDialog: Dialog? = null

    /**
     * A shared guard for the four show/hide animations. A call made while any of them runs is
     * dropped, not queued. For example, tapping the folder selector during the 500 ms hide of the
     * selected bar does nothing.
     */
    private var animating = false
    /**
     * Result of the partial media access check. It decides whether the container view is shown and
     * whether the folder list gets a 50 dp top space or none.
     */
    private var hasStoragePermission = false

    /**
     * When either the provider or its module is null, this falls back to true, which selects the
     * animated empty-search view in setSwitchVisible.
     */
    private val useAnimatedSwitch: Boolean = ModuleProviderLoader.createProvider()?.getModule()?.isEnabled() ?: true
    /**
     * Returns quietly when the fragment is detached or the view is gone, so it is harmless to call
     * during teardown.
     */
    private fun hideSoftKeyboard() {
        val context = context?:return
        val editText = binding?.nameInput?:return

        val imm = context.getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager
        imm.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    private fun confirmSelection() {
        val limit = exploreSettings.minSelection
        // The `!!` relies on refreshSelectedItems having assigned a list in onCreateView.
        val list =  mediaViewModel.getListLiveData().value!!

        // minSelection is the minimum number of selected items needed to go on. Below it only a toast
        // is shown. For example, with a limit of 2 and one item selected, nothing navigates.
        if (list.size >= limit) {
            // Destination depends on the tool type code of the editor
            val actionId = when (exploreSettings.toolType) {
                // These four codes branch on the selection size. Exactly one item sets selected
                // index 0 and opens a single-item screen, choosing the edit variant when the
                // editor is standalone. Any other count sets index -1 and opens the default
                // destination.
                12544,
                12548,
                12549,
                12804-> {
                    val selectedList =  mediaViewModel.getListLiveData().value!!
                    if (selectedList.size == 1) {
                        exploreSettings.setSelectedIndex(0)
                        if(exploreSettings.isStandalone())IdRes.singleItemEditDestination else IdRes.singleItemDestination
                    } else {
                        exploreSettings.setSelectedIndex(-1)
                        IdRes.defaultDestination
                    }
                }

                12802,
                12803-> IdRes.alternateDestination

                else ->IdRes.defaultDestination
            }

            // Without a launcher, the method returns with no navigation and no toast.
            val launcher = permissionLauncher ?: return
            // Navigation is deferred into the permission flow's callback and uses the permissions
            // the tool type needs; shouldShow is true here, whereas the back-press flow passes
            // false.
            MediaPermissionHelper.requestPermissionsFlow(
                activity = requireActivity(),
                permissionsFlow = launcher,
                adCallback = object :
                    LifecycleAwareCallback(lifecycle) {
                    override fun beforeRun() {
                        // The selection is copied into the editor before the base callback runs,
                        // so the next screen reads the updated item list; the export screen reads
                        // the copies resetSelection makes of it.
                        syncSelectionState()
                        exploreSettings.resetSelection()
                        super.beforeRun()
                    }

                    override fun runWhenResumed() {
                        val navController = findNavController()
                        // runCatching swallows any exception from navigate, so a failed navigation
                        // leaves the user on this screen with no message.
                        runCatching {
                            navController.navigate(
                                actionId,
                                null,
                                NavOptions.Builder()
                                    .setEnterAnim(NavRes.enterAnim)
                                    .setExitAnim(NavRes.exitAnim)
                                    .setPopEnterAnim(NavRes.popEnterAnim)
                                    .setPopExitAnim(NavRes.popExitAnim)
                                    .build()
                            )
                        }
                    }
                },
                permissions = exploreSettings.getPermissionsForTool(
                    requireContext(),
                    exploreSettings.toolType
                ),
                shouldShow = true
            )
        } else {
            // Skipped when detached. For example, with a limit of 3 and one item selected, the
            // toast text is built from the number 3 and the media type name string.
            context?.also { ctx ->
                Toast.makeText(
                    ctx,
                    ctx.getString(
                        StringRes.minSelectionHint,
                        limit,
                        ctx.getString(StringRes.mediaTypeName)
                    ),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Removes the tapped item from the selection, then rebinds that item's row in the folder list
     * and in the search results so their selected marks clear.
     */
    override fun onItemClick(model: MediaItem) {
        val listLiveData = mediaViewModel.getListLiveData()
        // A new list is built and assigned rather than changing the old one in place, so the
        // LiveData emits a new value to its observers. A null value stays null.
        listLiveData.value = listLiveData.value?.toMutableList()?.apply {
            remove(model)
        }

        val folder = mediaViewModel.getFolderLiveData().value
        // indexOf gives -1 when the item is not in the current folder, for example after switching
        // folders; that case is skipped instead of notifying a bad position.
        folder?.list?.indexOf(model)?.takeIf { it != -1 }?.let { index ->
            mediaExploreAdapter.notifyItemChanged(index, "selected_change")
        }

        mediaExploreSearchAdapter.refreshSelection(model)
    }

    /**
     * Only the folder row is rebound here. The selection list and the search results are not
     * touched by this callback.
     */
    override fun onItemChecked(model: MediaItem) {
        val folder = mediaViewModel.getFolderLiveData().value
        folder?.list?.indexOf(model)?.takeIf { it != -1 }?.let { index ->
            mediaExploreAdapter.notifyItemChanged(index, "selected_change")
        }
    }

    /**
     * Rebinds every row of both lists on each start, so their selected marks match the current
     * selection list.
     */
    override fun onStart() {
        super.onStart()
        mediaExploreAdapter.notifyDataSetChanged()
        mediaExploreSearchAdapter.notifyDataSetChanged()

        // panelLeft is hidden in onCreateView when loading was not true, so this choice between
        // the two ad calls follows that state.
        if (binding!!.panelLeft.visibility == View.VISIBLE) {
            exploreSettings.showAdForType(0, true)
        }else{
            exploreSettings.showAdForType(2, false)
        }
    }

    override fun onResume() {
        super.onResume()

        if (binding!!.panelLeft.visibility == View.VISIBLE) {
            // Paired with onPause, which puts back the default navigation bar color under the same
            // visibility condition.
            requireActivity().window.navigationBarColor = resources.getColor(ColorRes.selectedBarNavigationColor)
        }
    }

    override fun onPause() {
        super.onPause()
        if (binding!!.panelLeft.visibility == View.VISIBLE) {
            requireActivity().window.navigationBarColor = resources.getColor(ColorRes.defaultNavigationColor)
        }

        // A dialog left showing is dismissed on pause, so it does not outlive the screen.
        activeDialog?.let { dialog ->
            if (dialog.isShowing) dialog.dismiss()
        }

        activeDialog = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Ends the postponeEnterTransition begun in onCreateView once the first frame is about to
        // draw. Without this, the enter transition would stay postponed.
        view.doOnPreDraw {
            startPostponedEnterTransition()
        }

        // A TextView only scrolls a marquee while it is selected.
        binding!!.titleLabel.isSelected = true
        super.onViewCreated(view, savedInstanceState)
    }

    override fun getScreenName(): String {
        return "MediaExploreFragment"
    }

    /**
     * Back closes one layer at a time: first the folder overlay, then the selected bar, then
     * search mode. Each step returns, so only a press with none of them open reaches navigateUp.
     */
    override fun onBackPressed() {
        binding?.apply {
            when {
                divider.isVisible -> { hideSearchOverlay(); return }
                gap.isVisible      -> { hideSelectedBar();    return }
                overlay.isVisible  -> { setSearchMode(false); return }
            }
        }

        // Leaving also goes through the permission flow, with shouldShow false. If there is no
        // launcher, back does nothing at this point.
        permissionLauncher?.let { launcher ->
            MediaPermissionHelper.requestPermissionsFlow(
                activity = requireActivity(),
                permissionsFlow = launcher,
                adCallback = object : LifecycleAwareCallback(lifecycle) {
                    override fun runWhenResumed() {
                        val navController = findNavController()
                        runCatching { navController.navigateUp() }
                    }
                },
                permissions = exploreSettings.getPermissionsForTool(requireContext(), exploreSettings.toolType),
                shouldShow = false
            )
        }
    }

    /**
     * A tap in the search results clears the query, then takes the same path as picking an item
     * from the folder list.
     */
    override fun onItemClicked(model: MediaItem) {
        binding?.apply {
            nameInput.setText("")
            nameInput.clearFocus()
        }
        onItemPicked(model)

    }

    /**
     * Only closes the folder overlay; the title and the rows are updated by the folder LiveData
     * observer when its value changes.
     */
    override fun onAlbumSelected(folder: MediaViewModel.Folder) {
        hideSearchOverlay()
    }

    private fun showClearDialog() {
        val message = getString(StringRes.clearSelectedMessage)

        val dialog = DialogHelper.INSTANCE.show(
            requireContext(),
            message,
            object : DialogHelper.Callback {
                override fun onConfirm() {
                    // The old list is read before it is replaced, so the rows of the items that
                    // were selected can still be found and rebound.
                    val list =  mediaViewModel.getListLiveData().value
                    // The empty list is assigned before the rebinds, so each rebound row already
                    // reads the cleared selection.
                    mediaViewModel.getListLiveData().value = mutableListOf()
                    list?.forEach { model ->

                        val folder = mediaViewModel.getFolderLiveData().value

                        folder?.list?.indexOf(model)?.takeIf { it != -1 }?.let { index ->
                            mediaExploreAdapter.notifyItemChanged(index, "selected_change")
                        }


                        mediaExploreSearchAdapter.refreshSelection(model)

                    }
                    activeDialog = null

                }

                override fun onCancel() {
                    activeDialog = null
                }

                override fun onDismiss() {
                    activeDialog = null
                }
            }
        )

        // Stored before being shown, so a pause while the dialog is open can dismiss it.
        activeDialog = dialog
        dialog!!.show()
    }

    /**
     * The album list slides down from a 200 px upward offset and fades in over 500 ms, with the
     * divider fading in alongside it. The title's arrow switches to the up arrow.
     */
    private fun showSearchOverlay() {
        if (animating) return
        binding?.let { binding ->
            animating = true

            val localAnim = TranslateAnimation(0f, 0f, -200f, 0f).also { it.duration = 500 }
            val alphaAnim = AlphaAnimation(0f, 1f).also { it.duration = 500 }
            val animSet    = AnimationSet(true).apply {
                addAnimation(localAnim)
                addAnimation(alphaAnim)
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {
                        // The views are made visible when the animation starts; a view animation
                        // does not change visibility by itself.
                        binding.divider.isVisible = true
                        binding.list.isVisible = true
                        binding.divider.startAnimation(alphaAnim)
                    }
                    override fun onAnimationEnd(animation: Animation?) {
                        animating = false
                    }
                    override fun onAnimationRepeat(animation: Animation?) { }
                })
            }
            binding.list.startAnimation(animSet)
            binding.titleLabel.run {
                TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    this,
                    null,
                    null,
                    AppCompatResources.getDrawable(context, DrawableRes.dropUpArrow),
                    null
                )
            }
        }

    }

    /**
     * The selected bar slides 200 px down and fades out over 500 ms. The views are hidden only
     * when the animation ends, so they stay on screen while it plays.
     */
    private fun hideSelectedBar() {
        if (animating) return
        binding?.apply {
            animating = true
            val endAnim = TranslateAnimation(0f, 0f, 0f, 200f).also { it.duration = 500 }
            val alphaAnim = AlphaAnimation(1f, 0f).also { it.duration = 500 }
            val endSet = AnimationSet(true).apply {
                addAnimation(endAnim)
                addAnimation(alphaAnim)
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) { gap.startAnimation(alphaAnim) }
                    override fun onAnimationEnd(animation: Animation?) {
                        gap.isInvisible = true
                        panelRight.isInvisible = true
                        animating = false
                    }

                    override fun onAnimationRepeat(animation: Animation?) {}
                })
            }
            panelRight.startAnimation(endSet)
        }
    }

    /**
     * Runs only when the loading flag is exactly false; true or null does nothing.
     */
    override fun onItemPicked(model: MediaItem) {
        if(mediaViewModel.getLoadingLiveData().value == false){
            val launcher = permissionLauncher ?: return
            MediaPermissionHelper.requestPermissionsFlow(
                activity = requireActivity(),
                permissionsFlow = launcher,
                adCallback = object :
                    LifecycleAwareCallback(lifecycle){
                    // The selection is written to the editor's list even for tool types that have
                    // no destination below, in which case only this sync happens.
                    override fun beforeRun() {
                        syncSelectionState()
                        super.beforeRun()
                    }

                    override fun runWhenResumed() {
                        // Only some tool type codes open a tool directly from a single item
                        val destination: Int? = when (exploreSettings.toolType) {
                            12545 -> IdRes.singleItemEditDestination
                            12801 -> IdRes.quickToolDestination
                            12551 -> IdRes.directToolDestination
                            12552, 12553 -> IdRes.singleItemEditDestination
                            else -> null
                        }
                        // Before navigating, the search text, focus and keyboard are cleared, so
                        // this screen is left in a neutral state.
                        destination?.let { id ->
                            binding?.apply {
                                nameInput.text?.clear()
                                nameInput.clearFocus()
                            }
                            hideSoftKeyboard()
                            val navController = findNavController()
                            runCatching {
                                navController.navigate(
                                    id,
                                    null,
                                    NavOptions.Builder()
                                        .setEnterAnim(NavRes.enterAnim)
                                        .setExitAnim(NavRes.exitAnim)
                                        .setPopEnterAnim(NavRes.popEnterAnim)
                                        .setPopExitAnim(NavRes.popExitAnim)
                                        .build(),
                                )
                            }
                        }
                    }
                },
                permissions = exploreSettings.getPermissionsForTool(requireContext(), exploreSettings.toolType),
                shouldShow = true
            )
        }
    }

    /**
     * Mirror of showSearchOverlay. The list and divider slide up and fade out, and they are set
     * invisible only at the end. The title arrow returns to the down arrow.
     */
    private fun hideSearchOverlay() {
        if (animating) return
        binding?.let { binding ->
            animating = true
            val endAnim = TranslateAnimation(0f, 0f, 0f, -200f).apply { duration = 500 }
            val alphaAnim = AlphaAnimation(1f, 0f).apply { duration = 500 }

            val endSet = AnimationSet(true).apply {
                addAnimation(endAnim)
                addAnimation(alphaAnim)
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {
                        binding.divider.startAnimation(alphaAnim)
                    }
                    override fun onAnimationEnd(animation: Animation?) {
                        binding.divider.isInvisible = true
                        binding.list.isInvisible = true
                        animating = false
                    }
                    override fun onAnimationRepeat(animation: Animation?) { }
                })
            }
            binding.list.startAnimation(endSet)
            binding.titleLabel.run {
                TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    this,
                    null,
                    null,
                    AppCompatResources.getDrawable(context, DrawableRes.dropDownArrow),
                    null
                )
            }
        }

    }

    /**
     * Mirror of hideSelectedBar. The bar slides up from a 200 px downward offset while fading in.
     * The bar and gap are made visible at the start of the animation.
     */
    private fun showSelectedBar() {
        if (animating) return
        binding?.apply {
            animating = true
            val endAnim = TranslateAnimation(0f, 0f, 200f, 0f).also { it.duration = 500 }
            val alphaAnim = AlphaAnimation(0f, 1f).also { it.duration = 500 }
            val animSet = AnimationSet(true).apply {
                addAnimation(endAnim)
                addAnimation(alphaAnim)
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {
                        gap.isVisible = true
                        panelRight.isVisible = true
                        gap.startAnimation(alphaAnim)
                    }
                    override fun onAnimationEnd(animation: Animation?) {
                        animating = false
                    }
                    override fun onAnimationRepeat(animation: Animation?) {

                    }
                })
            }
            panelRight.startAnimation(animSet)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Created once per fragment instance, not per view, so it survives view recreation.
        permissionLauncher = PermissionLauncherFactory.create(this)
        // Read once here; after that it is updated only by the permission result paths in onClick
        // and requestMediaPermissions.
        hasStoragePermission = MediaPermissionHelper.hasPartialMediaAccess(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The selection is rebuilt from the editor's list before any adapter or observer binds, so
        // the first bind shows the right marks.
        refreshSelectedItems()
        postponeEnterTransition()
        val binding = ClipListBinding.inflate(inflater, container, false).apply {

            // The container is shown only with partial media access and a non-audio tool.
            // Otherwise it keeps its layout default.
            if (hasStoragePermission && !exploreSettings.isAudioTool()) this.container.isVisible = true

            lifecycleOwner = viewLifecycleOwner
            setClickHandler(this@MediaExploreFragment)
            setViewModel(mediaViewModel)

            toolbar.isActivated = true
            // isFastClick drops rapid repeat taps, so one quick double tap cannot trigger two back
            // steps.
            toolbar.setNavigationOnClickListener { view ->
                if (ClickUtils.isFastClick(view)) return@setNavigationOnClickListener
                onBackPressed()
            }

            mediaExploreSearchAdapter = FilterableListAdapter(mediaViewModel, this@MediaExploreFragment)
            effectList.run {
                adapter = mediaExploreSearchAdapter
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                addItemDecoration(MediaExploreItemDecoration(0, DimensionUtils.dpToPx(requireContext(), 4f)))
                // Any scroll of the search results while search mode is open drops focus and hides
                // the keyboard.
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)

                        if (this@apply.overlay.isVisible){
                            nameInput.clearFocus()
                            hideSoftKeyboard()
                        }
                    }
                })
            }
            previewIcon.setOnClickListener(this@MediaExploreFragment)
            subtitle.setOnClickListener(this@MediaExploreFragment)
            leftLabel.setOnClickListener(this@MediaExploreFragment)

            mediaExploreAdapter = MediaListAdapter(mediaViewModel, exploreSettings, lifecycle,this@MediaExploreFragment)

            // The folder list gets a 50 dp top space when partial access is granted and 0
            // otherwise; onClick updates this after a permission result.
            mediaExploreItemDecoration = MediaExploreItemDecoration(0, DimensionUtils.dpToPx(requireContext(), 4f), if(hasStoragePermission) DimensionUtils.dpToPx(requireContext(), 50f) else 0)
            secondList.run {
                adapter = mediaExploreAdapter
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                addItemDecoration(mediaExploreItemDecoration)
            }
            exploreSelectedAdapter = ItemListAdapter(mediaViewModel,this@MediaExploreFragment)
            thumbList.run {
                adapter = exploreSelectedAdapter
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                addItemDecoration(MediaExploreItemDecoration(0, DimensionUtils.dpToPx(requireContext(), 4f)))
            }

            artsSelectAdapter = AlbumAdapter(mediaViewModel, this@MediaExploreFragment)

            list.run {
                adapter = artsSelectAdapter
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                addItemDecoration(MediaExploreItemDecoration(0, DimensionUtils.dpToPx(requireContext(), 7f)))
            }
            // The title shows the folder's last path part and its item count. For example,
            // "/storage/DCIM/Camera" with 12 items gives "Camera(12)". A title with no separator
            // is used whole.
            mediaViewModel.getFolderLiveData().observe(viewLifecycleOwner){
                titleLabel.text = "${it.dirTitle.substringAfterLast(File.separatorChar)}(${it.list.size})"

                mediaExploreAdapter.notifyDataSetChanged()
                secondList.invalidateItemDecorations()
                artsSelectAdapter.notifyDataSetChanged()
                // The footer is shown only for an empty folder.
                footer.visibility = if(it.list.isEmpty()) View.VISIBLE else View.GONE

                // After the refresh completes, the folder list and the selected list are rebound a
                // second time.
                mediaViewModel.refresh {
                    mediaExploreAdapter.notifyDataSetChanged()
                    exploreSelectedAdapter.notifyDataSetChanged()
                }
            }
            // The selection observer is attached only when loading is true at this moment.
            // Otherwise the confirm button and both selection panels are hidden and stay
            // unobserved for this view.
            if(mediaViewModel.getLoadingLiveData().value == true){
                mediaViewModel.getListLiveData().observe(viewLifecycleOwner){
                    exploreSelectedAdapter.notifyDataSetChanged()
                    subtitle.apply {
                        // Confirm is enabled once the selection reaches minSelection. For example, with
                        // 2 needed, one item keeps it disabled.
                        if(it.size >= exploreSettings.minSelection){
                            isEnabled = true
                            background = AppCompatResources.getDrawable(requireContext(), DrawableRes.confirmEnabledBackground)
                        }else{
                            isEnabled = false
                            background = AppCompatResources.getDrawable(requireContext(), DrawableRes.confirmDisabledBackground)
                        }
                    }
                    // durationText's selected state drives panelLeft's enabled state and the
                    // icon's visibility. An empty selection turns all three off.
                    durationText.isSelected = it.isNotEmpty()
                    panelLeft.isEnabled = durationText.isSelected
                    icon.isVisible = durationText.isSelected
                    // Emptying the selection while the bar is open closes it through the normal
                    // hide animation.
                    if(it.isEmpty() && panelRight.isVisible){
                        hideSelectedBar()
                    }
                }

            }else{
                subtitle.isVisible = false
                panelLeft.isVisible = false
                panelRight.isVisible = false
            }

            // Inflated with no parent; only the switch view is kept.
            giftSwitchView = LayoutInflater.from(requireContext())
                .inflate(LayoutRes.giftSwitchLayout, null)
                .findViewById(IdRes.giftSwitch)

            nameInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // An empty query hides undoButton with INVISIBLE rather than GONE, so the
                    // layout keeps its space.
                    s?.toString()?.let { email ->
                        undoButton.visibility = if (email.isNotEmpty()) View.VISIBLE else View.INVISIBLE
                        // Filtering runs in the view model's scope, not the view's. Each text
                        // change starts its own coroutine.
                        mediaViewModel.viewModelScope.launch {
                            val newKeyword = TextHighlighter.normalizeKeyword(email)
                            val listData =
                                mediaViewModel.filterByTitle(newKeyword)

                            // The results are posted to effectList, so the adapter is updated on
                            // the main thread after the current frame work.
                            effectList.post {
                                mediaExploreSearchAdapter.apply {
                                    filterText = newKeyword
                                    setItems(listData)
                                }
                            }
                            // The empty-result view is shown exactly when the filtered list is
                            // empty.
                            setSwitchVisible(listData.isEmpty())
                        }
                    }
                }

            })
        }

        // The field is assigned only after setup, so any method that reads it during setup sees
        // null and does nothing.
        this.binding = binding
        return binding.root
    }

    override fun onClick(v: View?) {
        // Drops rapid repeat taps before looking at the view id.
        if (ClickUtils.isFastClick(v)) return
        val viewId = v?.id ?: return

        when (viewId) {
            IdRes.dirSelector -> {
                // Guarded on visibility, so tapping the selector while the overlay is open does
                // not restart the show animation.
                if (binding?.list?.isVisible == true) return
                showSearchOverlay()
            }
            IdRes.selectedBarOpen -> {
                if (binding?.panelRight?.isVisible == true) return
                showSelectedBar()
            }
            IdRes.dirDropArea -> {
                if (binding?.list?.isVisible == true) hideSearchOverlay()
            }
            IdRes.searchButton -> {
                setSearchMode(true)
            }
            IdRes.confirmButton -> {
                // The query is cleared before confirming, so leaving this screen does not keep
                // search text.
                binding?.nameInput?.text?.clear()
                confirmSelection()
            }
            IdRes.selectedDropArea, IdRes.selectedBarClose, IdRes.selectedBarCollapse -> {
                if (binding?.panelRight?.isVisible == true) hideSelectedBar()
            }
            IdRes.clearSelectedButton -> {
                showClearDialog()
            }
            IdRes.searchCancelButton -> {
                setSearchMode(false)
            }
            IdRes.searchClearButton -> {
                binding?.run {
                    nameInput.setText("")
                    nameInput.clearFocus()
                }
            }
            IdRes.morePermissionButton -> {
                // When a rationale should be shown, a choice dialog offers the settings path or a
                // direct request. Otherwise the request is made directly.
                permissionLauncher?.let { dialogState ->
                    if (MediaPermissionHelper.shouldShowMediaRationale(requireActivity())) {
                        PermissionDialogs.showChoiceDialog(requireActivity(), false) { useSettings ->
                            if (useSettings) {
                                // On the settings path, the access state, the folder list's top
                                // space and the container's visibility are recomputed from the
                                // result, then the media is reloaded.
                                MediaPermissionHelper.observeActivityResult(dialogState) { _ ->
                                    hasStoragePermission =
                                        MediaPermissionHelper.hasPartialMediaAccess(requireContext())
                                    mediaExploreItemDecoration.topSpace =
                                        if (hasStoragePermission) DimensionUtils.dpToPx(requireContext(), 50f) else 0
                                    // The `!!` assumes the view still exists when the result
                                    // arrives.
                                    binding!!.container.visibility =
                                        if (hasStoragePermission) View.VISIBLE else View.GONE
                                    mediaViewModel.reload()
                                }
                            } else {
                                requestMediaPermissions(dialogState)
                            }
                        }
                    } else {
                        requestMediaPermissions(dialogState)
                    }
                }
            }
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // The switch view is released and dropped with the view. The adapters stay assigned until
        // the next onCreateView replaces them.
        giftSwitchView?.release()
        giftSwitchView = null
        binding = null
    }

    /**
     * Maps each item in the editor's list, by its key, to the view model's own item instance,
     * keeping the editor's order. Keys missing from the map are dropped. For example, three editor
     * items with one key absent give a selection of two.
     */
    private fun refreshSelectedItems() {
        val newSelectedList = mutableListOf<MediaItem>()
        val imageAdapterMap = mediaViewModel.getItemMap()

        exploreSettings.mediaItems.value?.forEach {
            imageAdapterMap[it.key]?.let { oldItem -> newSelectedList.add(oldItem) }
        }
        mediaViewModel.getListLiveData().value = newSelectedList
    }

    /**
     * Requests the three visual media permissions; READ_MEDIA_VISUAL_USER_SELECTED is the platform
     * permission for access limited to photos and videos the user picked.
     */
    private fun requestMediaPermissions(launcher: PermissionRequester) {
        MediaPermissionHelper.requestPermissionsFlow(
            activity = requireActivity(),
            permissionsFlow = launcher,
            adCallback = object :
                LifecycleAwareCallback(lifecycle) {
                override fun beforeRun() {
                    hasStoragePermission =
                        MediaPermissionHelper
                            .hasPartialMediaAccess(requireContext())
                    // This path only hides the container when access is missing; it never shows it
                    // again.
                    if (!hasStoragePermission)
                        binding?.container?.visibility = View.GONE
                    super.beforeRun()
                }
                override fun runWhenResumed() {
                    // Media is reloaded once the screen is resumed, so the folder list reflects
                    // whatever access now exists.
                    mediaViewModel.reload()
                }
            },
            permissions = arrayOf(
                Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
            ),
            shouldShow = false
        )
    }

    /**
     * Rebuilds the editor's list in selection order. An item the editor already has contributes a
     * copy of the editor's version. A new item is copied from the selection and given the editor's
     * state. Items no longer selected are dropped. For example, with the editor holding A and the
     * selection being A then B, the result is a copy of the editor's A followed by a new B.
     */
    private fun syncSelectionState() {
        val newSelected = mutableListOf<MediaItem>()
        // Keyed by id; if two editor items share an id, the later one wins.
        val exploreMap = LinkedHashMap<Any, MediaItem>().apply {
            exploreSettings.mediaItems.value?.forEach { put(it.id, it) }
        }

        mediaViewModel.getListLiveData().value?.forEach { media ->
            val model = exploreMap[media.id]
            if(model == null){
                val item = media.copy().apply {
                    exploreSettings.applyStateToItem(this)
                }
                newSelected.add(item)

            }else{
                newSelected.add(model.copy())

            }
        }

        exploreSettings.mediaItems.value = newSelected
    }

    /**
     * Uses the activity's input service and does nothing when detached or when the view is gone.
     */
    private fun showKeyboard() {
        binding?.nameInput?.let { editText ->
            (activity?.getSystemService(
                Context.INPUT_METHOD_SERVICE
            ) as InputMethodManager?)?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    /**
     * Switches between the animated empty view and the plain empty text, depending on
     * useAnimatedSwitch. The animation is paused, not just hidden, when it is turned off.
     */
    fun setSwitchVisible(isVisible: Boolean) {
        binding?.apply {
            if (useAnimatedSwitch) {
                if (isVisible) {
                    animation.isVisible = true
                    animation.playAnimation()
                } else {
                    animation.isInvisible = true
                    animation.pauseAnimation()
                }
            } else {
                emptyText.isInvisible = !isVisible
            }
        }
    }

    /**
     * Entering search mode hides the container when access is granted, shows the overlay, fills
     * the results with every item under an empty filter, then focuses the input and opens the
     * keyboard. Leaving reverses this: the query, the focus, the empty view and the keyboard are
     * cleared before the overlay is hidden.
     */
    private fun setSearchMode(next: Boolean) {
        binding?.apply {
            if (next) {
                if(hasStoragePermission){
                    container.isVisible = false
                }
                overlay.isVisible = true
                mediaExploreSearchAdapter.filterText = ""
                mediaExploreSearchAdapter.setItems(mediaViewModel.getItems())

                nameInput.requestFocus()
                showKeyboard()
            } else {
                if(hasStoragePermission){
                    container.isVisible = true
                }
                nameInput.text?.clear()
                nameInput.clearFocus()
                setSwitchVisible(false)
                hideSoftKeyboard()

                overlay.isInvisible = true
            }
        }
    }

    companion object

}
