/*
 * Runs a media-permission request, then lets the caller's AdCallback run only after an optional
 * interstitial ad. requestPermissionsFlow launches a coroutine that asks PermissionRequester for
 * the permissions and passes each emitted PermissionState to PermissionStateHandler. That handler
 * calls back into this object to show the ad, a denial dialog or a toast. Every success path ends
 * in showInterstitialAd, which calls onAdFinished through the ad helper's listener or directly
 * when no ad is shown. The permission checks treat Android 14's user-selected photo access as
 * partial access.
 */
package com.fenvaro.videotoolui

import ads.InterstitialAdListener
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.fenvaro.promotion.ads.helper.AdsHelper
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import permission.PermissionRequester
import res.DrawableRes
import res.StringRes
import res.StyleRes

object MediaPermissionHelper {
    @JvmField
    val TAG: String = MediaPermissionHelper::class.java.getSimpleName()
    @JvmField
    val MEDIA_PERMISSIONS = arrayOf<String?>("android.permission.ACCESS_MEDIA_LOCATION")

    interface AdCallback {
        fun onComplete()
    }

    @JvmStatic
    @JvmOverloads
    fun requestPermissionsFlow(
        activity: Activity,
        permissionsFlow: PermissionRequester,
        adCallback: MediaPermissionHelper.AdCallback?,
        permissions: Array<String>,
        shouldShow: Boolean,
        scope: CoroutineScope = permissionsFlow.scope()
    ) {
        scope.launch {
            val permissionResults = permissionsFlow.requestPermissions(*permissions)


            permissionResults.collect(
                PermissionStateHandler(
                    activity = activity,
                    adCallback = adCallback,
                    shouldShow = shouldShow,
                    permissionsFlow = permissionsFlow
                )
            )
        }
    }

    @JvmStatic
    fun observeActivityResult(
        permissionsFlow: PermissionRequester,
        scope: CoroutineScope = permissionsFlow.scope(),
        resultCallback: (ActivityResult) -> Unit
    ) {
        scope.launch {
            permissionsFlow.onActivityResult { result: ActivityResult -> handleResult(resultCallback, result)
            }
        }
    }

    private fun handleResult(resultCallback: (ActivityResult) -> Unit, result: ActivityResult) {
        resultCallback(result)
    }

    // Android 14+: the user granted access to selected photos/videos only
    @JvmStatic
    fun hasPartialMediaAccess(context: Context): Boolean {
        // Example: images granted, video not granted and user-selected granted gives true. Images
        // and video both granted gives false, whatever the user-selected state is.
        if (Build.VERSION.SDK_INT < 34) return false

        val hasImages = hasAllPermissions(context, arrayOf("android.permission.READ_MEDIA_IMAGES"))
        val hasVideo = hasAllPermissions(context, arrayOf("android.permission.READ_MEDIA_VIDEO"))
        return (!hasImages || !hasVideo) && hasAllPermissions(
            context,
            arrayOf("android.permission.READ_MEDIA_VISUAL_USER_SELECTED")
        )
    }

    @JvmStatic
    fun hasAllPermissions(context: Context, permissions: Array<String>): Boolean {
        // An empty array skips the loop and counts as all granted. Otherwise the first permission
        // that is not granted returns false.
        if (permissions.isNotEmpty()) {
            for (permission in permissions) {
                if (ContextCompat.checkSelfPermission(
                        context,
                        permission
                    ) != PackageManager.PERMISSION_GRANTED
                ) return false
            }
        }
        return true
    }

    @JvmStatic
    fun shouldShowMediaRationale(activity: Activity): Boolean {
        // True only with partial access and when the rationale is not to be shown for images,
        // video or both.
        return hasPartialMediaAccess(activity) && (!ActivityCompat.shouldShowRequestPermissionRationale(
            activity,
            "android.permission.READ_MEDIA_IMAGES"
        ) || !ActivityCompat.shouldShowRequestPermissionRationale(
            activity,
            "android.permission.READ_MEDIA_VIDEO"
        ))
    }

    /**
     * Same flow as showAdThenCallback, but with an inline listener and a non-null callback.
     */
    @JvmStatic
    fun requestMediaAccess(activity: Activity, adCallback: AdCallback, shouldShow: Boolean) {
        this.showInterstitialAd(activity, object : InterstitialAdListener {
            override fun onAdFinished() {
                adCallback.onComplete()
            }

            override fun onAdShown() {}
        }, shouldShow)
    }

    private fun onDenyClicked(activity: Activity, di: DialogInterface?, i: Int) {
        showToast(activity)
    }

    private fun openAppSettings(activity: Activity, di: DialogInterface?, i: Int) {
        // The package URI opens this app's details page, and NEW_TASK lets the settings screen
        // start as its own task.
        val intent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", activity.getPackageName(), null)
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)
    }

    fun showAdThenCallback(activity: Activity, adCallback: AdCallback?, shouldShow: Boolean) {
        this.showInterstitialAd(activity, AdCallbackAdapter(adCallback), shouldShow)
    }

    /**
     * If shouldShow is false or the ad helper returns false, onAdFinished runs here synchronously.
     * A true result returns without calling the listener, so completion then depends on the ad
     * helper invoking it.
     */
    fun showInterstitialAd(activity: Activity, adListener: InterstitialAdListener, shouldShow: Boolean) {
        if (shouldShow) {
            if (AdsHelper.getInstance(activity.application).showInterstitialAd(activity, "", true, adListener)) {
                return
            }
        }

        adListener.onAdFinished()
    }

    fun showPermissionDenied(activity: Activity) {
        // Deny shows the denial toast and Settings opens this app's settings page. Neither button
        // goes on to the callback.
        MaterialAlertDialogBuilder(activity, StyleRes.C__dialog)
            .setIcon(ContextCompat.getDrawable(activity, DrawableRes.C__done))
            .setTitle(StringRes.C__permission)
            .setMessage(StringRes.C__permission_descrption)
            .setNegativeButton(StringRes.C__deny) { di: DialogInterface?, i: Int ->
                this.onDenyClicked(
                    activity,
                    di,
                    i
                )
            }
            .setPositiveButton(StringRes.C__settings) { di: DialogInterface?, i: Int ->
                this.openAppSettings(
                    activity,
                    di,
                    i
                )
            }
            .show()
    }

    fun showToast(activity: Activity) {
        Toast.makeText(activity, StringRes.C__deny_toast, Toast.LENGTH_SHORT).show()
    }
}
