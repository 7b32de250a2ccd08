package com.fenvaro.videotoolui.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import app.feature.ui.EditorViewModel
import app.ui.adapters.MediaAdapter
import app.ui.binding.TrimSeekBinding
import app.ui.touch.ItemTouch
import app.util.ClickUtils
import base.BaseEditorFragment
import com.fenvaro.videotoolui.LifecycleAwareCallback
import com.fenvaro.videotoolui.MediaPermissionHelper
import permission.DialogState
import permission.PermissionLauncherFactory
import res.TitleMapper
import resource.R
import util.ClipUtils

/**
 * The picked files of a batch, merge or mix in their export order (MediaAdapter): rows are dragged
 * to reorder, swiped or deleted with undo, renamed or opened in their editor. Play exports the
 * list; close and the empty list's "add media" go back to the picker.
 */
class MediaListFragment : BaseEditorFragment(), View.OnClickListener {
    private val editorViewModel: EditorViewModel by activityViewModels()
    private lateinit var launcher: DialogState
    private var binding: TrimSeekBinding? = null

    override fun getScreenName() = "MediaListFragment"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        launcher = PermissionLauncherFactory.create(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = TrimSeekBinding.inflate(inflater, container, false)
        binding.setViewModel(editorViewModel)
        binding.setClickHandler(this)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.titleText.setText(TitleMapper.getTitleRes(editorViewModel.toolType))
        binding.toolbar.setNavigationOnClickListener {
            if (!ClickUtils.isFastClick(it)) onBackPressed()
        }
        val adapter = MediaAdapter(editorViewModel, viewLifecycleOwner.lifecycle)
        binding.list.layoutManager = LinearLayoutManager(requireContext())
        binding.list.adapter = adapter
        ItemTouchHelper(ItemTouch.Callback(adapter)).attachToRecyclerView(binding.list)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onClick(v: View?) {
        if (ClickUtils.isFastClick(v)) return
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
                    runCatching {
                        findNavController().navigate(
                            R.id.nav_media_transcode, null,
                            NavOptions.Builder().setEnterAnim(R.anim.de_slide_up_in).setExitAnim(R.anim.de_slide_down_out)
                                .setPopEnterAnim(R.anim.de_slide_up_in).setPopExitAnim(R.anim.de_pop_exit).build()
                        )
                    }
                }
            },
            editorViewModel.getFormatsForTool(requireContext(), editorViewModel.toolType),
            true
        )
    }
}
