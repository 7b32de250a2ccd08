package app.util

import java.util.Locale

/**
 * Short texts of factors, seconds and percentages.
 */
object FloatFormat {
    /** One decimal: 1.5 gives "1.5", 2 gives "2.0". */
    @JvmStatic
    fun format(value: Float): String = String.format(Locale.US, "%.1f", value)

    @JvmStatic
    fun formatSeconds(seconds: Float): String = format(seconds) + "s"

    /** The factor as a whole percentage: 0.5 gives "50%". */
    @JvmStatic
    fun formatVolume(volume: Float): String = "${Math.round(volume * 100)}%"
}

/** The factor as a whole percentage: 0.5 gives "50%". */
fun Float.toFloatFormat(): String = FloatFormat.formatVolume(this)
