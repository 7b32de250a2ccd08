/*
 * Lets the user trim a media item to a time range, name the output and, for one feature type,
 * choose a frame rate and scale while previewing it in a player. onCreate copies the
 * activity-shared selection into a fragment-scoped ClipViewModel, so edits land on that copy until
 * checkOutputName writes them back with copyFrom. Range-slider drag callbacks and player state and
 * progress callbacks keep the start and end times, the labels and the playback position in step.
 * The draggingState field remembers the last drag mode, so player progress does not move the seek
 * thumb during a drag. The confirm menu item validates the name, runs the media permission flow
 * and navigates to export or processing, and the player is built lazily on bind and released with
 * the view.
 */
package com.fenvaro.videotoolui.ui.main

import permission.PermissionLauncherFactory

import app.timeline.DragMode

import app.media.cache.MediaConfig

import app.media.MediaItem
import app.media.VideoItem

import app.audio.EditorPlayer
import app.audio.MusicPlayer

import app.ui.binding.RangeEditorBinding

import app.ui.adapters.IntOptionAdapter

import app.util.ClickUtils
import util.ClipUtils
import app.util.FloatFormat

import base.BaseEditorFragment

import app.feature.ui.ClipViewModel
import app.feature.ui.EditorViewModel

import app.media3.DurationFormat
import app.media3.FileUtils
import app.media3.Logger

import util.DimensionUtils

import decoration.MediaExploreItemDecoration

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.SeekBar
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.math.MathUtils
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager

import com.fenvaro.timeline.rangeview.RangeMaxSelectedThumbView
import com.fenvaro.timeline.rangeview.RangeSliderView
import com.fenvaro.videotoolui.LifecycleAwareCallback
import com.fenvaro.videotoolui.MediaPermissionHelper
import com.fenvaro.videotoolui.R
import com.fenvaro.videotoolui.ui.view.ControlView

import kotlin.math.abs

/**
 * Implements every listener itself, so the binding, range view, control view and player all call
 * back into this one object and share the fields below.
 */
