/*
 * Hosts a navigation graph for editing a video clip and feeds the chosen media into a shared
 * EditorViewModel. onCreate copies tool settings from the intent into the view model before
 * super.onCreate, then works out a source URI. For a tool action it loads that URI at once;
 * otherwise it first runs a permission flow whose callback does the load. loadMedia queries on the
 * IO dispatcher and publishes the list and its first item on the main thread. When showAd is true,
 * ad setup runs on the first onPostResume and the ad is removed in onDestroy; tool type and
 * selected index are carried across recreation through the saved-state bundle.
 */
package com.fenvaro.videotoolui

import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import app.feature.ui.EditorViewModel
import app.media.MediaInfoLoader
import app.media.MediaItem
import app.media.VideoItem
import app.media.cache.MediaConfig
import com.fenvaro.audiotool.ui.main.AdEventListener
import com.fenvaro.promotion.ads.helper.AdsHelper
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import permission.PermissionRequester
import permission.PermissionLauncherFactory
import applist.AppUtils
import applist.FileSelectListener
import app.res.BoolRes
import app.res.LayoutRes
import app.res.ColorRes
import res.IdRes
import res.StringRes
import systembar.SystemBarHelper

class VideoClipActivity : AppCompatActivity(), FileSelectListener {

    private val viewModel: EditorViewModel by viewModels()
    private var showAd: Boolean = true
    private var isToolAction = false
    /**
     * Guards listener registration and ad init so they run only on the first post-resume of this
     * instance; nothing resets it.
     */
    private var resumeHandled: Boolean = false
    private var adContainer: ViewGroup? = null

    /**
     * Assigned in onCreate, so onSupportNavigateUp must not run before then.
     */
    lateinit var navController : NavController
    private lateinit var appBarConfiguration: AppBarConfiguration
    override fun onSupportNavigateUp(): Boolean {
        // Because the fallback listener returns false, navigating up where the graph has nowhere
        // to go returns false.
        return  NavigationUI.navigateUp(navController, appBarConfiguration)
    }

