/*
 * Turns each PermissionState emitted by the requester into one follow-up action: go on through the
 * ad and callback, show a toast, or show the denial dialog. On Android 14 and up, a granted
 * user-selected media permission is enough to go on.
 */
package com.fenvaro.videotoolui

import android.app.Activity
import android.os.Build
import kotlinx.coroutines.flow.FlowCollector
import permission.PermissionRequester
import permission.PermissionState

class PermissionStateHandler(
    private val activity: Activity,
    private val adCallback: MediaPermissionHelper.AdCallback?,
    private val shouldShow: Boolean,
    private val permissionsFlow: PermissionRequester
) : FlowCollector<PermissionState> {

    override suspend fun emit(value: PermissionState) {
        this.handlePermissionState(value)
    }


    private fun handlePermissionState(state: PermissionState) {
        // A destroyed activity gets no dialog, toast or ad, since these would be shown against it.
        if (activity.isDestroyed()) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Permanently denied but with partial access granted still goes on. Without partial
            // access, only a toast appears.
            if (!state.isGranted && state.isPermanentlyDenied) {
                if (MediaPermissionHelper.hasAllPermissions(
                        activity,
                        arrayOf("android.permission.READ_MEDIA_VISUAL_USER_SELECTED")
                    )
                ) {
                    MediaPermissionHelper.showAdThenCallback(activity, adCallback, shouldShow)
                    return
                } else {
                    MediaPermissionHelper.showToast(activity)
                    return
                }
            } else if (state.isGranted && !state.isPermanentlyDenied) {
                MediaPermissionHelper.showAdThenCallback(activity, adCallback, shouldShow)
                return
            } else if (MediaPermissionHelper.hasAllPermissions(
                    activity,
                    arrayOf("android.permission.READ_MEDIA_VISUAL_USER_SELECTED")
                )
            ) {
                MediaPermissionHelper.showAdThenCallback(activity, adCallback, shouldShow)
                return
            } else {
                // Reached with no partial access when the state is not granted and not permanently
                // denied, or granted but also flagged permanently denied. The dialog appears only
                // if the requester allows it; otherwise nothing happens.
                if (permissionsFlow.shouldShowDialog()) {
                    MediaPermissionHelper.showPermissionDenied(activity)
                    return
                }
                return
            }
        } else if (state.isGranted) {
            // Below API 34 the states map directly: granted goes on, permanently denied shows a
            // toast, and anything else shows the dialog without checking shouldShowDialog.
            MediaPermissionHelper.showAdThenCallback(activity, adCallback, shouldShow)
        } else if (state.isPermanentlyDenied) {
            MediaPermissionHelper.showToast(activity)
        } else {
            MediaPermissionHelper.showPermissionDenied(activity)
        }
    }
}
