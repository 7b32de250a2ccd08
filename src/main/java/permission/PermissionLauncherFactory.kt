package permission

import androidx.fragment.app.Fragment

object PermissionLauncherFactory {
    @JvmStatic
    @JvmOverloads
    fun create(fragment: Fragment, showDialog: Boolean = true): DialogState = DialogState(fragment, showDialog)
}
