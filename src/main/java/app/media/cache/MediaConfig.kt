/*
 * Holds shared media settings as a singleton: module-provided names and flags, allowed extensions
 * per media type, permission sets chosen by SDK level, and the folders used for caches and saved
 * output. startScan checks, off the main thread, which video extensions the device can actually
 * open, and stores the result in scanResult. Until that finishes, getFormatsOrDefault and
 * normalizeExtension fall back to the full videoExtensions list. getRequiredPermissions merges the
 * visual-media permissions from getMediaPermissions with the audio-oriented permissions field.
 */
package app.media.cache

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.MediaMetadataRetriever
import android.os.Build
import android.os.Environment
import androidx.core.content.ContextCompat
import app.feature.module.ModuleProviderLoader
import app.media3.FileUtils
import app.media3.Logger
import app.media3.SdkVersion
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

object MediaConfig  {

     /**
      * Each module-backed value calls createProvider separately when the object initialises. A
      * missing provider or module gives true here, "CoMedia" for folderName, and null for appId
      * and appTag.
      */
     val isEnabled: Boolean = ModuleProviderLoader.createProvider()?.module?.isVisible?:true

     val videoExtensions = listOf("mp4", "avi", "3gp", "mov", "flv", "m4v", "mkv")
     val audioExtensionList by lazy { createAudioExtensions() }
     val imageExtensionList by lazy { createImageExtensions() }
     var scanResult: List<String>? = null
     /**
      * Thumbnails are 480 pixels on Android P and later, and 320 below it.
      */
     val thumbSize: Int = if (SdkVersion.isAtLeast(Build.VERSION_CODES.P)) 480 else 320

     val folderName: String =  ModuleProviderLoader.createProvider()?.module?.name?:"CoMedia"
     val appId: String? = ModuleProviderLoader.createProvider()?.module?.key
     val appTag: String? = ModuleProviderLoader.createProvider()?.module?.title

     /**
      * T and later need only READ_MEDIA_AUDIO. R through S need READ_EXTERNAL_STORAGE. Older
      * releases also request WRITE_EXTERNAL_STORAGE.
      */
     val permissions: Array<String> = when {
          SdkVersion.isAtLeastT() -> arrayOf(Manifest.permission.READ_MEDIA_AUDIO)
          SdkVersion.isAtLeastR() -> arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
          else -> arrayOf(
               Manifest.permission.WRITE_EXTERNAL_STORAGE,
               Manifest.permission.READ_EXTERNAL_STORAGE
          )
     }


     /* ------------------------- setup -----------------------------------*/

     // Keeps only the video formats whose bundled sample file the platform retriever can open.
     fun startScan(context: Context) = GlobalScope.launch {
          // A finished scan is never repeated.
          if (scanResult != null) {
               return@launch
          }
          val supportedTypes =
               withContext(Dispatchers.IO) {
                    val types = ArrayList<String>()
                    for (item in videoExtensions) {
                         val mediaMetadataRetriever = MediaMetadataRetriever()
                         try {
                              // Each extension maps to an asset named after itself, so "mp4"
                              // checks support_video_check/mp4.mp4.
                              val file = "$item.$item"
                              context.assets.openFd("support_video_check/$file").use { afd ->
                                   mediaMetadataRetriever.setDataSource(
                                        afd.fileDescriptor,
                                        afd.startOffset,
                                        afd.length
                                   )
                              }
                              // An extension is kept only if setDataSource succeeded. A missing
                              // asset or a rejected format throws and leaves it out.
                              types.add(item)
                         } catch (e: Exception) {
                              // ignore
                         } finally {
                              mediaMetadataRetriever.release()
                         }
                    }
                    types
               }
          // Assigned only after every extension has been tried, so readers see either null or the
          // complete list.
          scanResult = supportedTypes
     }


     private fun createImageExtensions() = listOf("gif")

     private fun createAudioExtensions() = listOf("mp3", "aac", "wav", "ogg")

     fun getFormatsOrDefault(): List<String> {
          // Before the scan completes, every listed video extension is treated as supported.
          return scanResult ?: videoExtensions
     }