    // Queries the media in the background, then publishes the result on the main thread.
    private fun loadMedia(uri: android.net.Uri) {
        // Runs in the view model's scope, whose lifetime is the view model's rather than this
        // activity's.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            // Only a null result triggers the single-item fallback; an empty list skips it and
            // ends in the failure toast.
            var list: List<MediaItem>? = MediaInfoLoader.loadMediaList(contentResolver, uri, true, MediaConfig.MEDIA_TYPE_VIDEO)
            if (list == null) {
                val videoItem: VideoItem? = VideoItem.createFromUri(applicationContext, uri)
                if (videoItem != null) {
                    list = listOf(videoItem)
                }
            }
            // LiveData values must be set on the main thread, hence the switch back before
            // publishing.
            withContext(Dispatchers.Main) {
                if (list != null && !list.isEmpty()) {
                    // The list is published before the selection, which is always its first
                    // element, matching setSelectedIndex(0) in onCreate.
                    viewModel.getMediaItems().value = list!!.toMutableList()
                    viewModel.getSelectedLiveData().value = list!!.get(0)
                } else {
                    android.widget.Toast.makeText(
                        this@VideoClipActivity,
                        StringRes.load_media_failed, android.widget.Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    /**
     * Initialized only when this is not a tool action, which is also the only branch that reads
     * it.
     */
    lateinit var permissionsFlow: PermissionRequester

    override fun onCreate(savedInstanceState: Bundle?) {
        // These setters run before super.onCreate, so the view model holds them before fragments
        // are restored; a missing intent or extra gives 12545.
        viewModel.setToolType(
            getIntent()?.getIntExtra(
                "request_action_flag",
                12545
            )
                ?: 12545
        )
        isToolAction = getIntent().getBooleanExtra("is_tool_action", false)
        showAd = getIntent().getBooleanExtra("tool_show_ad", true)

        viewModel.setStandalone(true)
        viewModel.setNeedStartHome(getIntent()?.getBooleanExtra("request_need_start_home_activity", true)?:true)
        viewModel.setSelectedIndex(0)

        super.onCreate(savedInstanceState)
        if (!isToolAction) {
            permissionsFlow = PermissionLauncherFactory.create(this)
        }
        setContentView(LayoutRes.activity_video_clip)
        SystemBarHelper.apply(this, resources.getBoolean(BoolRes.light_status_bar), ColorRes.status_bar_color)
        // Throws if tool_nav_host is missing or is not a NavHostFragment.
        navController = (supportFragmentManager.findFragmentById(R.id.tool_nav_host) as NavHostFragment).navController
        val idSet = setOf(IdRes.top_level_destination)
        appBarConfiguration = AppBarConfiguration
            .Builder(idSet)
            .setOpenableLayout(null)
            .setFallbackOnNavigateUpListener { false }
            .build()
        adContainer = findViewById(IdRes.ad_container)
        AppUtils.loadAppList(this, "/MediaAppList.xml")
        // The media comes from the intent data, else the first clip item, else a file path extra.
        var sourceUri: android.net.Uri? = null
        val intent = intent
        if (intent != null) {
            sourceUri = intent.data
            if (sourceUri == null) {
                val clipData = intent.clipData
                // With several clip items, only the first is used.
                if (clipData != null && clipData.getItemCount() > 0) {
                    sourceUri = clipData.getItemAt(0).uri
                }
                if (sourceUri == null) {
                    val mediaPath = intent.getStringExtra("media_path")
                    if (mediaPath != null) {
                        sourceUri = android.net.Uri.fromFile(java.io.File(mediaPath))
                    }
                }
            }
        }
        // With no URI from any source, nothing is loaded and no message is shown.
        if (sourceUri != null) {
            if (isToolAction) {
                loadMedia(sourceUri)
            } else {
                val lifecycle = lifecycle
                val uri = sourceUri
                MediaPermissionHelper.requestPermissionsFlow(
                    this,
                    permissionsFlow,
                    object : LifecycleAwareCallback(lifecycle) {
                        override fun runWhenResumed() {
                            loadMedia(uri)
                        }
                    },
                    MediaConfig.getMediaPermissions(this),
                    false
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ad cleanup and AppUtils.release run only when ads were enabled by the intent.
        if (showAd) {
            adContainer?.let {
                AdsHelper.getInstance(application).removeAd(it)
            }
            adContainer = null
            AppUtils.release(application)
        }
    }

    override fun onPostResume() {
        super.onPostResume()
        if (showAd) {
            lifecycleScope.launch {
                if (!resumeHandled) {
                    AppUtils.setListener(this@VideoClipActivity, this@VideoClipActivity)
                    resumeHandled = true
                    AppUtils.initAds(this@VideoClipActivity, object : AdEventListener {
                        override fun onAdReady() {
                            adContainer?.let {
                                AdsHelper.getInstance(application).showAd(
                                    this@VideoClipActivity,
                                    it
                                )
                            }
                        }

                        // Load failures are ignored, leaving the ad container empty.
                        override fun onAdFailed(msg: String) {
                        }
                    })
                }
                // Unlike the guarded setup above, this runs on every post-resume while ads are
                // enabled.
                AppUtils.onResume(this@VideoClipActivity)
            }
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Runs after onCreate, so restored values overwrite those taken from the intent; the
        // defaults match the intent defaults.
        viewModel.setToolType(
            savedInstanceState.getInt(
                "current_transcode_action_flag",
                12545
            )
        )
        viewModel.setSelectedIndex(
            savedInstanceState.getInt(
                "current_special_transcode_action_flag",
                0
            )
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys must match the ones read in onRestoreInstanceState.
        outState.putInt("current_transcode_action_flag", viewModel.getToolType())
        outState.putInt("current_special_transcode_action_flag", viewModel.getSelectedIndex())
    }

    override fun onFilesSelected(list: ArrayList<String>): Boolean {
        // Reports the selection as handled whatever the list holds, including an empty one.
        AppUtils.updateList(list)
        return true
    }
}
