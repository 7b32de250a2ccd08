/*
 * Hosts the navigation container and gives four grid cells to EditorViewModel as ad containers. It
 * also loads an app list and registers itself as AppUtils' file-select listener. Ad initialization
 * runs on the first onPostResume, guarded by adStateInitialized. That flag is saved and restored
 * along with the view model's tool type and selected index. Resume calls, activity results and
 * file selections are forwarded to AppUtils, and onDestroy releases the view model's ads and
 * AppUtils.
 */
package com.fenvaro.audiotool.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import applist.AppUtils
import applist.FileSelectListener
import app.ui.binding2.GridBinding
import com.fenvaro.audiotool.R
import kotlinx.coroutines.launch
import com.fenvaro.audiotool.ui.main.AdEventListener
import app.feature.ui.EditorViewModel

class MainActivity: AppCompatActivity(), FileSelectListener {

    /**
     * onRestoreInstanceState restores this flag, and that runs before onPostResume. A recreated
     * activity that had already initialized ads therefore skips initAds.
     */
    private var adStateInitialized = false
    private lateinit var binding: GridBinding
    private lateinit var navController: NavController
    private lateinit var appBarConfiguration: AppBarConfiguration
    private val viewModel: EditorViewModel by viewModels()

    companion object {

        // Replaces all padding, so the left, top and right become 0 and only the bottom system-bar
        // inset remains.
        private fun applyInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(0, 0, 0, bars.bottom)
            return insets
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = GridBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Lets content draw behind the system bars, and the insets listener below then pads the
        // bottom.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            applyInsets(v, insets)
        }
        // The cast throws if fragment_container is missing or is not a NavHostFragment.
        navController = (supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment).navController
        // nav_tools is the only top-level destination and there is no drawer. If navigateUp cannot
        // go up, the fallback returns false.
        appBarConfiguration = AppBarConfiguration.Builder(setOf(
            R.id.nav_tools))
            .setOpenableLayout(null)
            .setFallbackOnNavigateUpListener { false }
            .build()

        viewModel.setMediumAdContainer(binding.cellFour)
        viewModel.setNativeAdContainer(binding.cellOne)
        viewModel.setInterstitialAdContainer(binding.cellTwo)
        viewModel.setBannerAdContainer(binding.cellThree)

        AppUtils.loadAppList(this, "/MediaAppList.xml")
        AppUtils.setListener(this, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.releaseAds()
        AppUtils.release(application)
    }

    override fun onPostResume() {
        super.onPostResume()
        // The flag is set before initAds is called, so initAds runs at most once per activity
        // instance. AppUtils.onResume runs on every post-resume.
        lifecycleScope.launch {
            if(!adStateInitialized) {
                adStateInitialized = true
                AppUtils.initAds(this@MainActivity, object : AdEventListener {
                    override fun onAdReady() {}
                    override fun onAdFailed(errorMsg: String) {}
                })
            }
            AppUtils.onResume(this@MainActivity)
        }
    }

    /**
     * If a key is missing, the tool type defaults to 12545 and the index to -1. The ad flag keeps
     * its current value.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        viewModel.setToolType(
            savedInstanceState.getInt(
                "current_transcode_action_flag", 12545))
        viewModel.setSelectedIndex(
            savedInstanceState.getInt(
                "current_special_transcode_action_flag", -1))
        adStateInitialized = savedInstanceState.getBoolean(
            "ad_state_init_flag", adStateInitialized)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys must match the ones read in onRestoreInstanceState.
        outState.putInt("current_transcode_action_flag", viewModel.getToolType())
        outState.putInt("current_special_transcode_action_flag", viewModel.getSelectedIndex())
        outState.putBoolean("ad_state_init_flag", adStateInitialized)
    }

    override fun onSupportNavigateUp(): Boolean {
        return navController.navigateUp(appBarConfiguration)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppUtils.onActivityResult(this, requestCode, resultCode)
    }

    /**
     * Returns true in every case, after updating the list and refreshing.
     */
    override fun onFilesSelected(paths: ArrayList<String>): Boolean {
        AppUtils.updateList(paths)
        AppUtils.refresh(this)
        return true
    }
}
