package systembar

import android.app.Activity
import androidx.core.view.WindowCompat

object SystemBarHelper {

    /** Colours the status and navigation bars and picks dark (lightBars) or light bar icons. */
    @JvmStatic
    fun apply(activity: Activity, lightBars: Boolean, colorRes: Int) {
        val window = activity.window
        window.statusBarColor = activity.getColor(colorRes)
        window.navigationBarColor = activity.getColor(colorRes)
        WindowCompat.getInsetsController(window, window.decorView).apply {
            isAppearanceLightStatusBars = lightBars
            isAppearanceLightNavigationBars = lightBars
        }
    }
}
