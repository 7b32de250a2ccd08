/*
 * Opens an audio file in a clipping tool and sets up its screen. Intent extras configure
 * EditorViewModel before super.onCreate. The media Uri is then resolved and loaded on a background
 * thread into the view model's LiveData. When isToolAction is true, loading starts at once.
 * Otherwise it waits behind a permission flow. When showAd is true, ads start on the first resume
 * and are removed on destroy. The tool type and selected index survive recreation through the
 * saved-state bundle.
 */
package com.fenvaro.videotoolui

import android.content.ClipData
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
import app.media.cache.MediaConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.media.AudioItem
import app.media.MediaInfoLoader
import permission.PermissionRequester
import permission.PermissionLauncherFactory
import app.res.BoolRes
import app.res.ColorRes
import res.IdRes
import res.LayoutRes
import res.StringRes
import systembar.SystemBarHelper
import app.feature.ui.EditorViewModel
import java.io.File

class AudioClipActivity : AppCompatActivity(), FileSelectListener {
    private val viewModel: EditorViewModel by viewModels()
    private lateinit var permissionsFlow: PermissionRequester
    /**
     * Becomes true on the first resume, so initAds runs at most once per activity instance.
     */
    private var resumeHandled = false
    private lateinit var navController: NavController
    private lateinit var appBarConfiguration: AppBarConfiguration
    private var adContainer: ViewGroup? = null
    /**
     * When true, permissionsFlow is never assigned and media loads without a permission request.
     */
    private var isToolAction = false
    private var showAd = true

    /**
     * Passes the selected paths to AppUtils and always reports them as handled.
     */
    override fun onFilesSelected(list: ArrayList<String>): Boolean {
        AppUtils.updateList(list)
        return true
    }

    override fun onSupportNavigateUp(): Boolean {
        return NavigationUI.navigateUp(this.navController, this.appBarConfiguration)
    }

