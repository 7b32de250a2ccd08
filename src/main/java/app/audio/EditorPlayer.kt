/*
 * Connects a video editor engine to the PlayerBase playback contract, so the app's playback UI can
 * drive it and receive progress and state through a MusicPlayer.PlaybackListener. The editor's
 * listener callbacks come back into this class. When the media is prepared, playback is parked,
 * paused, at position zero. A completion callback reports prepared and, the first time, resumes
 * playback because autoPlay is set. Most commands run inside runOnScope, and play-state
 * notifications are posted on Dispatchers.Main. One Source is held at a time, and the per-source
 * settings (color, speed, flip, volume, rotation) are applied by its id and skipped while no
 * source is loaded.
 */
package app.audio

import android.content.Context
import android.graphics.Color
import color.RgbColor
import app.media.MediaItem
import app.media3.Logger
import com.fenvaro.media.matrix.video.editor.CoVideoEditor
import com.fenvaro.media.matrix.video.editor.Source
import com.fenvaro.media.matrix.video.player.Player
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EditorPlayer(context: Context?, editor: CoVideoEditor) : PlayerBase(), Player.OnInfoListener,
    Player.OnCompletionListener, Player.OnPreparedListener, Player.OnErrorListener {


    /**
     * Reports the editor position each tick, except while a drag seek is active, so progress
     * updates do not fight the user's drag.
     */
    override fun onTick() {
        val current = editor
        if (current != null && !seeking) {
            callback?.onProgress(current.currentPosition)
        }
    }

    override fun getTickDelay() = 100L

    companion object {
        val TAG = EditorPlayer::class.java.simpleName
    }

    /**
     * Set by startSeek and cleared by endSeek, both inside the scope; seekToOnce never touches it.
     */
    private var seeking = false
    /**
     * Consumed by onCompletion to trigger a single automatic resume, then cleared.
     */
    private var autoPlay = false
    private var editor: CoVideoEditor? = null
    private var source: Source? = null
    private var context: Context? = null
    private var callback: MusicPlayer.PlaybackListener? = null

    /**
     * Listeners are registered on the constructor argument before it is stored in the field;
     * initialize runs only when a context is given.
     */
    init {
        this.context = context
        autoPlay = true
        editor.setOnCompletionListener(this)
        editor.setOnPreparedListener(this)
        editor.setOnInfoListener(this)
        editor.setOnErrorListener(this)
        editor.setSurfaceSize(0,0)
        context?.let { initialize(it) }
        this.editor = editor
        autoPlay = true
    }

    override fun startSeek() {
        Logger.i(TAG, "startSeek")
        runOnScope {
            editor?.seekStart()
            seeking = true
        }
    }

    override fun endSeek() {
        Logger.i(TAG, "endSeek")
        runOnScope {
            editor?.seekStop()
            seeking = false
        }
    }

    /**
     * Wraps a single seekTo in its own start/stop pair, for seeks made outside a drag.
     */
    override fun seekToOnce(position: Long) {
        Logger.i(TAG, "seekToOnce $position")
        runOnScope {
            editor?.run {
                seekStart()
                seekTo(position)
                seekStop()
            }
        }
    }

    override fun onResume() {
        Logger.i(TAG, "resume ")
        runOnScope {
            super.onResume()
            editor?.run {
                // restart from the beginning when playback is at the end
                if (currentPosition >= duration - 200) {
                    seekStart()
                    seekTo(0)
                    seekStop()
                }
                start()
            }
            // Base play runs after the editor starts, and the listener learns the new state on the
            // main thread.
            play()
            withContext(Dispatchers.Main) {
                callback?.onPlayStateChanged(true, getPosition())
            }
        }
    }

    fun openMedia(path: String) {
        Logger.i(TAG, "initMedia $path")
        editor?.apply {
            try {
                // If the path equals the loaded source, nothing reloads and onCompletion is
                // invoked directly. Otherwise the old source is removed before the new one is
                // added and prepareAsync is called, which later leads to onPrepared. Exceptions
                // are only logged.
                if (source != null) {
                    if (source?.url == path) {
                        onCompletion(this)
                        return
                    }
                    this.removeSource(source!!)
                }
                source = Source(path)
                this.addSource(source!!)
                prepareAsync()
            } catch (ex: Exception) {
                Logger.e(TAG, " initMedia ", ex)
            }
        }
    }

    override fun setDataSource(source: MediaItem) {
        Logger.i(TAG, "initMedia $source")
        editor?.apply {
            try {
                if (this@EditorPlayer.source != null) {
                    if (this@EditorPlayer.source?.url == source.path) {
                        onCompletion(this)
                        return
                    }
                    this.removeSource(this@EditorPlayer.source!!)
                }
                this@EditorPlayer.source = Source(source.path)
                this.addSource(this@EditorPlayer.source!!)
                prepareAsync()
            } catch (ex: Exception) {
                Logger.e(TAG, " initMedia ", ex)
            }
        }
    }

    override fun onPause() {
        runOnScope {
            super.onPause()
            editor?.pause()
            pause()
            withContext(Dispatchers.Main) {
                callback?.onPlayStateChanged(false, getPosition())
            }
        }
    }

    override fun stop() {
        runOnScope {
            super.stop()
            pause()
            editor?.apply {
                // The editor is stopped only if it is playing; the base state is paused
                // regardless.
                if (isPlaying()) {
                    stop()
                }
            }
            withContext(Dispatchers.Main) {
                callback?.onPlayStateChanged(false, getPosition())
            }
        }
    }

    override fun seekTo(position: Long) {
        Logger.i(TAG, "seekTo $position")
        runOnScope {
            val duration = getDuration2()
            // A target past the end jumps to 0. With duration 5000, seekTo(6000) goes to 0. After
            // release the duration reads 0, so any positive position maps to 0.
            editor?.seekTo(if (position > duration) 0 else position)
        }
    }

    override fun onError(player: Player?, what: Int, extra: Int): Boolean {
        Logger.i(TAG, "onError $what")
        callback?.onError()
        return false
    }

    override fun setCallbackListener(callback: MusicPlayer.PlaybackListener?) {
        this.callback = callback
    }

    override fun getPosition(): Long {
        // Falls back to 0 once the editor has been released.
        return editor?.currentPosition ?: 0
    }

    override fun getDuration2(): Long {
        return editor?.duration ?: 0
    }

    override fun onRelease() {
        runOnScope {
            super.onRelease()
            pause()
            // The editor is released before the field is nulled, and every later editor?. call is
            // skipped.
            editor?.release()
            editor = null
            context = null
            callback = null
        }
    }

    override fun onCompletion(player: Player?) {
        // A null player is ignored; otherwise the listener is told the media is ready.
        player ?: return
        callback?.onPrepared()
        if (autoPlay) {
            onResume()
            // onResume only schedules work on the scope, so autoPlay is cleared before the resume
            // body necessarily runs.
            autoPlay = false
        }
    }

    /**
     * Leaves newly prepared media paused at the start and reports a stopped state at position 0.
     */
    override fun onPrepared(player: Player?) {
        Logger.i(TAG, "onCompletion ")
        runOnScope {
            pause()
            editor?.apply {
                seekWithStartStop(0)
                pause()
            }
            withContext(Dispatchers.Main) {
                callback?.onPlayStateChanged(false, 0)
            }
        }
    }

    fun setOverlayColor(color: Int) {
        runOnScope {
            val s = source ?: return@runOnScope
            // The ARGB int is split into red, green and blue, and alpha is dropped, so 0x80FF0000
            // becomes RgbColor(255, 0, 0).
            editor?.setSourceColor(s.id, RgbColor(Color.red(color), Color.green(color), Color.blue(color)))
        }
    }

    override fun onBufferUpdate(position: Long, buffer: Float) {

    }

    override fun onRate(rate: Float) {
        runOnScope {
            val s = source ?: return@runOnScope
            // The position is captured before the speed change, then re-sought inside a start/stop
            // pair so playback continues from the same point.
            val pos = getPosition()
            editor?.setSourceSpeed(s.id, rate)
            editor?.seekStart()
            editor?.seekTo(pos)
            editor?.seekStop()
        }
    }

    override fun onNewFrame(position: Long, length: Float) {

    }

    override fun setFlip(horizontal: Boolean, vertical: Boolean) {
        runOnScope {
            // Both flags give 3, horizontal only gives 2, vertical only gives 1, and neither gives 0.
            val flip = when {
                horizontal && vertical -> 3
                horizontal -> 2
                vertical -> 1
                else -> 0
            }
            // The flag is computed first; it is applied only when a source is loaded.
            val s = source ?: return@runOnScope
            editor?.setSourceFlip(s.id, flip)
        }
    }

    override fun setVolume(volume: Float) {
        runOnScope {
            // The base volume is updated even when no source exists; only the per-source call is
            // skipped.
            super.setVolume(volume)
            try {
                editor?.setSourceVolume(source?.id ?: return@runOnScope, volume)
            } catch (e: Exception) {
                // volume changes are best effort
            }
        }
    }

    override fun setRotation(rotation: Int) {
        runOnScope {
            val s = source ?: return@runOnScope
            // The rotation value is passed to the editor unchanged.
            editor?.setSourceRotation(s.id, rotation)
        }
    }
}
