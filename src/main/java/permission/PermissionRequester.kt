package permission

import android.content.pm.PackageManager
import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flow

/**
 * A fragment's or an activity's permission requests and the results of the screens it starts.
 * Must be created before the owner is started, since it registers activity-result launchers.
 */
class PermissionRequester(private val fragment: ActivityResultCaller, private val showDialog: Boolean) {
    private val activity: Activity get() = if (fragment is Fragment) fragment.requireActivity() else fragment as Activity

    private var pending: CompletableDeferred<Map<String, Boolean>>? = null
    private val activityResults = MutableSharedFlow<ActivityResult>(extraBufferCapacity = 1)

    private val permissionLauncher =
        fragment.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { grants ->
            pending?.complete(grants)
        }

    val activityLauncher =
        fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            activityResults.tryEmit(result)
        }

    fun scope(): CoroutineScope = (fragment as LifecycleOwner).lifecycleScope

    /** Whether a refusal may be explained with a dialog. */
    fun shouldShowDialog(): Boolean = showDialog

    /**
     * Emits one state: granted at once when every permission is held (or none is asked),
     * otherwise after the user answers the system dialog.
     */
    fun requestPermissions(vararg permissions: String): Flow<PermissionState> = flow {
        val context = activity
        if (permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }) {
            emit(PermissionState(isGranted = true, isPermanentlyDenied = false))
            return@flow
        }
        val result = CompletableDeferred<Map<String, Boolean>>()
        pending = result
        permissionLauncher.launch(arrayOf(*permissions))
        val denied = result.await().filterValues { !it }.keys
        emit(PermissionState(
            isGranted = denied.isEmpty(),
            isPermanentlyDenied = denied.isNotEmpty() && denied.none { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
        ))
    }

    /** Hands every result of a screen started through [activityLauncher] to the block. */
    suspend fun onActivityResult(block: (ActivityResult) -> Unit) {
        activityResults.collect { block(it) }
    }
}