    override fun onCreate(bundle: Bundle?) {
        // The selected index stays -1 unless the "ask_result" extra is true, in which case it
        // becomes 1.
        var i = -1
        // The same default applies when the extra is absent and when there is no intent at all.
        this.viewModel.setToolType(intent?.getIntExtra("request_action_flag", 12801) ?: 12801)
        this.isToolAction = intent.getBooleanExtra("is_tool_action", false)
        this.showAd = intent.getBooleanExtra("tool_show_ad", true)
        this.viewModel.setStandalone(true)
        this.viewModel.setNeedStartHome(intent?.getBooleanExtra("request_need_start_home_activity", true) ?: true)
        super.onCreate(bundle)
        if (!isToolAction) {
            // permissionsFlow is lateinit and assigned only here, which matches the one branch
            // below that reads it.
            this.permissionsFlow = PermissionLauncherFactory.create(this)
        }
        setContentView(LayoutRes.activityAudioClip)
        SystemBarHelper.apply(this, resources.getBoolean(BoolRes.lightSystemBars), ColorRes.systemBarColor)
        // This throws if the tool_nav_host container does not hold a NavHostFragment.
        this.navController = (supportFragmentManager.findFragmentById(R.id.tool_nav_host) as NavHostFragment).navController
        this.appBarConfiguration = AppBarConfiguration(setOf(IdRes.topLevelDestination))
        this.adContainer = findViewById<ViewGroup>(IdRes.adContainer)
        AppUtils.loadAppList(this, "/MediaAppList.xml")
        // The media comes from the intent data, the first clip item or a file path extra
        val launchIntent = intent
        var mediaUri: Uri? = null
        if (launchIntent != null) {
            mediaUri = launchIntent.data
            if (mediaUri == null) {
                val clipData: ClipData? = launchIntent.clipData
                // Only the first clip item is used, even when several are supplied.
                mediaUri = if (clipData != null && clipData.itemCount > 0) clipData.getItemAt(0).uri else null
                if (mediaUri == null) {
                    val mediaPath: String? = launchIntent.getStringExtra("media_path")
                    val mediaFile = if (mediaPath != null) File(mediaPath) else null
                    mediaUri = if (mediaFile != null) Uri.fromFile(mediaFile) else null
                }
            }
        }
        val resultIntent = intent
        if (resultIntent?.getBooleanExtra("ask_result", false) == true) {
            i = 1
        }
        this.viewModel.setSelectedIndex(i)
        // With no Uri from any of the three sources, nothing is loaded and no message is shown.
        if (mediaUri != null) {
            if (this.isToolAction) {
                this.loadMedia(mediaUri)
            } else {
                val requestedUri: Uri = mediaUri
                // The load is deferred into the callback given to the permission flow instead of
                // running here, with the permission list taken from MediaConfig.
                MediaPermissionHelper.requestPermissionsFlow(this, this.permissionsFlow, object : LifecycleAwareCallback(lifecycle) {
                    override fun runWhenResumed() {
                        loadMedia(requestedUri)
                    }
                }, MediaConfig.permissions, false)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleanup is gated on the same flag as the ad setup in onPostResume, so the ad container
        // and AppUtils are released only when ads were enabled.
        if (showAd) {
            this.adContainer?.let { AdsHelper.getInstance(this.application).removeAd(it) }
            this.adContainer = null
            AppUtils.release(this.application)
        }
    }

    override fun onPostResume() {
        super.onPostResume()
        if (showAd) {
            // Running in lifecycleScope ties this work to the activity, so it is cancelled when
            // the activity is destroyed.
            lifecycleScope.launch {
                // Ads are requested only on the first resume
                if (!resumeHandled) {
                    resumeHandled = true
                    val callbacks = object : AdEventListener {
                        override fun onAdReady() {
                            adContainer?.let { AdsHelper.getInstance(application).showAd(this@AudioClipActivity, it) }
                        }

                        override fun onAdFailed(msg: String) {
                        }
                    }
                    AppUtils.initAds(this@AudioClipActivity, callbacks)
                }
                // Unlike initAds, this runs on every resume while showAd is true.
                AppUtils.onResume(this@AudioClipActivity)
            }
        }
    }

    override fun onRestoreInstanceState(bundle: Bundle) {
        super.onRestoreInstanceState(bundle)
        // Runs after onCreate, so these saved values replace those read from the intent. The
        // defaults match onCreate's.
        this.viewModel.setToolType(bundle.getInt("current_transcode_action_flag", 12801))
        this.viewModel.setSelectedIndex(bundle.getInt("current_special_transcode_action_flag", -1))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys must match the ones read in onRestoreInstanceState for the values to be
        // restored.
        outState.putInt("current_transcode_action_flag", this.viewModel.getToolType())
        outState.putInt("current_special_transcode_action_flag", this.viewModel.getSelectedIndex())
    }

    /**
     * Runs the lookup on the IO dispatcher and publishes the result on Main, because LiveData
     * values are set there. If the list loader returns null, a single AudioItem built from the Uri
     * is used instead. For example, a null list with a valid item becomes a one-element list.
     */
    private fun loadMedia(uri: Uri) {
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            var loadedItems = MediaInfoLoader.loadMediaList(contentResolver, uri, true, MediaConfig.MEDIA_TYPE_AUDIO)
            if (loadedItems == null) {
                val item = AudioItem.fromUri(applicationContext, uri)
                if (item != null) {
                    loadedItems = listOf(item)
                }
            }
            withContext(Dispatchers.Main) {
                // A null result and an empty list both end in the load-failed toast.
                if (!loadedItems.isNullOrEmpty()) {
                    // The first loaded item becomes the selection, alongside a mutable copy of the
                    // whole list.
                    viewModel.mediaItems.value = loadedItems!!.toMutableList()
                    viewModel.selectedLiveData.value = loadedItems!![0]
                } else {
                    Toast.makeText(
                        this@AudioClipActivity,
                        StringRes.loadFailed,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    companion object
}