     /**
      * Targets the folder getCacheDir returns. Failures are logged, not rethrown.
      */
     fun deleteCacheFolder(context: Context) {
          // When the external cache is unavailable, this is the app cache directory path itself.
          val dir =
               File(
                    getCacheDir(context)
               )
          try {
               FileUtils.deleteFolder(dir)
               Logger.i("Config", " deleteFolder success")
          } catch (e: Exception) {
               Logger.e("Config", " Exception ", e)
          }
     }


     fun getMediaPermissions(context: Context): Array<String> {
          return when {
               Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE -> {
                    val isSelectedGranted = ContextCompat.checkSelfPermission(
                         context,
                         Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                    ) == PackageManager.PERMISSION_GRANTED

                    // On Android 14 and later, a granted partial (user-selected) access requests
                    // only that permission again. Otherwise the full image and video permissions
                    // are requested together with it.
                    if (isSelectedGranted) {
                         arrayOf(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
                    } else {
                         arrayOf(
                              Manifest.permission.READ_MEDIA_IMAGES,
                              Manifest.permission.READ_MEDIA_VIDEO,
                              Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                         )
                    }
               }
               Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                    arrayOf(
                         Manifest.permission.READ_MEDIA_IMAGES,
                         Manifest.permission.READ_MEDIA_VIDEO
                    )
               }
               Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
               }
               else -> {
                    arrayOf(
                         Manifest.permission.WRITE_EXTERNAL_STORAGE,
                         Manifest.permission.READ_EXTERNAL_STORAGE
                    )
               }
          }
     }

     fun normalizeExtension(extension: String, type: Int): String {
          return when (type) {
               // Matching is exact and case-sensitive: "mkv" stays "mkv" only if the scan kept it,
               // while "webm" or "MP4" becomes "mp4".
               MEDIA_TYPE_VIDEO -> if (getFormatsOrDefault().contains(extension)){
                    extension
               } else {
                         "mp4"
                    }
               // "flac" becomes "mp3". An unknown type value also falls through to "mp3".
               MEDIA_TYPE_AUDIO -> if (audioExtensionList.contains(extension)){
                    extension
               } else {
                         "mp3"
                    }
               MEDIA_TYPE_IMAGE -> if (imageExtensionList.contains(extension)){
                    extension
               } else {
                         "gif"
                    }
               else -> {
                    "mp3"
               }
          }
     }


     /* ------------------------- paths -----------------------------------*/


     fun getThumbCacheDir(context: Context): String {
          // Uses the "CoThumbCache" folder under the external cache, or the app cache path when
          // that is unavailable.
          return FileUtils.getExternalCacheDir(context, "CoThumbCache")?.absolutePath
               ?: FileUtils.getAppCacheDirPath(context)
     }

     fun getExternalStorageRoot(): String {
          return Environment.getExternalStorageDirectory().absolutePath
     }

     fun getDcimFullPath(): String {
          // With the default folder name this gives the external storage root followed by
          // "/DCIM/CoMedia". The music and movies paths follow the same pattern.
          return "${getExternalStorageRoot()}/${getDcimPath()}"
     }

     fun getDcimPath(): String {
          return "DCIM/$folderName"
     }

     fun getMusicFullPath(): String {
          return "${getExternalStorageRoot()}/${getMusicPath()}"
     }

     fun getMusicPath(): String {
          return "Music/$folderName"
     }

     fun getMoviesFullPath(): String {
          return "${getExternalStorageRoot()}/${getMoviesPath()}"
     }

     fun getMoviesPath(): String {
          return "Movies/$folderName"
     }

     // Sub-folders of getCacheDir that hold a batch's outputs until they are saved.
     fun getTempPath() = "temp"

     /**
      * Together with getResultPath, names sub-folders under getCacheDir.
      */
     fun getVideoPath() = "video"

     fun getResultPath() = "result"

     fun getCacheDir(context: Context): String {
          return FileUtils.getExternalCacheDir(context, "CoMediaCache")?.absolutePath
               ?: FileUtils.getAppCacheDirPath(context)
     }


     fun getRequiredPermissions(context: Context) =
          (getMediaPermissions(context) + permissions).distinct().toTypedArray()

     /**
      * Type codes compared by normalizeExtension, and used as AudioItem's default type.
      */
     const val MEDIA_TYPE_VIDEO = 0
     const val MEDIA_TYPE_AUDIO = 1
     const val MEDIA_TYPE_IMAGE = 2
}
