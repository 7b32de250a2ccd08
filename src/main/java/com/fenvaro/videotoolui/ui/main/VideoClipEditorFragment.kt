/*
 * Edits one media clip: trim start and end, volume, a scale or rate value, flips, rotation, crop
 * size and name, with a live preview through a MusicPlayer. The activity-scoped EditorViewModel
 * holds the shared media list and selection. The fragment-scoped ClipViewModel holds the clip
 * being edited, which onCreate obtains through copy() and which is written back with copyFrom only
 * when the next menu action passes validateAndSaveClip. Every change to that clip LiveData re-runs
 * bindClip, which refreshes the controls and hands the clip to the player. Player callbacks and
 * range-slider drags keep the playhead inside the trimmed range, and the tool type decides which
 * panels appear and where the next action navigates.
 */
package com.fenvaro.videotoolui.ui.main

import app.ui.adapters.EditToolAdapter
import app.ui.adapters.FloatOptionAdapter
import app.ui.adapters.StringOptionAdapter
import app.ui.adapters.ZoomAdapter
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
import base.BaseEditorFragment
import com.fenvaro.timeline.rangeview.RangeSliderView
import com.fenvaro.videotoolui.LifecycleAwareCallback
import com.fenvaro.videotoolui.MediaPermissionHelper
import com.fenvaro.videotoolui.ui.view.CTimeStepView
import com.fenvaro.videotoolui.ui.view.ControlView
import util.ClipUtils
import app.util.ClickUtils
import app.util.toFloatFormat
import app.media.cache.MediaConfig
import app.ui.binding.VideoEditorBinding
import decoration.MediaExploreItemDecoration
import app.dialog.PercentDialog
import app.dialog.SizePickerDialog
import app.dialog.SizePickerListener
import util.DimensionUtils
import app.media.MediaItem
import app.media.VideoItem
import permission.PermissionLauncherFactory
import app.audio.EditorPlayer
import app.audio.MusicPlayer
import resource.R
import app.timeline.DragMode
import app.media3.Logger
import app.media3.Resolution
import app.media3.DurationFormat
import app.media3.FileUtils
import app.feature.ui.ClipViewModel
import app.feature.ui.EditorViewModel
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Implements the listener interfaces itself, so one instance receives clicks, name edits,
 * range-slider drags, toolbar menu clicks, play-button toggles and player callbacks. Each handler
 * reads and writes clipViewModel.mediaItem.
 */
