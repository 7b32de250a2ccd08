/*
 * Hosts a navigation-based video tool screen that takes one media Uri from the launching intent,
 * loads it into the shared EditorViewModel and shows ads during the activity's lifecycle. onCreate
 * copies the intent extras into the view model before super.onCreate runs. It then either loads
 * the Uri at once for a tool action or first runs the media permission flow, whose callback calls
 * loadMedia. loadMedia resolves items on the IO dispatcher and publishes them on the main thread.
 * Ad setup happens once in onPostResume and is undone in onDestroy, and both depend on the showAd
 * extra.
 */
package com.fenvaro.videotoolui

import applist.AppUtils
import applist.FileSelectListener
import com.fenvaro.audiotool.ui.main.AdEventListener
import app.media.cache.MediaConfig
import app.media.MediaInfoLoader
import app.media.VideoItem
import permission.PermissionRequester
import permission.PermissionLauncherFactory
import systembar.SystemBarHelper
import app.feature.ui.EditorViewModel
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import com.fenvaro.promotion.ads.helper.AdsHelper
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VideoGifActivity : AppCompatActivity(), FileSelectListener {

    private val viewModel: EditorViewModel by viewModels()

    private lateinit var permissionsFlow: PermissionRequester
    private lateinit var navController: NavController
    private lateinit var appBarConfiguration: AppBarConfiguration
    private var adContainer: ViewGroup? = null
    private var adShown = false

    private var isToolAction: Boolean = false
    private var showAd: Boolean = true

    override fun onSupportNavigateUp(): Boolean {
        return navController.navigateUp(appBarConfiguration)
    }

    fun loadMedia(data: Uri) {
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            // The loader's result is used whenever it is non-null, and only a null result falls
            // back to building one VideoItem from the Uri. An empty list from the loader therefore
            // gets no fallback and ends in the toast below.
            val mediaItems = MediaInfoLoader.loadMediaList(contentResolver, data, true, MediaConfig.MEDIA_TYPE_VIDEO)
                ?: VideoItem.createFromUri(applicationContext, data)?.let { listOf(it) }

            // The view model's values and the Toast are touched only on the main thread, after the
            // IO work is done.
            withContext(Dispatchers.Main) {
                if (!mediaItems.isNullOrEmpty()) {
                    // The item gets the editor's settings, as the picker gives them.
                    mediaItems.forEach(viewModel::applyStateToItem)
                    viewModel.mediaItems.value = mediaItems.toMutableList()
                    // The first item becomes the selection, which matches the selectedIndex of 0
                    // set in onCreate.
                    viewModel.selectedLiveData.value = mediaItems[0]
                } else {
                    Toast.makeText(this@VideoGifActivity, R.string.video_tool_no_data, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // These values are set before super.onCreate, so they are already in place when it
        // restores state. Each read falls back to its default when the extra or the intent is
        // missing. On recreation, onRestoreInstanceState later overwrites toolType and
        // selectedIndex.
        viewModel.toolType = intent?.getIntExtra("request_action_flag", 12551) ?: 12551
        isToolAction = intent.getBooleanExtra("is_tool_action", false)
        showAd = intent.getBooleanExtra("tool_show_ad", true)
        viewModel.isStandalone = true
        viewModel.selectedIndex = 0
        viewModel.needStartHome = intent?.getBooleanExtra("request_need_start_home_activity", true) ?: true
        super.onCreate(savedInstanceState)
        if (!isToolAction) {
            // The lateinit field is set only when this is not a tool action. It is read only in
            // the matching else branch below.
            permissionsFlow = PermissionLauncherFactory.create(this)
        }
        setContentView(R.layout.activity_tool_media_picker)

        val isLandscape = resources.getBoolean(R.bool.android_material_landscape)
        val statusBarColor = R.color.status_bar_color
        SystemBarHelper.apply(this, isLandscape, statusBarColor)

        navController = (supportFragmentManager.findFragmentById(R.id.tool_nav_host) as NavHostFragment).navController
        val topLevelDestinations = setOf(R.id.nav_media_explore)
        appBarConfiguration = AppBarConfiguration.Builder(topLevelDestinations)
            .setOpenableLayout(null)
            .setFallbackOnNavigateUpListener { false }
            .build()
        adContainer = findViewById(R.id.video_tools_ad_view_container)

        AppUtils.loadAppList(this, "/MediaAppList.xml")

        // The Uri comes from the intent data first, then the first clip item, then the file path
        // extra. If all three are absent, nothing is loaded and no permission is requested.
        val data = intent?.data
            ?: intent?.clipData?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.uri
            ?: intent?.getStringExtra("media_path")?.let { Uri.fromFile(File(it)) }

        data?.let { uri ->
            if (isToolAction) {
                loadMedia(uri)
            } else {
                // LifecycleAwareCallback runs runWhenResumed through the lifecycle scope if the
                // activity is already resumed, and otherwise runs it immediately.
                MediaPermissionHelper.requestPermissionsFlow(this, permissionsFlow, object : LifecycleAwareCallback(lifecycle) {
                    override fun runWhenResumed() {
                        loadMedia(uri)
                    }
                }, MediaConfig.getMediaPermissions(this), false)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This mirrors the setup in onPostResume under the same flag, and clearing adContainer
        // drops the reference to the view.
        if (showAd) {
            adContainer?.let { AdsHelper.getInstance(application).removeNativeAd(it) }
            adContainer = null
            AppUtils.release(application)
        }
    }

    override fun onPostResume() {
        super.onPostResume()
        if (showAd) {
            // The adShown flag makes the listener and ad initialisation run once per instance,
            // while AppUtils.onResume runs on every resume. adShown is not saved, so a recreated
            // activity initialises again.
            lifecycleScope.launch {
                if (!adShown) {
                    AppUtils.setListener(this@VideoGifActivity, this@VideoGifActivity)
                    adShown = true
                    AppUtils.initAds(this@VideoGifActivity, object : AdEventListener {
                        override fun onAdReady() {
                            adContainer?.let {
                                AdsHelper.getInstance(application).showAd(this@VideoGifActivity, it)
                            }
                        }

                        override fun onAdFailed(msg: String) {
                            // Nothing to do when the ads cannot be prepared.
                        }
                    })
                }
                AppUtils.onResume(this@VideoGifActivity)
            }
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // These keys read back the values written in onSaveInstanceState, and their defaults match
        // the ones used in onCreate.
        viewModel.toolType = savedInstanceState.getInt("current_transcode_action_flag", 12551)
        viewModel.selectedIndex = savedInstanceState.getInt("current_special_transcode_action_flag", 0)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("current_transcode_action_flag", viewModel.toolType)
        outState.putInt("current_special_transcode_action_flag", viewModel.selectedIndex)
    }

    override fun onFilesSelected(items: ArrayList<String>): Boolean {
        // The selected paths are passed to AppUtils, and the method returns true for any input.
        AppUtils.updateList(items)
        return true
    }

    companion object
}
