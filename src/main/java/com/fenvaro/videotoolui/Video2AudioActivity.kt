package com.fenvaro.videotoolui

import com.fenvaro.videotoolui.AdLoadCallback
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import applist.AppHelper
import applist.Logger
import com.fenvaro.promotion.ads.helper.AdsHelper
import edgetoedge.EdgeToEdgeHelper
import app.feature.ui.EditorViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.media.MediaItem
import media.MediaQueryHelper
import permissions.DialogState
import permissions.permissionLauncher
import java.io.File

class Video2AudioActivity : AppCompatActivity(), Logger {

    private lateinit var appBarConfiguration: AppBarConfiguration

    private lateinit var navController: NavController

    private var adContainer: ViewGroup? = null

    private val viewModel: EditorViewModel by viewModels()

    private var homeLaunched = false

    private lateinit var permissionsFlow: DialogState

    override fun onSupportNavigateUp(): Boolean {
        return NavigationUI.navigateUp(navController, appBarConfiguration)
    }

    override fun onAppListLoaded(list: ArrayList<*>): Boolean {
        AppHelper.updateAppList(list)
        return true
    }

    override fun onCreate(bundle: Bundle?) {
        // These view model fields are set before super.onCreate, so any fragment restored inside
        // that call reads them instead of defaults.
        viewModel.toolType =
            intent?.getIntExtra(
                "request_action_flag",
                12804
            )
                ?: 12804
        viewModel.canLoadAds = true
        viewModel.hasPremium =
            intent?.getBooleanExtra(
                "request_need_start_home_activity",
                true
            )
                ?: true
        viewModel.selectedIndex = 0
        super.onCreate(bundle)

        permissionsFlow = permissionLauncher()

        setContentView(R.layout.activity_video_tool_ui)

        EdgeToEdgeHelper.setup(
            this,
            resources.getBoolean(R.bool.portrait_only),
            R.color.system_bar_color,
        )

        appBarConfiguration = AppBarConfiguration(setOf(R.id.nav_video_to_audio))

        adContainer = findViewById(R.id.ad_container)
        AppHelper.loadAppList(this, "/MediaAppList.xml")

        // The source uri comes from the intent data first, then the first clip item, then a
        // "media_path" file path. If none of these is present, nothing is loaded and no permission
        // is requested.
        val path = intent?.let {
            it.data
                ?: it.clipData?.takeIf { d -> d.itemCount > 0 }?.getItemAt(0)?.uri
                ?: it.getStringExtra("media_path")
                    ?.let { p -> Uri.fromFile(File(p)) }
        }
        if (path != null) {
            requestPermissionsFlow(
                activity = this,
                dialogState = permissionsFlow,
                onPermissionGranted = object : LifecycleAwareCallback(lifecycle) {
                    override fun onGranted() {
                        // The query runs on Dispatchers.Default in the view model scope, so it
                        // outlives a configuration change. Results return on Main because a
                        // LiveData value may only be set on the main thread.
                        viewModel.viewModelScope.launch(Dispatchers.Default) {
                            var mediaItems = MediaQueryHelper.queryFromResolver(
                                contentResolver = contentResolver,
                                path = path,
                                isVideo = true,
                                contentId = 0
                            )
                            // Fall back to a single item built straight from the uri
                            if (mediaItems == null) {
                                MediaItem.fromUri(applicationContext, path)?.let {
                                    mediaItems = listOf(it)
                                }
                            }

                            // 刷新待编辑列表并默认设置第一个为选中状态
                            withContext(Dispatchers.Main) {
                                // A null or empty result shows a toast and leaves the current list
                                // unchanged. Otherwise the first item becomes the selection.
                                if (!mediaItems.isNullOrEmpty()) {
                                    viewModel.mediaItems.value =
                                        mediaItems!!.toMutableList()
                                    viewModel.selectedLiveData.value = mediaItems!![0]
                                } else {
                                    Toast.makeText(
                                        this@Video2AudioActivity,
                                        com.fenvaro.videotoolui.R.string.m_text_no_item,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        }

                    }
                },
                mediaFilter = viewModel.getFormatsForTool(this, viewModel.toolType),
                showRelPath = false
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The banner is destroyed and the reference dropped, so the container view is not held
        // after destruction.
        adContainer?.let {
            AdsHelper.getInstance(application).destroyBanner(it)
        }
        adContainer = null
        AppHelper.release(application)
    }

    override fun onPostResume() {
        super.onPostResume()
        lifecycleScope.launch {
            // homeLaunched makes ad initialisation run once per activity instance, while
            // AppHelper.refresh runs on every resume.
            if (!homeLaunched) {
                homeLaunched = true
                AppHelper.initAds(this@Video2AudioActivity, object : AdLoadCallback {
                    override fun onSuccess() {
                        // adContainer is null once onDestroy has run, so a late success callback
                        // loads no banner.
                        adContainer?.let {
                            AdsHelper.getInstance(
                                this@Video2AudioActivity.application
                            ).loadBanner(this@Video2AudioActivity, it)
                        }
                    }

                    override fun onFailure(msg: String) {

                    }

                })
            }
            AppHelper.refresh(this@Video2AudioActivity)
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // If the saved state lacks a key, the tool type falls back to 12545 and the selected index
        // to -1.
        viewModel.toolType =
            savedInstanceState.getInt(
                "current_transcode_action_flag",
                12545
            )
        viewModel.selectedIndex =
            savedInstanceState.getInt(
                "current_special_transcode_action_flag",
                -1
            )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The tool type and selected index are saved under the same keys that
        // onRestoreInstanceState reads.
        outState.putInt(
            "current_transcode_action_flag",
            viewModel.toolType
        )
        outState.putInt(
            "current_special_transcode_action_flag",
            viewModel.selectedIndex
        )
    }

    companion object
}