class VideoClipEditorFragment : BaseEditorFragment(), View.OnClickListener, TextWatcher,
    RangeSliderView.RangeDraggingChangeListener, Toolbar.OnMenuItemClickListener,
    ControlView.PlayingListener,
    MusicPlayer.PlaybackListener {
    /**
     * Set only between onCreateView and onDestroyView. Callbacks that can arrive later go through
     * binding?. so they do nothing once it is null.
     */
    private var binding: VideoEditorBinding? = null

    /**
     * Shared with the activity and its other fragments: media list, current selection, tool type,
     * and the speed and gain values that the option adapters write.
     */
    private val editorViewModel: EditorViewModel by activityViewModels()
    /**
     * Scoped to this fragment; keeps the edited clip, the permission launcher and any open
     * dialogs.
     */
    private val clipViewModel: ClipViewModel by viewModels()

    /**
     * Built lazily in ensurePlayer and released in onDestroyView, so each new view gets its own
     * player.
     */
    private var player: MusicPlayer? = null
    /**
     * Mirrors the last onPlayStateChanged value. onProgress ignores ticks while it is false, and
     * the thumb-drag handlers move the preview only while it is false.
     */
    private var isPlaying = false
    /**
     * State from the previous onRangeDragging call. It is compared there so startSeek is sent once
     * per seek drag, and onProgress moves the seek thumb only while it equals NO_DRAGGING.
     */
    private var draggingState: DragMode? = DragMode.NO_DRAGGING

    companion object {
        private const val TAG = "VideoEditorFragment"
    }

    override fun getScreenName(): String {
        return "VideoEditorFragment"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Created here, before the view exists, and kept on clipViewModel for the permission flows
        // started from onBackPressed and onMenuItemClick.
        clipViewModel.launcher = PermissionLauncherFactory.create(this)

        // 根据工具类型区分初始化数据的逻辑
        when (editorViewModel.toolType) {
            // For these tool types, selectedIndex 0 with a non-empty list makes the first list
            // item the selection and its copy the edited clip; the early return skips the fallback
            // below. With any other index or an empty list, the current selection is copied if
            // there is one.
            12544, 12548, 12549, 12804 -> {
                if (editorViewModel.selectedIndex == 0) {
                    val data = editorViewModel.mediaItems.value
                    if (!data.isNullOrEmpty()) {
                        editorViewModel.selectedLiveData.value = data[0]
                        clipViewModel.mediaItem.value =
                            editorViewModel.selectedLiveData.value?.copy()
                        return
                    }
                }
                editorViewModel.selectedLiveData.value?.let {
                    clipViewModel.mediaItem.value = it.copy()
                }
            }

            // On first creation the first list item is selected and copied, as above. After
            // recreation, or when the list is empty, the list is cut down to just the current
            // selection and that item is copied for editing.
            12545, 12551, 12552, 12553 -> {
                if (savedInstanceState == null) {
                    val data = editorViewModel.mediaItems.value
                    if (!data.isNullOrEmpty()) {
                        editorViewModel.selectedLiveData.value = data[0]
                        clipViewModel.mediaItem.value =
                            editorViewModel.selectedLiveData.value?.copy()
                        return
                    }
                }
                if (editorViewModel.selectedLiveData.value != null) {
                    editorViewModel.mediaItems.value =
                        mutableListOf(editorViewModel.selectedLiveData.value!!)
                    clipViewModel.mediaItem.value =
                        editorViewModel.selectedLiveData.value?.copy()
                }
            }

            else -> {
                // Other tool types edit a copy of the current selection; with no selection, the
                // edited clip is left unset here.
                editorViewModel.selectedLiveData.value?.let {
                    clipViewModel.mediaItem.value = it.copy()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val binding = VideoEditorBinding.inflate(inflater, container, false)

        binding.viewModel = clipViewModel
        binding.lifecycleOwner = viewLifecycleOwner
        binding.clickListener = this

        // The title falls back to a string resource when no clip is set. The next icon starts
        // disabled while the clip has no name, and afterTextChanged keeps it in step afterwards.
        with(binding.toolbar) {
            isActivated = true
            title = clipViewModel.mediaItem.value?.title ?: getString(R.string.scale)
            setNavigationOnClickListener {
                // Repeated taps are filtered so the back flow is not started twice.
                if (ClickUtils.isFastClick(it))
                    return@setNavigationOnClickListener

                onBackPressed()
            }
            setOnMenuItemClickListener(this@VideoClipEditorFragment)
            menu.findItem(R.id.action_next)?.also { item ->
                item.setIcon(
                    when (clipViewModel.mediaItem.value?.name.isNullOrEmpty()) {
                        true -> R.drawable.ic_next_disable
                        false -> R.drawable.ic_next_active
                    }
                )
            }
        }

        setupPanels(binding)

        val option = editorViewModel.toolType
        // 0x200 位表示只处理音频
        val showAudioOnly = ((option and 0x200) xor 0x200) == 0
        // With bit 0x200 set, (0x200 xor 0x200) is 0 and showAudioOnly is true; with it clear, the
        // xor yields 0x200 and it is false. The span count is the size of the matching format
        // list, capped at 4 below: 6 formats give 4 columns, 3 give 3.
        val spanCount =
            if (showAudioOnly) MediaConfig.audioExtensionList.size
            else MediaConfig.getFormatsOrDefault().size

        with(binding.thumbRecyclerView) {
            layoutManager = GridLayoutManager(context, minOf(spanCount, 4))
            adapter = StringOptionAdapter(editorViewModel, showAudioOnly)
        }

        // Attached before the clip observer, so the name that bindClip writes into an empty field
        // passes through afterTextChanged, which filters it and stores it on the clip.
        binding.nameEdit.addTextChangedListener(this)

        // Start stepper. Storing the new start narrows the end stepper to begin 1000 ms after it:
        // start 2000 with duration 10000 gives an end range of 3000 to 10000. While paused, the
        // preview jumps forward to the new start only if the playhead is before it.
        binding.secondStepView.setListener(object : CTimeStepView.TimeChangeListener {
            override fun onTimeChanged(ms: Long) {
                clipViewModel.mediaItem.value?.let {
                    it.startTime = ms
                    binding.infoText.text = it.timeLabel

                    // 设置right
                    binding.firstStepView.setRange(it.startTime + 1000, it.duration)
                    binding.firstStepView.postSeek(it.endTime, false)

                    binding.rangeThumbView.setSeekRange(it.startTime, it.endTime, false)
                    player?.let { player ->
                        if (!isPlaying && player.getPosition() < ms) {
                            player.seekToOnce(ms)
                        }
                    }
                }
            }
        })
        // End stepper, the mirror of the start one. It caps the start stepper at end minus 1000
        // ms, and while paused it pulls the preview back when the playhead lies past the new end.
        binding.firstStepView.setListener(object : CTimeStepView.TimeChangeListener {
            override fun onTimeChanged(ms: Long) {
                clipViewModel.mediaItem.value?.let {
                    it.endTime = ms
                    binding.infoText.text = it.timeLabel

                    // 设置left
                    binding.secondStepView.setRange(0, it.endTime - 1000)
                    binding.secondStepView.postSeek(it.startTime, false)

                    binding.rangeThumbView.setSeekRange(it.startTime, it.endTime, false)
                    player?.let { player ->
                        if (!isPlaying && player.getPosition() > ms) {
                            player.seekToOnce(ms)
                        }
                    }
                }
            }

        })
        // Volume runs from 0 to 200 percent and is stored as a factor: progress 150 becomes 1.5f
        // on both the clip and the player.
        binding.volumeSeekBar.max = 200
        binding.volumeSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                clipViewModel.mediaItem.value?.volume = progress / 100.0f
                binding.durationText.text = "${progress}%"
                player?.setVolume(progress / 100.0f)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
        // 绑定clip数据
        clipViewModel.mediaItem.observe(viewLifecycleOwner) {
            // Assumes a non-null clip. Each emission, including a value set before the view
            // existed, rebinds the whole view and the player.
            bindClip(it!!)
        }
        // 如果是单视频
        if (editorViewModel.isStandalone()) {
            // In standalone mode with no selection yet, each selection that arrives later is
            // copied into the edited clip. When a selection exists and is not equal to the edited
            // clip, the edited clip is replaced by a copy of it.
            if (editorViewModel.selectedLiveData.value == null) {
                editorViewModel.selectedLiveData.observe(viewLifecycleOwner) {
                    clipViewModel.mediaItem.value = it.copy()
                }
            } else {
                if (editorViewModel.selectedLiveData.value != clipViewModel.mediaItem.value) {
                    clipViewModel.mediaItem.value =
                        editorViewModel.selectedLiveData.value?.copy()
                }
            }
        }
        binding.rangeThumbView.setRangeDraggingChangeListener(this@VideoClipEditorFragment)
        binding.controlView.setListener(this)
        // Stored last. The listeners above capture the local binding, while methods such as
        // bindClip read this field.
        this.binding = binding
        return binding.root
    }

    /**
     * Sets the visibility of the track layout, the two step-view cards and the option grids for
     * each tool type. Types 12548, 12549 and 12552 hand off to their own setup methods, and
     * unlisted types show only the track layout.
     */
    private fun setupPanels(binding: VideoEditorBinding) {
        when (editorViewModel.toolType) {
            12544 -> {
                if (editorViewModel.selectedIndex == 0) {
                    binding.trackLayout.visibility = View.GONE
                    binding.thumbRecyclerView.visibility = View.VISIBLE
                    binding.secondCard.visibility = View.GONE
                    binding.firstCard.visibility = View.GONE
                } else {
                    binding.trackLayout.visibility = View.VISIBLE
                    binding.secondCard.visibility = View.GONE
                    binding.firstCard.visibility = View.GONE
                }
            }

            12545 -> {
                binding.trackLayout.visibility = View.GONE
                binding.secondCard.visibility = View.VISIBLE
                binding.firstCard.visibility = View.VISIBLE
            }

            12548 -> setupScalePanel(binding)

            12549 -> setupSpeedPanel(binding)

            12552 -> setupRotatePanel(binding)

            12804 -> {
                if (editorViewModel.selectedIndex == 0) {
                    binding.trackLayout.visibility = View.VISIBLE
                    binding.thumbRecyclerView.visibility = View.VISIBLE
                    binding.secondCard.visibility = View.GONE
                    binding.firstCard.visibility = View.GONE
                } else {
                    binding.trackLayout.visibility = View.VISIBLE
                    binding.secondCard.visibility = View.GONE
                    binding.firstCard.visibility = View.GONE
                }
            }

            else -> {
                binding.trackLayout.visibility = View.VISIBLE
                binding.secondCard.visibility = View.GONE
                binding.firstCard.visibility = View.GONE
            }
        }
    }

    /**
     * Both branches hide the track layout and cards; only selectedIndex 0 shows the option grid
     * and a slider tied to speedLiveData. speedLiveData.value must be non-null, because the
     * initial progress is derived from it: 0.5f gives progress 40, labelled 50%.
     */
    private fun setupScalePanel(binding: VideoEditorBinding) {
        if (editorViewModel.selectedIndex != 0) {
            binding.trackLayout.visibility = View.GONE
            binding.secondCard.visibility = View.GONE
            binding.firstCard.visibility = View.GONE
        } else {
            binding.trackLayout.visibility = View.GONE
            binding.secondCard.visibility = View.GONE
            binding.firstCard.visibility = View.GONE
            binding.firstRecyclerView.layoutManager = GridLayoutManager(context, 3)
            binding.topLayout.visibility = View.VISIBLE
            binding.firstRecyclerView.adapter = FloatOptionAdapter(editorViewModel)
            binding.progressSeekBar.max = 90
            binding.progressSeekBar.progress =
                (editorViewModel.speedLiveData.value!! * 100).toInt() - 10
            // Gain chosen on the shared model is copied onto the edited clip.
            editorViewModel.gainLiveData.observe(viewLifecycleOwner) {
                clipViewModel.mediaItem.value?.gain = it
            }
            // Each value is written to the clip's scale when the clip is a VideoItem, and the
            // scaled size label is recomputed from it.
            editorViewModel.speedLiveData.observe(viewLifecycleOwner) {
                binding.centerText.text = it!!.toFloatFormat()
                val clip = clipViewModel.mediaItem.value
                if (clip is VideoItem) {
                    clip.scale = it
                    binding.rightText.text = clip.scaledRoundedOriginSize.toText()
                }
            }
            // 进度条从10%开始
            binding.progressSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                // Dragging only updates the label; the value is committed once, on release.
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    binding.centerText.text = "${progress + 10}%"
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                }

                // Release converts back, for example progress 40 becomes 50 and then 0.5f. The
                // speedLiveData observer then updates the clip and the labels.
                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    if (seekBar != null) {
                        val percent = seekBar.progress + 10
                        editorViewModel.speedLiveData.value = percent / 100.0f
                    }
                }
            })
        }
    }

    /**
     * Four-column tool grid whose callbacks flip or rotate the clip and pass the resulting state
     * straight to the player. Clips that are not VideoItem are left untouched.
     */
    private fun setupRotatePanel(binding: VideoEditorBinding) {
        val recyclerView = binding.filterRecyclerView
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 4)
        recyclerView.adapter = EditToolAdapter(object : EditToolAdapter.EditToolListener {
            override fun onPrimaryAction() {
                clipViewModel.mediaItem.value?.let {
                    if (it is VideoItem) {
                        it.flipHorizontal()
                        player?.setFlip(it.flippedHorizontally, it.flippedVertically)
                    }
                }
            }

            override fun onSecondaryAction() {
                clipViewModel.mediaItem.value?.let {
                    if (it is VideoItem) {
                        it.flipVertical()
                        player?.setFlip(it.flippedHorizontally, it.flippedVertically)
                    }
                }
            }

            override fun rotate(degrees: Int) {
                clipViewModel.mediaItem.value?.let {
                    if (it is VideoItem) {
                        it.rotateBy(degrees)
                        player?.setRotation(it.rotation)
                    }
                }
            }
        })
        val spacing = DimensionUtils.dpToPx(requireContext(), 20.0f)
        recyclerView.addItemDecoration(MediaExploreItemDecoration(spacing, 0))
        binding.filterRecyclerView.visibility = View.VISIBLE
        binding.trackLayout.visibility = View.GONE
        binding.secondCard.visibility = View.GONE
        binding.firstCard.visibility = View.GONE
    }

    /**
     * For selectedIndex 0, an 11-span grid gives the last option 3 spans and every other option 2;
     * for example, four options plus the last fill one row of 4*2+3 = 11. Whatever the index, the
     * observer below applies each speed value to the player rate and to the clip's scale.
     */
    private fun setupSpeedPanel(binding: VideoEditorBinding) {
        if (editorViewModel.selectedIndex == 0) {
            val manager = GridLayoutManager(context, 11)
            // 最后一项占3格，其余占2格
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (position == ZoomAdapter.getOptions().size - 1) 3 else 2
                }
            }
            binding.effectRecyclerView.layoutManager = manager
            binding.effectRecyclerView.adapter = ZoomAdapter(editorViewModel)
            binding.effectRecyclerView.visibility = View.VISIBLE
        }
        binding.trackLayout.visibility = View.VISIBLE
        binding.secondCard.visibility = View.GONE
        binding.firstCard.visibility = View.GONE
        editorViewModel.speedLiveData.observe(viewLifecycleOwner) {
            player?.onRate(it!!)
            (clipViewModel.mediaItem.value as? VideoItem)?.scale = it
        }
    }

    /**
     * Hides the keyboard and pauses the preview whenever the fragment leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        hideKeyboard()
        player?.onPause()
    }

    /**
     * Acts only while playing. The seek thumb follows playback up to the end time. A position past
     * the end but more than 200 ms before the media's end pauses playback and rewinds to the
     * start: with end 8000 and duration 10000, 8100 rewinds and 9850 does not.
     */
    override fun onProgress(position: Long) {
        if (!isPlaying)
            return

        val time = position
        clipViewModel.mediaItem.value?.let { clip ->
            if (time <= clip.endTime && draggingState == DragMode.NO_DRAGGING) {
                binding?.rangeThumbView?.setSeekValue(time)
            }

            // 当播放时间超过当前的结束位置，并且没有达到视频末尾的时候将视频定位到起始位置
            if (time > clip.endTime && time < clip.duration - 200) {
                player?.run {
                    onPause()
                    seekToOnce(clip.startTime)
                    binding?.rangeThumbView?.setSeekValue(clip.startTime)
                }
            }
        }
    }

    /**
     * The control view's play button only drives the player; isPlaying itself changes only in
     * onPlayStateChanged.
     */
    override fun onPlayingChanged(isPlaying: Boolean) {
        if (isPlaying) {
            player?.onResume()
        } else {
            player?.onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (editorViewModel.isEditorEnabled) {
            editorViewModel.showAlternatingAd(true)
        }
    }

    /**
     * clipViewModel outlives this view, so open dialogs are cancelled and their references dropped
     * here; otherwise a retained dialog would keep pointing at the stopped fragment's context.
     */
    override fun onStop() {
        super.onStop()
        // 取消所有弹窗
        clipViewModel.clipDialog?.let {
            if (it.isShowing) {
                it.cancel()
            }
        }
        clipViewModel.clipDialog = null

        clipViewModel.percentDialog?.let {
            if (it.isShowing) {
                it.cancel()
            }
        }
        clipViewModel.percentDialog = null

        clipViewModel.sizeDialog?.let {
            if (it.isShowing) {
                it.cancel()
            }
        }
        clipViewModel.sizeDialog = null
    }

    /**
     * Standalone mode closes the whole activity. Otherwise the permission flow runs first, and
     * navigateUp happens in its callback, where runCatching discards any navigation exception.
     */
    override fun onBackPressed() {
        if (editorViewModel.isStandalone()) {
            activity?.finish()
        } else {
            MediaPermissionHelper.requestPermissionsFlow(
                requireActivity(),
                clipViewModel.launcher,
                object : LifecycleAwareCallback(lifecycle) {
                    override fun runWhenResumed() {
                        val navController = findNavController()
                        kotlin.runCatching { navController.navigateUp() }
                    }
                },
                editorViewModel.getPermissionsForTool(requireContext(), editorViewModel.toolType),
                false
            )
        }
    }

    /**
     * Pushes the clip into every control. The step-view ranges keep 1000 ms between start and end:
     * start 2000, end 8000 and duration 10000 give a start range of 0 to 7000 and an end range of
     * 3000 to 10000. The range slider spans 0 to the duration before showing the trim range.
     */
    private fun bindClip(data: MediaItem) {
        binding?.also {
            // 更新startStepView的区间和初始值
            it.secondStepView.setRange(0, data.endTime - 1000)
            it.secondStepView.postSeek(data.startTime, false)
            // 更新endStepView的区间和初始值
            it.firstStepView.setRange(data.startTime + 1000, data.duration)
            it.firstStepView.postSeek(data.endTime, false)
            // Turns the volume factor back into a percent, for example 1.25f becomes 125; timeText
            // copies the same label.
            it.volumeSeekBar.progress = (data.volume * 100).roundToInt()
            it.durationText.text = "${it.volumeSeekBar.progress}%"
            it.timeText.text = it.durationText.text

            if (data is VideoItem) {
                it.titleText.text = data.cropSize.toText()
            }
            it.rangeThumbView.setRange(0, 0, data.duration)
            it.rangeThumbView.setValueRange(0.0f, data.duration.toFloat(), 1_000.0f)
            it.rangeThumbView.setSeekRange(data.startTime, data.endTime, true)

            it.labelText.text = data.title
            it.labelText.isSelected = true

            // set name
            if (it.nameEdit.text.isNullOrEmpty()) {
                // Fills the name only when the field is empty, so a name the user typed survives
                // later clip emissions. The change still runs through afterTextChanged.
                it.nameEdit.text = Editable.Factory.getInstance().newEditable(data.name)
            }

            // Runs on every emission, so the player's data source is reset each time the clip
            // LiveData is set.
            ensurePlayer()
        }
    }

    /**
     * Needs a live binding. The player is built once per view and registers this fragment for its
     * callbacks, while setDataSource and the overlay color are applied on every call.
     */
    private fun ensurePlayer() {
        val editorView = binding?.editorView ?: return
        clipViewModel.mediaItem.value?.let { data ->
            if (player == null) {
                player = EditorPlayer(editorView.context, editorView.editor)
                player!!.setCallbackListener(this)
            }
            player!!.setDataSource(data)
            (player as? EditorPlayer)?.setOverlayColor(
                ContextCompat.getColor(
                    editorView.context,
                    R.color.fenvaro_accent_color_variant
                )
            )
        }
    }

    /**
     * Nulling the field lets ensurePlayer build a new player for the next view.
     */
    private fun releasePlayer() {
        player?.onRelease()
        player = null
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.i(TAG, " onDestroy ")
    }

    /**
     * The player is released together with the view because it is built on editorView. binding is
     * cleared afterwards, so late callbacks see null.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        releasePlayer()
        binding = null
    }

    /**
     * Does nothing without a context or view; otherwise hides the soft keyboard for the name
     * field's window.
     */
    private fun hideKeyboard() {
        val context = context ?: return
        val editText = binding?.nameEdit ?: return
        val imm =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    /**
     * Centres the time label on x by subtracting half its width: x 300 with width 80 gives
     * translationX 260.
     */
    private fun showTimeLabel(translationX: Float, ms: Long) {
        val binding = binding ?: return
        val label = binding.startText
        val text: String = DurationFormat.formatDuration(ms, true)
        label.translationX = translationX - label.width / 2
        label.text = text
        label.visibility = View.VISIBLE
    }

    /**
     * Called repeatedly while the range slider is dragged. Thumb drags show a time label and, only
     * while paused, move the preview when the thumb passes the playhead. Seek drags scrub, and the
     * end events either commit or finish the drag. The state is stored last, so the next call can
     * tell a new seek drag from one in progress.
     */
    override fun onRangeDragging(
        draggingState: DragMode?,
        finalStart: Float,
        finalEnd: Float,
        currentLeftValue: Float,
        currentRightValue: Float,
        seekTime: Float,
        touchX: Float
    ) {

        Logger.d(TAG, " draggingState: $draggingState")

        // Handle dragging actions
        when (draggingState) {
            DragMode.DRAGGING_LEFT_TOGGLE -> {
                val thumbX = binding?.rangeThumbView?.getXForValue(currentLeftValue) ?: 0f
                showTimeLabel(thumbX, currentLeftValue.toLong())
                // Left thumb: the paused preview follows it only while the playhead is at or
                // before the thumb.
                player?.takeIf { !isPlaying && it.getPosition() <= currentLeftValue }
                    ?.seekTo(currentLeftValue.toLong())
            }

            DragMode.DRAGGING_RIGHT_TOGGLE -> {
                val thumbX = binding?.rangeThumbView?.getXForValue(currentRightValue) ?: 0f
                showTimeLabel(thumbX, currentRightValue.toLong())
                player?.takeIf { !isPlaying && it.getPosition() >= currentRightValue }
                    ?.seekTo(currentRightValue.toLong())
            }

            DragMode.DRAGGING_SEEK_TOGGLE -> {
                showTimeLabel(touchX, seekTime.toLong())
                // The previous state is compared before it is overwritten below, so startSeek
                // fires only on the first event of a seek drag.
                if (this.draggingState != DragMode.DRAGGING_SEEK_TOGGLE) {
                    player?.startSeek()
                }
                player?.seekTo(seekTime.toLong())
            }

            // On release, the new trim points are written to the clip and both step-view ranges
            // are rebuilt with the 1000 ms gap.
            DragMode.DRAGGING_RANGE_END -> {
                clipViewModel.mediaItem.value?.let { clip ->
                    clip.startTime = currentLeftValue.toLong()
                    clip.endTime = currentRightValue.toLong()

                    binding?.let { binding ->
                        // 更新startStepView的区间和初始值
                        binding.secondStepView.setRange(0, clip.endTime - 1000)
                        binding.secondStepView.postSeek(clip.startTime, false)
                        // 更新endStepView的区间和初始值
                        binding.firstStepView.setRange(
                            clip.startTime + 1000,
                            clip.duration
                        )
                        binding.firstStepView.postSeek(clip.endTime, false)

                        binding.infoText.text = clip.timeLabel
                        binding.startText.visibility = View.INVISIBLE
                    }
                }

                // While playing, a playhead at or beyond either trim edge restarts from the new
                // start; with a new range of 3000 to 6000 and the playhead at 7000, it seeks to
                // 3000. finalSeek is only logged.
                var finalSeek = seekTime.toLong()
                player?.let {
                    val currentPosition = it.getPosition()
                    if (isPlaying) {
                        val position = currentPosition.toFloat()
                        if (currentLeftValue >= position || currentRightValue <= position) {
                            finalSeek = currentLeftValue.toLong()
                            it.seekToOnce(finalSeek)
                        }
                    }
                }

                Logger.d(
                    TAG,
                    "finalSeek : ${finalSeek} currentLeftValue: ${currentLeftValue} currentRightValue: ${currentRightValue}"
                )
            }

            // Hides the label and ends the scrub, pairing with startSeek above.
            DragMode.DRAGGING_SEEK_END -> {
                binding?.startText?.visibility = View.INVISIBLE
                player?.endSeek()
            }

            else -> {
            }
        }

        this.draggingState = draggingState
    }

    /**
     * Removes every match of the regex; the pattern is compiled again on each call.
     */
    fun stripInvalidChars(regex: String, string: String): String {
        return Regex(regex).replace(string, "")
    }

    /**
     * Fast repeated taps are dropped before any branch runs.
     */
    override fun onClick(v: View?) {
        if (ClickUtils.isFastClick(v))
            return

        when (v?.id) {
            // Clearing the name triggers afterTextChanged with an empty string, which also
            // disables the next icon.
            R.id.clickListener -> {
                binding?.also {
                    it.nameEdit.setText(null)
                    it.playButton.visibility = View.INVISIBLE
                }
            }

            // Opens a volume dialog. onPercentChanged only previews on the player, onConfirm
            // stores the value on the clip, and onCancel restores the player and the label from
            // the clip's stored volume.
            R.id.scaleButton -> {
                clipViewModel.mediaItem.value?.let { clip ->
                    clipViewModel.percentDialog =
                        PercentDialog(
                            requireContext(),
                            clip.volume,
                            object : PercentDialog.PercentDialogListener {
                                override fun onConfirm(percent: Float) {
                                    clipViewModel.mediaItem.value?.volume = percent
                                    binding?.timeText?.text = percent.toFloatFormat()
                                    clipViewModel.percentDialog = null
                                }

                                override fun onCancel() {
                                    clipViewModel.mediaItem.value?.also {
                                        player?.setVolume(it.volume)
                                        binding?.timeText?.text = it.volume.toFloatFormat()
                                    }
                                    clipViewModel.percentDialog = null
                                }

                                override fun onPercentChanged(percent: Float) {
                                    player?.setVolume(percent)
                                }
                            }).apply {
                            show()
                        }
                }
            }

            // Opens the size picker with the clip's original and current crop size; a chosen size
            // is written to cropSize and shown in titleText.
            R.id.btnSize -> {
                clipViewModel.mediaItem.value?.let { clip ->
                    val context = requireContext()
                    val video = clip as VideoItem
                    clipViewModel.sizeDialog =
                        SizePickerDialog(context, video.originSize, video.cropSize,
                            object : SizePickerListener {

                                override fun onCancel() {
                                    clipViewModel.sizeDialog = null
                                }

                                override fun onSizeSelected(size: Resolution) {
                                    clipViewModel.mediaItem.value?.let {
                                        if (it is VideoItem) {
                                            it.cropSize = size
                                        }
                                        binding?.titleText?.text = size.toText()
                                    }
                                }
                            }).apply {
                            show()
                        }
                }
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    /**
     * Removes the characters in the bracket class, warns once if any were present, then trims, so
     * " a:b " becomes "ab" with a toast. The listener is detached while s is replaced, because the
     * replace would otherwise call this method again. The result becomes the clip name; an empty
     * result hides the play button and disables the next icon.
     */
    override fun afterTextChanged(s: Editable) {
        Logger.d(TAG, "afterTextChanged")
        val text = s.toString()
        val filterStr = stripInvalidChars("[\\/:*?\"<>|]", text)
        if (filterStr != text) {
            Toast.makeText(context, "unsupported char!", Toast.LENGTH_SHORT).show()

        }

        binding?.also { b ->
            b.nameEdit.removeTextChangedListener(this)
            val replacement = filterStr.trim()
            s.replace(0, s.length, replacement)
            b.nameEdit.addTextChangedListener(this)
            clipViewModel.mediaItem.value?.let {
                it.name = replacement
            }
            b.playButton.visibility =
                if (replacement.isEmpty()) View.INVISIBLE else View.VISIBLE

            b.toolbar.menu.findItem(R.id.action_next)?.also { item ->
                item.setIcon(
                    when {
                        replacement.isNotEmpty() -> R.drawable.ic_next_active
                        else -> R.drawable.ic_next_disable
                    }
                )
            }
        }
    }

    /**
     * A null or empty name shows empty_name and fails, and a name that FileUtils.isValidFileName
     * rejects shows invalid_name and fails. Otherwise the edited clip is copied into the shared
     * selection with copyFrom and the check passes.
     */
    private fun validateAndSaveClip(): Boolean {
        val name = clipViewModel.mediaItem.value?.name
        if (!name.isNullOrEmpty()) {
            if (!FileUtils.isValidFileName(clipViewModel.mediaItem.value?.name)) {
                Toast.makeText(requireContext(), R.string.invalid_name, Toast.LENGTH_SHORT).show()
                return false
            }
            clipViewModel.mediaItem.value?.let { clip ->
                editorViewModel.selectedLiveData.value?.copyFrom(clip)
            }
            return true
        }
        Toast.makeText(requireContext(), R.string.empty_name, Toast.LENGTH_SHORT).show()
        return false
    }

    /**
     * Always returns true, consuming the click. Only action_next is handled, and only after
     * validateAndSaveClip succeeds.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        if (item?.itemId == R.id.action_next) {
            if (!validateAndSaveClip())
                return true

            when (editorViewModel.toolType) {
                // For these types, selectedIndex 0 runs the permission flow, then resets the
                // selection, clears pending media and navigates: to the tool screen in standalone
                // mode, otherwise to the result screen. Any other index clears the selection and
                // goes back.
                12544, 12548, 12549, 12804 -> {
                    if (editorViewModel.selectedIndex == 0) {
                        MediaPermissionHelper.requestPermissionsFlow(
                requireActivity(),
                            clipViewModel.launcher,
                            object : LifecycleAwareCallback(lifecycle) {
                                override fun runWhenResumed() {
                                    editorViewModel.resetSelection()
                                    ClipUtils.clear(
                                        editorViewModel,
                                        editorViewModel.pendingMediaLiveData
                                    )
                                    val navController = findNavController()
                                    kotlin.runCatching {
                                        navController.navigate(
                                            if (editorViewModel.isStandalone()) {
                                                R.id.action_videoClipEditorFragment_to_videoToolFragment
                                            } else {
                                                R.id.action_videoClipEditorFragment_to_mediaResultFragment
                                            },
                                            null,
                                            NavOptions.Builder()
                                                .setEnterAnim(R.anim.de_slide_up_in)
                                                .setExitAnim(R.anim.de_slide_down_out)
                                                .setPopEnterAnim(R.anim.de_slide_up_in)
                                                .setPopExitAnim(R.anim.de_pop_exit)
                                                .build()
                                        )
                                    }
                                }
                            },
                            editorViewModel.getPermissionsForTool(requireContext(), editorViewModel.toolType),
                            true
                        )
                    } else {
                        editorViewModel.selectedLiveData.value = null
                        findNavController().navigateUp()
                    }
                }

                // mediaItems must be non-null here. An empty list only shows a not-selected toast;
                // otherwise the media permissions are requested and the tool screen opens.
                12545, 12551, 12552, 12553 -> {
                    val mediaItems = editorViewModel.mediaItems.value!!
                    if (mediaItems.size > 0) {
                        MediaPermissionHelper.requestPermissionsFlow(
                requireActivity(),
                            clipViewModel.launcher,
                            object : LifecycleAwareCallback(lifecycle) {
                                override fun runWhenResumed() {
                                    editorViewModel.resetSelection()
                                    ClipUtils.clear(
                                        editorViewModel,
                                        editorViewModel.pendingMediaLiveData
                                    )
                                    val navController = findNavController()
                                    kotlin.runCatching {
                                        navController.navigate(
                                            R.id.action_videoClipEditorFragment_to_videoToolFragment,
                                            null,
                                            NavOptions.Builder()
                                                .setEnterAnim(R.anim.de_slide_up_in)
                                                .setExitAnim(R.anim.de_slide_down_out)
                                                .setPopEnterAnim(R.anim.de_slide_up_in)
                                                .setPopExitAnim(R.anim.de_pop_exit)
                                                .build()
                                        )
                                    }
                                }
                            },
                            MediaConfig.getMediaPermissions(requireContext()),
                            true
                        )
                    } else {
                        Toast.makeText(
                            requireContext(),
                            getString(R.string.not_selected, getString(R.string.media)),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                else -> {
                    editorViewModel.selectedLiveData.value = null
                    findNavController().navigateUp()
                }
            }
        }
        return true
    }

    override fun onError() {

    }

    /**
     * Re-applies the clip's stored edits to the player once it is prepared. The rate is set only
     * when scale differs from 1 by more than 0.01, so 1.005 is skipped and 1.5 is applied; flips
     * and rotation are set only when they differ from their defaults.
     */
    override fun onPrepared() {
        Logger.i(TAG, "onPrepared")
        clipViewModel.mediaItem.value?.let { data ->
            player?.also { player ->
                with(player) {
                    setVolume(data.volume)
                    if (data is VideoItem && abs(data.scale - 1.0f) > 0.01f) {
                        onRate(data.scale)
                    }
                    if (data is VideoItem) {
                        if (data.flippedHorizontally || data.flippedVertically) {
                            setFlip(data.flippedHorizontally, data.flippedVertically)
                        }
                        if (data.rotation != 0) {
                            setRotation(data.rotation)
                        }
                    }
                }
            }
        }
    }

    /**
     * Records the play state for onProgress and the drag handlers. On start, a position more than
     * 200 ms before the trim start, or at or past its end, jumps to the start: with start 2000 and
     * end 8000, 1700 and 8000 jump and 1900 does not. On pause, the thumb shows the position
     * clamped into the trim range.
     */
    override fun onPlayStateChanged(isPlaying: Boolean, currentMs: Long) {
        Logger.d(TAG, "onPlayStateChange : playing $isPlaying, ms: $currentMs")
        this.isPlaying = isPlaying
        binding?.controlView?.setPlaying(isPlaying)
        if (isPlaying) {
            clipViewModel.mediaItem.value?.also {
                if (currentMs < it.startTime - 200 || currentMs >= it.endTime) {
                    player?.seekToOnce(it.startTime)
                }
            }
        } else {
            clipViewModel.mediaItem.value?.let { clip ->
                val part = MathUtils.clamp(
                    currentMs,
                    clip.startTime,
                    clip.endTime
                )
                binding?.rangeThumbView?.setSeekValue(part)
            }
        }
    }

}
