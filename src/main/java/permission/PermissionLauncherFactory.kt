/*
 * Builds a PermissionRequester for either a fragment or an activity. showDialog defaults to true,
 * and @JvmOverloads gives Java callers the one-argument form as well.
 */
package permission

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment

object PermissionLauncherFactory {
    @JvmStatic
    @JvmOverloads
    fun create(fragment: Fragment, showDialog: Boolean = true): PermissionRequester = PermissionRequester(fragment, showDialog)

    @JvmStatic
    @JvmOverloads
    fun create(activity: ComponentActivity, showDialog: Boolean = true): PermissionRequester = PermissionRequester(activity, showDialog)
}
