package app.feature.ui

import android.app.Dialog
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.media.MediaItem
import permission.PermissionRequester

/**
 * Holds the copy of the media item that an editor screen works on, the screen's permission
 * launcher and its open dialogs. The editor binding shows its text.
 */
class ClipViewModel : ViewModel() {
    val mediaItem = MutableLiveData<MediaItem>()
    lateinit var launcher: PermissionRequester
    var clipDialog: Dialog? = null
    var percentDialog: Dialog? = null
    var sizeDialog: Dialog? = null
    var progressDialog: Dialog? = null
    var permissionDialog: Dialog? = null
    var confirmDialog: Dialog? = null
}