class VideoGifFragment : BaseEditorFragment(),
    View.OnClickListener,
    TextWatcher,
    RangeSliderView.RangeDraggingChangeListener,
    Toolbar.OnMenuItemClickListener,
    ControlView.PlayingListener,
    MusicPlayer.PlaybackListener,
    RangeMaxSelectedThumbView.OnMaxSelectedListener {

    /**
     * Shared with the activity: holds the feature type code, the media list, the current selection
     * and the frame rate and speed settings read by setupViews.
     */
    private val editorModel: EditorViewModel by activityViewModels()
    /**
     * Fragment-scoped: holds the working copy of the media item, the permission launcher and the
     * dialogs that onStop dismisses.
     */
    private val gifModel: ClipViewModel by viewModels()

    /**
     * Set at the end of onCreateView and cleared in onDestroyView; callbacks read it with ?. or ?:
     * return, so any that arrive without a view do nothing.
     */
    private var _binding: RangeEditorBinding? = null
    /**
     * Created by initPlayer on the first bind and set back to null by releasePlayer.
     */
    private var player: MusicPlayer? = null
    /**
     * Mirrors the last state reported to onPlayStateChanged; onProgress ignores ticks while it is
     * false, and the drag handlers use it to decide whether to seek.
     */
    private var playing = false
    /**
     * Starts as NO_DRAGGING; onPlayStateChanged and onProgress move the seek thumb only while it
     * still equals NO_DRAGGING.
     */
    private var draggingState: DragMode? = DragMode.NO_DRAGGING


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Made in onCreate, before the view exists, so the confirm and back flows can pass it to
        // the permission helper.
        gifModel.launcher = PermissionLauncherFactory.create(this)
        // Feature types are grouped by how the media to edit is picked
        when (editorModel.toolType) {
            12544, 12548, 12549, 12804 -> {
                // For this group, index 0 makes the first list entry the selection; this assumes
                // mediaItems is non-null and non-empty, or the !! and [0] throw.
                if (editorModel.selectedIndex == 0){
                    editorModel.selectedLiveData.value = editorModel.mediaItems.value!![0]
                    // The working copy is always a copy(), so trimming and renaming do not touch
                    // the shared item until confirmation.
                    gifModel.mediaItem.value = editorModel.selectedLiveData.value?.copy()
                }else{
                    editorModel.selectedLiveData.value?.let {
                        gifModel.mediaItem.value = it.copy()
                    }
                }
            }
            12545, 12551, 12552, 12553 -> {
                // On a fresh start with a non-empty list, the first item becomes the selection and
                // the method returns early.
                if (savedInstanceState == null){
                    val videoItems = editorModel.mediaItems.value
                    if (!videoItems.isNullOrEmpty()){
                        editorModel.selectedLiveData.value = editorModel.mediaItems.value!![0]
                        gifModel.mediaItem.value = editorModel.selectedLiveData.value?.copy()
                        return
                    }

                }
                // On a restore, the list is replaced by a one-item list holding the selection;
                // e.g. list [A, B] with selection B becomes [B].
                if (editorModel.selectedLiveData.value != null){
                    editorModel.mediaItems.value = mutableListOf(editorModel.selectedLiveData.value!!)
                    gifModel.mediaItem.value = editorModel.selectedLiveData.value?.copy()
                }
            }
            else -> {
                // With no selection yet, the working copy stays unset; in standalone mode
                // onCreateView's observer fills it later.
                editorModel.selectedLiveData.value?.let {
                    gifModel.mediaItem.value = it.copy()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = RangeEditorBinding.inflate(inflater, container, false)
        binding.viewModel = gifModel
        binding.lifecycleOwner = viewLifecycleOwner
        binding.clickListener = this
        binding.toolbar.isActivated = true
        // Falls back to the generic title string when no item has been copied yet.
        binding.labelText.text = gifModel.mediaItem.value?.displayName ?: getString(R.string.app_gif_convert)
        binding.labelText.isSelected = true
        binding.toolbar.setNavigationOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setNavigationOnClickListener
            onBackPressed()
        }
        binding.toolbar.setOnMenuItemClickListener(this)
        // The confirm icon starts out reflecting whether the working copy has a title;
        // afterTextChanged keeps it updated afterwards.
        binding.toolbar.menu.findItem(R.id.confirm)?.let {
            val hasName = !gifModel.mediaItem.value?.title.isNullOrEmpty()
            val drawable = if (hasName) R.drawable.ic_done_ok else R.drawable.ic_done_false
            it.setIcon(drawable)
        }

        onCreateViewEditor(binding)
        binding.nameEdit.addTextChangedListener(this)

        // Each new working copy rebinds the labels and range view and points the player at the new
        // item.
        gifModel.mediaItem.observe(this.viewLifecycleOwner){
            bindMedia(it)
        }
        // In standalone mode the selection may arrive after the view is built, so it is observed;
        // if it is already set but unequal to the working copy, a fresh copy replaces it.
        if (editorModel.isStandalone()) {
            if (editorModel.selectedLiveData.value == null){
                editorModel.selectedLiveData.observe(viewLifecycleOwner){
                    gifModel.mediaItem.value = it.copy()
                }
            }else if (editorModel.selectedLiveData.value != gifModel.mediaItem.value){
                gifModel.mediaItem.value = editorModel.selectedLiveData.value?.copy()
            }
        }

        binding.rangeView.setRangeDraggingChangeListener(this)
        binding.rangeView.setMaxSelectedListener(this)
        binding.controlView.setListener(this)
        _binding = binding

        return binding.root
    }

    /**
     * Called from onCreateView after the binding is set up and before the text and range listeners
     * are attached.
     */
    fun onCreateViewEditor(binding: RangeEditorBinding){
        // Only this feature type shows the frame rate and scale options
        if (editorModel.toolType == 12551) {
            setupViews(binding)
        }
    }

    /**
     * Builds the frame rate grid and the scale seek bar. The bar's 0..90 progress maps to a
     * 10%..100% scale, so speed 0.5 shows as progress 40 and the label "50%".
     */
    fun setupViews(binding: RangeEditorBinding){
        editorModel.frameRateLiveData.value = 10
        binding.controlLayout.visibility = View.VISIBLE
        binding.recyclerView.layoutManager = GridLayoutManager(context, 3)

        // The range seek bar is display only; onRangeChanged sets its progress.
        binding.rangeSeekBar.isEnabled = false
        binding.recyclerView.adapter = IntOptionAdapter(editorModel)
        binding.recyclerView.addItemDecoration(
            MediaExploreItemDecoration(
                DimensionUtils.dpToPx(requireContext(), 20f), 0)
        )
        binding.seekBar.max = 90
        // Requires speedLiveData to be non-null; (0.5 * 100) - 10 = 40.
        binding.seekBar.progress = (editorModel.speedLiveData.value!! * 100).toInt() - 10
        // Only a VideoItem takes the chosen frame rate; other item types ignore it.
        editorModel.frameRateLiveData.observe(viewLifecycleOwner){
            val videoItem = gifModel.mediaItem.value?:return@observe
            if(videoItem is VideoItem) {
                videoItem.frameRate = it
            }
        }
        // Updates the percentage label and, for videos, the scale and the scaled size text on each
        // speed change.
        editorModel.speedLiveData.observe(viewLifecycleOwner) {speed->
            binding.firstTextView.text = FloatFormat.formatVolume(speed)
            val videoItem = gifModel.mediaItem.value?:return@observe
            if (videoItem is VideoItem){
                videoItem.scale = speed
                binding.thirdTextView.text = videoItem.scaledRoundedSize.toText()
            }
        }
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The label follows the thumb during the drag, but speedLiveData is only written
                // on release, so the size text updates then.
                binding.firstTextView.text = "${progress + 10}%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seekBar?.let {
                    // E.g. progress 40 gives (40 + 10) / 100f = 0.5.
                    editorModel.speedLiveData.value = (it.progress + 10) / 100f
                }
            }

        })
    }

    override fun onClick(view: View?) {
        if (ClickUtils.isFastClick(view)) return
        if (view?.id == R.id.clear_button) {
            _binding?.run {
                // setText(null) also runs afterTextChanged, which empties the title and swaps the
                // confirm icon.
                nameEdit.setText(null)
                playButton.visibility = View.INVISIBLE
            }
        }
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // Only the confirm item acts, and only when checkOutputName passes; that check has already
        // copied the working copy into the shared selection. True is always returned, so the click
        // counts as handled.
        if (item?.itemId == R.id.confirm && checkOutputName()) {
            when (editorModel.toolType) {
                12544, 12548, 12549, 12804 -> {
                    // Index 0 runs the permission flow before leaving; the callback runs once the
                    // lifecycle is resumed.
                    if (editorModel.selectedIndex == 0){
                        MediaPermissionHelper.requestPermissionsFlow(
                            requireActivity(),
                            gifModel.launcher,
                            object : LifecycleAwareCallback(lifecycle) {
                                override fun runWhenResumed() {
                                    editorModel.resetSelection()
                                    ClipUtils.clear(editorModel, editorModel.pendingMediaLiveData)
                                    val navController = findNavController()
                                    // runCatching drops any exception from navigate, such as the
                                    // IllegalArgumentException NavController throws when the
                                    // destination cannot be reached from the current one.
                                    runCatching {
                                        val destination =
                                            if (editorModel.isStandalone()) R.id.exportFragment else R.id.processingFragment
                                        navController.navigate(destination, null, exportNavOptions())
                                    }
                                }
                            },
                            MediaConfig.getMediaPermissions(requireContext()),
                            true,
                        )
                    }else{
                        // Any other index clears the selection and returns to the previous screen.
                        editorModel.selectedLiveData.value = null
                        findNavController().navigateUp()
                    }
                }
                12545, 12551, 12552, 12553 -> {
                    // Assumes mediaItems is non-null; an empty list shows a toast instead of
                    // navigating.
                    val selected = editorModel.mediaItems.value!!
                    if (selected.size > 0) {
                        MediaPermissionHelper.requestPermissionsFlow(
                            requireActivity(),
                            gifModel.launcher,
                            object : LifecycleAwareCallback(lifecycle) {
                                override fun runWhenResumed() {
                                    editorModel.resetSelection()
                                    ClipUtils.clear(editorModel, editorModel.pendingMediaLiveData)
                                    val navController = findNavController()
                                    runCatching {
                                        navController.navigate(R.id.exportFragment, null, exportNavOptions())
                                    }
                                }
                            },
                            MediaConfig.getMediaPermissions(requireContext()),
                            true,
                        )
                    } else {
                        Toast.makeText(toastContext(), getString(R.string.sel_a_media, getString(R.string.media_file)), Toast.LENGTH_SHORT).show()
                    }
                }
                else -> {
                    // Feature types outside both groups clear the selection and go back without a
                    // permission check.
                    editorModel.selectedLiveData.value = null
                    findNavController().navigateUp()
                }
            }
        }
        return true
    }

    private fun toastContext(): Context = requireContext()

    /**
     * Forward and pop-enter transitions share page_enter; only the exit animations differ.
     */
    private fun exportNavOptions(): NavOptions =
        NavOptions.Builder()
            .setEnterAnim(R.anim.page_enter)
            .setExitAnim(R.anim.page_exit)
            .setPopEnterAnim(R.anim.page_enter)
            .setPopExitAnim(R.anim.page_pop_exit)
            .build()

    /**
     * Hides the soft keyboard and pauses the player whenever the fragment leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        hideKeyboard()
        player?.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The ad call is made only while the editor is enabled.
        if (editorModel.isEditorEnabled){
            editorModel.showAlternatingAd(true)
        }
    }

    /**
     * The dialogs live in the ViewModel, which outlives the view. Each one still showing is
     * cancelled and its reference dropped, so no dialog or its window context is kept past onStop.
     */
    override fun onStop() {
        super.onStop()
        gifModel.progressDialog?.let { if (it.isShowing) it.cancel() }
        gifModel.progressDialog = null
        gifModel.permissionDialog?.let { if (it.isShowing) it.cancel() }
        gifModel.permissionDialog = null
        gifModel.confirmDialog?.let { if (it.isShowing) it.cancel() }
        gifModel.confirmDialog = null
    }

    /**
     * Applies the item's settings once the player is ready. Speed is sent only when it is more
     * than 0.01 from 1, so 1.005 is skipped and 1.5 is applied. Flip and rotation are sent only
     * for videos, and only when they differ from the defaults.
     */
    override fun onPrepared() {
        Logger.i(TAG, "onPrepared")
        gifModel.mediaItem.value?.let { item ->
            player?.apply {
                setVolume(item.volume)
                if (abs(item.speed - 1f) > PLAY_SPEED_PRECISION) {
                    onRate(item.speed)
                }
                if (item is VideoItem) {
                    if (item.flippedHorizontally || item.flippedVertically){
                        setFlip(item.flippedHorizontally, item.flippedVertically)
                    }
                    if (item.rotation != 0){
                        setRotation(item.rotation)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.i(TAG, " onDestroy ")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The player draws into a view from the binding, so it is released before the binding
        // reference is cleared.
        releasePlayer()
        _binding = null
    }

    /**
     * Fills the time labels, loads the range view and hides the range seek bar while that load
     * runs. The title is written into the name field only when it is empty, so a typed name
     * survives a rebind. It then calls initPlayer.
     */
    private fun bindMedia(item: MediaItem) {
        _binding?.run {
            endText.text = DurationFormat.formatDuration(item.maxSpan, true)
            startText.text = DurationFormat.formatDuration(item.startTime, true)
            durationText.text = DurationFormat.formatDuration(item.endTime, true)

            rangeView.loadVideo(
                item.path,
                item.duration,
                item.startTime,
                item.endTime) { loading ->
                rangeSeekBar.visibility = if (loading == true) View.GONE else View.VISIBLE
            }
            toolbar.title = item.displayName
            if (nameEdit.text.isNullOrEmpty()) {
                nameEdit.setText(Editable.Factory.getInstance().newEditable(item.title))
            }
            initPlayer()
        }
    }

    override fun getScreenName(): String = TAG

    override fun onBackPressed() {
        // Standalone mode closes the whole activity; otherwise the permission flow runs with false
        // and then navigates up once resumed.
        if (editorModel.isStandalone()) {
            activity?.finish()
        } else {
            MediaPermissionHelper.requestPermissionsFlow(
                requireActivity(),
                gifModel.launcher,
                object : LifecycleAwareCallback(lifecycle) {
                    override fun runWhenResumed() {
                        findNavController().navigateUp()
                    }
                },
                MediaConfig.getMediaPermissions(requireContext()),
                false
            )
        }
    }

    /**
     * Dispatches on the drag mode reported by the range view and stores it in the field at the
     * end.
     */
    override fun onRangeDragging(
        draggingState: DragMode?,
        leftThumbX: Float,
        rightThumbX: Float,
        currentLeftValue: Float,
        currentRightValue: Float,
        seekValue: Float,
        seekThumbX: Float
    ) {
        Logger.d(TAG, " draggingState: $draggingState")
        when(draggingState) {
            DragMode.DRAGGING_SEEK_TOGGLE -> {
                val ms = seekValue.toLong()
                showSeekTime(seekThumbX, ms)
                // startSeek runs only on the first event of a seek drag, detected by comparing
                // with the stored previous mode; later events only call seekTo.
                if (this.draggingState != DragMode.DRAGGING_SEEK_TOGGLE)
                    player?.startSeek()
                player?.seekTo(ms)
            }
            // Ends the seek session and hides the time bubble.
            DragMode.DRAGGING_SEEK_END -> {
                _binding?.titleText?.visibility = View.INVISIBLE
                player?.endSeek()
            }
            // On release, the new thumb values become the working copy's start and end times, and
            // the labels are refreshed.
            DragMode.DRAGGING_RANGE_END -> {
                gifModel.mediaItem.value?.let {
                    it.startTime = currentLeftValue.toLong()
                    it.endTime = currentRightValue.toLong()
                    _binding?.let { binding ->
                        binding.startText.text = DurationFormat.formatDuration(it.startTime, true)
                        binding.durationText.text = DurationFormat.formatDuration(it.endTime, true)
                        binding.endText.text = DurationFormat.formatDuration(it.maxSpan, true)
                        binding.titleText.visibility = View.INVISIBLE
                    }
                }
                var finalSeek = seekValue.toLong()
                player?.let {
                    val currentTime = it.getPosition()
                    // Restart from the new start when playback is outside the selected range
                    if (playing && (currentLeftValue >= currentTime || currentRightValue <= currentTime)) {
                        finalSeek = currentLeftValue.toLong()
                        it.seekToOnce(finalSeek)
                    }
                }
                Logger.d(TAG, "finalSeek : $finalSeek currentLeftValue: $currentLeftValue currentRightValue: $currentRightValue")
            }
            // The bubble follows the left thumb. While paused with the playhead at or before the
            // new left edge, e.g. 1000 ms against 1500 ms, the player seeks to 1500 so the preview
            // shows the first frame.
            DragMode.DRAGGING_LEFT_TOGGLE -> {
                val x =
                    _binding?.rangeView?.convertValue(currentLeftValue) ?: 0f
                showSeekTime(x, currentLeftValue.toLong())
                player?.let {
                    if (!playing && it.getPosition() <= currentLeftValue)
                        it.seekTo(currentLeftValue.toLong())
                }
            }
            // Mirror of the left case: while paused with the playhead at or past the new right
            // edge, the player seeks to that edge.
            DragMode.DRAGGING_RIGHT_TOGGLE -> {
                val x = _binding?.rangeView?.convertValue(currentRightValue) ?: 0f
                showSeekTime(x, currentRightValue.toLong())
                player?.let {
                    if (!playing && it.getPosition() >= currentRightValue)
                        it.seekTo(currentRightValue.toLong())
                }
            }
            else -> {

            }
        }
        // Stored after handling, so the next call can detect a change of mode.
        this.draggingState = draggingState
    }

    private fun showSeekTime(x: Float, ms: Long) {
        val binding = _binding ?: return
        binding.titleText?.run {
            val timeText = DurationFormat.formatDuration(ms, true)
            // Centres the bubble on x, e.g. x 300 with width 120 gives translationX 240.
            translationX = x - width / 2
            text = timeText
            visibility = View.VISIBLE
        }
    }

    /**
     * Returns without acting unless the binding, the editor view and a working copy all exist. The
     * player and its callback are set only once; later binds only swap the data source.
     */
    private fun initPlayer() {
        val binding = _binding ?: return
        val editorView = binding.editorView ?: return
        val media = gifModel.mediaItem.value ?: return
        if (player == null) {
            player = EditorPlayer(editorView.context, editorView.editor)
            player!!.setCallbackListener(this)
        }
        player!!.let {
            it.setDataSource(media)
            if (it is EditorPlayer) {
                it.setOverlayColor(ContextCompat.getColor(editorView.context, R.color.hero_background))
            }
        }
    }

    /**
     * Driven by the control view's play button.
     */
    override fun onPlayingChanged(playing: Boolean) {
        if (playing) player?.onResume() else player?.onPause()
    }

    /**
     * Records the state and updates the control view. On play, a position more than 200 ms before
     * the start, or at or after the end, restarts from the start: with range 5000..9000, 4900
     * plays on, while 4700 or 9000 restarts. On pause, the position is clamped into the range,
     * e.g. 12000 becomes 9000, and shown on the thumb unless a drag is active.
     */
    override fun onPlayStateChanged(playing: Boolean, ms: Long) {
        Logger.d(TAG, "onPlayStateChange : playing ${playing}, ms: $ms")
        this.playing = playing
        _binding?.controlView?.setPlaying(playing)
        if (playing) {
            gifModel.mediaItem.value?.let { media ->
                if (ms < media.startTime - MIN_CLIP_DURATION_MS || ms >= media.endTime) {
                    player?.seekToOnce(media.startTime)
                }
            }
        } else {
            gifModel.mediaItem.value?.let { mediaItem ->
                val value = MathUtils.clamp(ms, mediaItem.startTime, mediaItem.endTime)
                _binding?.rangeView?.let { rangeView ->
                    if (draggingState == DragMode.NO_DRAGGING)
                        rangeView.setSeekValue(value.toFloat())
                }
            }
        }
    }

    /**
     * While playing, the thumb follows positions up to endTime. Past endTime but more than 200 ms
     * before the media end, playback pauses and rewinds to the start: with duration 10000 and end
     * 6000, 6100 rewinds and 9900 does not.
     */
    override fun onProgress(ms: Long) {
        if (!playing) return
        gifModel.mediaItem.value?.let { media ->
            if (ms <= media.endTime && draggingState == DragMode.NO_DRAGGING)
                _binding?.rangeView?.setSeekValue(ms.toFloat())
            if (ms > media.endTime && ms < media.duration - MIN_CLIP_DURATION_MS) {
                player?.let {
                    it.onPause()
                    it.seekToOnce(media.startTime)
                    _binding?.rangeView?.setSeekValue(media.startTime.toFloat())
                }
            }
        }
    }

    override fun onError() {
    }

    /**
     * Nulling the reference makes the next initPlayer build a new player.
     */
    private fun releasePlayer() {
        player?.onRelease()
        player = null
    }

    /**
     * Pauses playback and, when the change comes from the player, seeks to currentRight and moves
     * the thumb. It then writes currentRight and rightLimit into the working copy and sets the
     * range seek bar to currentLeft / (duration - (leftLimit - currentLeft)) * 100, e.g. 2000 /
     * (10000 - 1000) * 100 = 22.
     */
    override fun onRangeChanged(
        currentLeft: Long,
        leftLimit: Long,
        currentRight: Long,
        rightLimit: Long,
        byPlayer: Boolean
    ) {
        player?.let {
            it.onPause()
            if (byPlayer) {
                it.seekTo(currentRight)
                _binding?.rangeView?.setSeekValue(currentRight.toFloat())
            }
        }

        gifModel.mediaItem.value?.let {
            it.startTime = currentRight
            it.endTime = rightLimit
            _binding?.let { binding ->
                binding.startText.text = DurationFormat.formatDuration(currentRight, true)
                binding.durationText.text = DurationFormat.formatDuration(rightLimit, true)
                binding.endText.text = DurationFormat.formatDuration(it.maxSpan, true)
                binding.rangeSeekBar.progress =
                    (currentLeft.toFloat() / (it.duration - (leftLimit - currentLeft)) * 100).toInt()
            }
        }
    }

    /**
     * Returns quietly when detached or when there is no name field.
     */
    private fun hideKeyboard() {
        val context = context ?: return
        val editView: View = _binding?.nameEdit ?: return
        val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(editView.windowToken, 0)
    }

    /**
     * Rejects an empty title, then any title FileUtils.isValidFileName refuses, each with a toast.
     * On success it copies the working copy into the shared selection, if one exists, so later
     * screens see the trimmed times and name.
     */
    private fun checkOutputName(): Boolean {
        val inputText = gifModel.mediaItem.value?.title
        if (inputText.isNullOrEmpty()) {
            Toast.makeText(requireContext(), R.string.name_cannot_be_empty, Toast.LENGTH_SHORT).show()
            return false
        }
        val sanitized = gifModel.mediaItem.value?.title
        if (!FileUtils.isValidFileName(sanitized)) {
            Toast.makeText(requireContext(), R.string.name_invalid_char, Toast.LENGTH_SHORT).show()
            return false
        }
        gifModel.mediaItem.value?.let {
            editorModel.selectedLiveData.value?.copyFrom(it)
        }
        return true
    }

    /**
     * Removes slash, colon, asterisk, question mark, double quote, angle brackets and vertical
     * bar, toasts if any were found, then trims; e.g. " a/b " becomes "ab". The listener is
     * detached around replace because editing the Editable would call this method again. The
     * result becomes the working copy's title and sets the visibility of the play button and the
     * confirm icon.
     */
    override fun afterTextChanged(editable: Editable) {
        Logger.d(TAG, "afterTextChanged")
        val origin = editable.toString()
        val inputText = stripInvalidChars("[\\/:*?\"<>|]", origin)
        if (inputText != origin)
            Toast.makeText(context, "unsupported char!", Toast.LENGTH_SHORT).show()
        _binding?.let { binding->
            binding.nameEdit.removeTextChangedListener(this)
            val sanitized = inputText.trim()
            editable.replace(0, editable.length, sanitized)
            binding.nameEdit.addTextChangedListener(this)
            gifModel.mediaItem.value?.title = sanitized
            binding.playButton.visibility =
                if (sanitized.isEmpty()) View.INVISIBLE else View.VISIBLE
            binding.toolbar.menu.findItem(R.id.confirm)?.let { item ->
                val drawable =
                    if (sanitized.isNotEmpty()) R.drawable.ic_done_ok else R.drawable.ic_done_false
                item.setIcon(drawable)
            }
        }
    }
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * The pattern is compiled again on every call.
     */
    private fun stripInvalidChars(pattern: String, input: String): String = Regex(pattern).replace(input, "")

    companion object {
        private const val TAG = "VideoGifFragment"
        // Tolerance in milliseconds used around the range start and the media end when playback
        // positions are checked.
        private const val MIN_CLIP_DURATION_MS = 200L
        // Speeds within this distance of 1 are treated as normal speed in onPrepared.
        private const val PLAY_SPEED_PRECISION = 0.01f
    }
}
