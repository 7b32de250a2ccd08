/*
 * Shows the picked media as a reorderable list bound to the activity-wide EditorViewModel, and
 * adds one options panel chosen by toolType in setupOptions. The binding is built in onCreateView
 * and dropped in onDestroyView. The permission requester is made in onCreate, before the fragment
 * starts, so its result launchers can register. Clicks other than play navigate up. Play runs the
 * permission flow with a callback that clears the selection and pending media and then opens the
 * transcode screen.
 */
package com.fenvaro.videotoolui.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import android.widget.SeekBar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import app.feature.ui.EditorViewModel
import app.media.cache.MediaConfig
import app.ui.adapters.FloatOptionAdapter
import app.ui.adapters.MediaAdapter
import app.ui.adapters.StringOptionAdapter
import app.ui.adapters.ZoomAdapter
import app.ui.binding.TrimSeekBinding
import app.ui.touch.ItemTouch
import app.util.ClickUtils
import base.BaseEditorFragment
import com.fenvaro.videotoolui.LifecycleAwareCallback
import com.fenvaro.videotoolui.MediaPermissionHelper
import permission.PermissionRequester
import permission.PermissionLauncherFactory
import res.TitleMapper
import resource.R
import util.ClipUtils

/**
 * The picked files of a batch, merge or mix in their export order (MediaAdapter): rows are dragged
 * to reorder, swiped or deleted with undo, renamed or opened in their editor. The tool's options
 * (output format, speed, or the scale's presets and bar) go through EditorViewModel into every
 * item. Play exports the list; close and the empty list's "add media" go back to the picker.
 */
class MediaListFragment : BaseEditorFragment(), View.OnClickListener {
    /**
     * Scoped to the activity, so fragments of the same activity share this instance and the option
     * values set here.
     */
    private val editorViewModel: EditorViewModel by activityViewModels()
    private lateinit var launcher: PermissionRequester
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: TrimSeekBinding? = null

    override fun getScreenName() = "MediaListFragment"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // registerForActivityResult, which PermissionRequester calls, must run before the fragment
        // reaches STARTED, so this cannot move to onCreateView or a click.
        launcher = PermissionLauncherFactory.create(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = TrimSeekBinding.inflate(inflater, container, false)
        binding.setViewModel(editorViewModel)
        binding.setClickHandler(this)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.titleText.setText(TitleMapper.getTitleRes(editorViewModel.toolType))
        binding.toolbar.setNavigationOnClickListener {
            // A tap that isFastClick flags is dropped, so a double tap does not go back twice.
            if (!ClickUtils.isFastClick(it)) onBackPressed()
        }
        val adapter = MediaAdapter(editorViewModel, viewLifecycleOwner.lifecycle)
        binding.list.layoutManager = LinearLayoutManager(requireContext())
        binding.list.adapter = adapter
        // Drag and swipe come from ItemTouch.Callback, which works on the same adapter the list
        // shows.
        ItemTouchHelper(ItemTouch.Callback(adapter)).attachToRecyclerView(binding.list)
        setupOptions(binding, adapter)
        this.binding = binding
        return binding.root
    }

    private fun setupOptions(binding: TrimSeekBinding, adapter: MediaAdapter) {
        when (val toolType = editorViewModel.toolType) {
            12544, 12800, 12804 -> {
                // As in the video editor, an id with bit 0x200 lists the audio formats.
                val audio = toolType and 0x200 != 0
                // 12800 and 12804 are 0x3200 and 0x3204, so bit 0x200 is set and audio is true.
                // 12544 is 0x3100, so it gets the general format list.
                val count = if (audio) MediaConfig.audioExtensionList.size else MediaConfig.getFormatsOrDefault().size
                // Columns are capped at 4. Six formats give 4 columns over 2 rows, and three
                // formats give 3 columns in one row.
                binding.thumbList.layoutManager = GridLayoutManager(context, minOf(count, 4))
                binding.thumbList.adapter = StringOptionAdapter(editorViewModel, audio)
                binding.thumbList.visibility = View.VISIBLE
            }

            12549 -> {
                // One column per zoom option, so every option sits in a single row.
                binding.effectList.layoutManager = GridLayoutManager(context, ZoomAdapter.getOptions().size)
                binding.effectList.adapter = ZoomAdapter(editorViewModel)
                binding.effectList.visibility = View.VISIBLE
            }

            12548 -> {
                binding.trackList.layoutManager = GridLayoutManager(context, 3)
                binding.trackList.adapter = FloatOptionAdapter(editorViewModel)
                binding.trackList.visibility = View.VISIBLE
                // The scale bar of the video editor: progress 0..90 plus 10 is 10%..100%.
                binding.headerLayout.visibility = View.VISIBLE
                binding.seekBar.max = 90
                // speedLiveData must already hold a value, or the !! throws. For example, 0.75
                // gives 75 - 10 = 65 as the progress and "75%" as the label. toInt truncates, so
                // 0.555 gives 45.
                binding.seekBar.progress = (editorViewModel.speedLiveData.value!! * 100).toInt() - 10
                binding.startLabel.text = "${binding.seekBar.progress + 10}%"
                binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                        binding.startLabel.text = "${progress + 10}%"
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

                    // The view model is written only on release, so its observers and the item
                    // redraw run once per drag, not on every step.
                    override fun onStopTrackingTouch(seekBar: SeekBar?) {
                        editorViewModel.speedLiveData.value = (binding.seekBar.progress + 10) / 100.0f
                    }
                })
                // Every item took the new scale; payload 1 redraws the sizes.
                editorViewModel.speedLiveData.observe(viewLifecycleOwner) {
                    // LiveData also hands its current value to a new observer once the view
                    // lifecycle is started, so the items redraw when first shown as well.
                    adapter.notifyItemRangeChanged(0, adapter.itemCount, 1)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The views are gone after this, so the reference is dropped. onClick reads the binding
        // through ?. because of this.
        binding = null
    }

    override fun onClick(v: View?) {
        if (ClickUtils.isFastClick(v)) return
        // With no binding, binding?.playButton is null, so any non-null view takes this
        // navigate-up path.
        if (v != binding?.playButton) {
            findNavController().navigateUp()
            return
        }
        MediaPermissionHelper.requestPermissionsFlow(
            requireActivity(), launcher,
            object : LifecycleAwareCallback(lifecycle) {
                override fun runWhenResumed() {
                    // The export reads copies of the list as it stands now.
                    editorViewModel.resetSelection()
                    ClipUtils.clear(editorViewModel, editorViewModel.pendingMediaLiveData)
                    // runCatching drops any exception from navigate, such as when the current
                    // destination has no route to nav_media_transcode.
                    runCatching {
                        findNavController().navigate(
                            R.id.nav_media_transcode, null,
                            NavOptions.Builder().setEnterAnim(R.anim.de_slide_up_in).setExitAnim(R.anim.de_slide_down_out)
                                .setPopEnterAnim(R.anim.de_slide_up_in).setPopExitAnim(R.anim.de_pop_exit).build()
                        )
                    }
                }
            },
            editorViewModel.getPermissionsForTool(requireContext(), editorViewModel.toolType),
            true
        )
    }
}
