package res

import com.fenvaro.audiotool.R

/**
 * The title of each tool's export screen, by tool type.
 */
object TitleMapper {
    fun getTitleRes(toolType: Int): Int = when (toolType) {
        12544 -> R.string.export_title_convert_video
        12548 -> R.string.export_title_compress_video
        12549 -> R.string.export_title_video_speed
        12800 -> R.string.export_title_convert_audio
        12804 -> R.string.export_title_video_to_audio
        else -> R.string.export_title_default
    }
}
