/*
 * The activity hosts the tool navigation graph and fills the shared EditorViewModel with the tool
 * type and home-launch flag from the launching intent. When the intent carries media, it requests
 * the tool's permissions first, then loads that media into the view model on a background thread.
 * Lists of selected files reported through FileSelectListener are handed to AppUtils. Ads are set
 * up after the first resume and removed on destroy. The tool type and selected index are carried
 * across recreation through the saved-instance bundle.
 */
package com.fenvaro.videotoolui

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
import androidx.navigation.ui.NavigationUI
import applist.AppUtils
import applist.FileSelectListener
import com.fenvaro.audiotool.ui.main.AdEventListener
import com.fenvaro.promotion.ads.helper.AdsHelper
import app.feature.ui.EditorViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.media.MediaInfoLoader
import app.media.VideoItem
import permission.PermissionRequester
import permission.PermissionLauncherFactory
import systembar.SystemBarHelper
import java.io.File

class Video2AudioActivity : AppCompatActivity(), FileSelectListener {

    private lateinit var appBarConfiguration: AppBarConfiguration

    private lateinit var navController: NavController

    private var adContainer: ViewGroup? = null

    private val viewModel: EditorViewModel by viewModels()

    /**
     * Set on the first onPostResume. It is not written to the saved-instance bundle, so a
     * recreated activity starts again at false and sets up ads again.
     */
    private var homeLaunched = false

    private lateinit var permissionsFlow: PermissionRequester

    override fun onSupportNavigateUp(): Boolean {
        return NavigationUI.navigateUp(navController, appBarConfiguration)
    }

    /**
     * Always reports the selection as handled, whatever the list holds, including an empty list.
     */
    override fun onFilesSelected(list: ArrayList<String>): Boolean {
        AppUtils.updateList(list)
        return true
    }

    /**
     * The view model fields are set before super.onCreate, so any fragments recreated inside it
     * already see them. A null intent or a missing extra gives tool type 12804 and needStartHome
     * true. The selected index is reset to 0 here and replaced later by onRestoreInstanceState on
     * recreation.
     */
    override fun onCreate(bundle: Bundle?) {
        viewModel.toolType =
            intent?.getIntExtra(
                "request_action_flag",
                12804
            )
                ?: 12804
        viewModel.isStandalone = true
        viewModel.needStartHome =
            intent?.getBooleanExtra(
                "request_need_start_home_activity",
                true
            )
                ?: true
        viewModel.selectedIndex = 0
        super.onCreate(bundle)

        permissionsFlow = PermissionLauncherFactory.create(this)

        setContentView(R.layout.activity_video_tool_ui)

        SystemBarHelper.apply(
            this,
            resources.getBoolean(R.bool.portrait_only),
            R.color.system_bar_color,
        )

        navController = (supportFragmentManager.findFragmentById(R.id.tool_nav_host) as NavHostFragment).navController
        // nav_tools is the only top-level destination, so the up action is offered on every other
        // destination but not there.
        appBarConfiguration = AppBarConfiguration(setOf(R.id.nav_tools))

        adContainer = findViewById(R.id.ad_container)
        AppUtils.loadAppList(this, "/MediaAppList.xml")

        val path = intent?.let {
            it.data
                ?: it.clipData?.takeIf { d -> d.itemCount > 0 }?.getItemAt(0)?.uri
                ?: it.getStringExtra("media_path")
                    ?.let { p -> Uri.fromFile(File(p)) }
        }
        // Without any media in the intent, no permission is requested and the view model's list is
        // left untouched.
        if (path != null) {
            MediaPermissionHelper.requestPermissionsFlow(
                this,
                permissionsFlow,
                object : LifecycleAwareCallback(lifecycle) {
                    override fun runWhenResumed() {
                        // The load runs in the view model's scope, which outlives the activity
                        // across configuration changes. A rotation therefore does not cancel it.
                        viewModel.viewModelScope.launch(Dispatchers.Default) {
                            var mediaItems = MediaInfoLoader.loadMediaList(
                                contentResolver,
                                path,
                                true,
                                0
                            )
                            // Fall back to a single item built straight from the uri
                            if (mediaItems == null) {
                                VideoItem.createFromUri(applicationContext, path)?.let {
                                    mediaItems = listOf(it)
                                }
                            }

                            // 刷新待编辑列表并默认设置第一个为选中状态
                            withContext(Dispatchers.Main) {
                                if (!mediaItems.isNullOrEmpty()) {
                                    viewModel.mediaItems.value =
                                        mediaItems!!.toMutableList()
                                    viewModel.selectedLiveData.value = mediaItems!![0]
                                } else {
                                    // Shown both when loadMediaList returns an empty list and when
                                    // it returns null and createFromUri also yields nothing.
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
                viewModel.getPermissionsForTool(this, viewModel.toolType),
                false
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The ad is removed from the container before the reference is cleared. After this, a late
        // onAdReady finds adContainer null and shows nothing.
        adContainer?.let {
            AdsHelper.getInstance(application).removeAd(it)
        }
        adContainer = null
        AppUtils.release(application)
    }

    override fun onPostResume() {
        super.onPostResume()
        lifecycleScope.launch {
            // homeLaunched makes ad initialisation run once per activity instance, while
            // AppUtils.refresh runs on every resume.
            if (!homeLaunched) {
                homeLaunched = true
                AppUtils.initAds(this@Video2AudioActivity, object : AdEventListener {
                    override fun onAdReady() {
                        // The ad is only shown if the container is still held, meaning onDestroy
                        // has not run yet.
                        adContainer?.let {
                            AdsHelper.getInstance(
                                this@Video2AudioActivity.application
                            ).showAd(this@Video2AudioActivity, it)
                        }
                    }

                    override fun onAdFailed(msg: String) {

                    }

                })
            }
            AppUtils.refresh(this@Video2AudioActivity)
        }
    }

    /**
     * This runs after onStart, so on recreation it replaces the tool type and index that onCreate
     * took from the intent.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // If the saved state lacks a key, the tool type falls back to 12804 and the selected index
        // to 0, as in onCreate.
        viewModel.toolType =
            savedInstanceState.getInt(
                "current_transcode_action_flag",
                12804
            )
        viewModel.selectedIndex =
            savedInstanceState.getInt(
                "current_special_transcode_action_flag",
                0
            )
    }

    /**
     * These keys must match those read in onRestoreInstanceState. Renaming one without the other
     * loses the values on recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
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
