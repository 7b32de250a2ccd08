/*
 * Drives an AudioPlayer through the PlayerBase tick-and-scope machinery and forwards its state to
 * a single MusicPlayer.PlaybackListener. The player is built asynchronously inside runOnScope, so
 * each operation reads the nullable player field and does nothing while it is null, either before
 * it is created or after onRelease clears it. Control calls run on that scope, and play-state
 * callbacks are posted back on Dispatchers.Main. The first onPrepared after construction starts
 * playback by itself through pendingStart, and the seeking flag set between startSeek and endSeek
 * mutes progress ticks.
 */
package app.audio

import android.content.Context
import app.media.MediaItem
import app.media3.Logger
import com.fenvaro.media.matrix.video.player.AudioPlayer
import com.fenvaro.media.matrix.video.player.Player
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PlayerController(context: Context?) : PlayerBase(), Player.OnInfoListener,
    Player.OnCompletionListener, Player.OnPreparedListener, Player.OnErrorListener {
    private var context: Context?
    private var player: AudioPlayer? = null
    private var listener: MusicPlayer.PlaybackListener? = null
    private var seeking = false
    /**
     * Set true at construction so the first prepared source plays without an explicit resume;
     * onPrepared clears it after that first start.
     */
    private var pendingStart = false
    private var mediaPath: String? = null

    init {
        this.context = context
        pendingStart = true
        // Construction can return before this block runs, so early calls such as setDataSource may
        // find player still null and return without effect.
        runOnScope {
            AudioPlayer().apply {
                setOnCompletionListener(this@PlayerController)
                setOnPreparedListener(this@PlayerController)
                setOnInfoListener(this@PlayerController)
                setOnErrorListener(this@PlayerController)
                this@PlayerController.context?.let {
                    this@PlayerController.initialize(it)
                }
            }.let {
                player = it
                pendingStart = true
            }
        }
    }

    /**
     * Driven by PlayerBase at the interval from getTickDelay; reports nothing while no player
     * exists or while a drag seek is in progress.
     */
    override fun onTick() {
        val current = player
        if (current == null || seeking) {
            return
        }
        listener?.onProgress(current.getCurrentPosition())
    }

    override fun getTickDelay(): Long {
        return 100
    }

    /**
     * The listener is told on the main thread only after both the player and the base class have
     * paused, with the position read at that moment.
     */
    override fun onPause() {
        runOnScope {
            super.onPause()
            player?.pause()
            pause()
            withContext(Dispatchers.Main){
                listener?.onPlayStateChanged(false, getPosition())
            }

        }
    }

    /**
     * Nulls player, context and listener so later scoped calls and callbacks find nothing to act
     * on.
     */
    override fun onRelease() {
        runOnScope {
            super.onRelease()
            pause()
            player?.release()
            player = null
            context = null
            listener = null
        }

    }

    override fun seekTo2(position: Long) {
        Logger.i(TAG,"seekTo $position")
        runOnScope {
            // A target past the end wraps to 0. With duration 5000, seekTo(6000) seeks to 0. With
            // no player, duration is 0.
            val duration = getDuration()
            player?.seekTo(if (position > duration) 0 else position)
        }
    }

    override fun onError(mediaPlayer: Player?, what: Int, extra: Int): Boolean {
        Logger.i(TAG,"onError $what")
        listener?.onError()
        // Returns false after notifying the listener, leaving any further handling to the player.
        return false
    }

    override fun fadeOut(duration: Long, strength: Float) {
        runOnScope {
            player?.setFadeOut(duration,strength)
        }

    }

    override fun onResume() {
        Logger.i(TAG,"resume ")
        runOnScope {
            super.onResume()
            // Threshold is 200 ms: with duration 5000, a position of 4850 is past 4800 and
            // restarts at 0, while 4700 resumes in place.
            player?.let {
                // restart from the beginning when resuming at the end
                if (it.getCurrentPosition() >= it.getDuration() - 200) {
                    // The seek is wrapped in seekStart/seekStop, the same bracket used by
                    // startSeek and endSeek.
                    it.seekStart()
                    it.seekTo(0)
                    it.seekStop()
                }
                it.start()
            }
            play()
            withContext(Dispatchers.Main){
                listener?.onPlayStateChanged(true, getPosition())
            }
        }

    }

    /**
     * A one-shot seek; unlike startSeek it never sets seeking, so ticks keep reporting progress
     * throughout.
     */
    override fun seekToOnce(position: Long) {
        Logger.i(TAG,"seekToOnce $position")
        runOnScope {
            player?.let {
                it.seekStart()
                it.seekTo(position)
                it.seekStop()
            }
        }
    }

    override fun setListener(listener: MusicPlayer.PlaybackListener?) {
        this.listener = listener

    }

    override fun startSeek() {
        Logger.i(TAG,"startSeek")
        runOnScope {
            // seeking is set only after seekStart inside the coroutine, so a tick may still
            // report progress before it takes effect.
            player?.seekStart()
            seeking = true
        }
    }

    override fun getDuration(): Long {
        return player?.getDuration() ?: 0
    }

    override fun onPrepared(mediaPlayer: Player?) {
        if (mediaPlayer==null){
            return
        }
        listener?.onPrepared()
        // onResume only launches a coroutine, so clearing the flag right after it still happens
        // before playback starts; prepares of later paths do not auto-start.
        if (pendingStart) {
            onResume()
            pendingStart = false
        }
    }

    override fun fadeIn(duration: Long, strength: Float) {
        runOnScope {
            player?.setFadeIn(duration,strength)
        }
    }

    override fun getPosition(): Long {
        return player?.getCurrentPosition() ?: 0
    }

    override fun onCompletion(mediaPlayer: Player?) {
        Logger.i(TAG,"onCompletion ")
        runOnScope {
            withContext(Dispatchers.Main){
                // Reports position 0 rather than the player's position, so the listener sees
                // finished playback as back at the start.
                listener?.onPlayStateChanged(false, 0)
            }
            pause()
        }
    }

    override fun setDataSource(item: MediaItem) {
        runOnScope {
            Logger.i(TAG,"initMedia $item")
            val player = player ?: return@runOnScope

            try {
                // The player only reloads when the path changes. The same path skips prepareAsync
                // and replays onPrepared on the main thread instead.
                if (mediaPath == null || mediaPath != item.path) {
                    // The path is recorded before loading; the catch below resets it, so a failed
                    // path is tried again on the next call instead of being treated as already
                    // loaded.
                    mediaPath = item.path
                    player.setDataSource(mediaPath!!)
                    player.prepareAsync()
                }else{
                    // same source already loaded: report it as prepared again
                    withContext(Dispatchers.Main){
                        onPrepared(player)
                    }
                }

            } catch (e: Exception) {
                mediaPath = null
                Logger.e(TAG," initMedia ",e)
            }

        }

    }

    override fun endSeek() {
        Logger.i(TAG,"endSeek")
        runOnScope {
            player?.let {
                it.seekStop()
            }
            // Clearing the flag lets onTick report progress again.
            seeking = false
        }

    }

    override fun setVolume(volume: Float) {
        runOnScope {
            super.setVolume(volume)
            // Any exception from the player's setVolume is swallowed; the base class has already
            // received the volume.
            try{
                player?.setVolume(volume)
            }catch (e :Exception){

            }
        }
    }

    override fun stop() {
        runOnScope {
            super.stop()
            pause()
            // The player is stopped only when it is playing; a paused player is left as it is.
            player?.run { if (isPlaying()) stop() }
            withContext(Dispatchers.Main){
                listener?.onPlayStateChanged(false, getPosition())
            }
        }
    }

    companion object {
        /**
         * Logging tag taken from the class's simple name.
         */
        @JvmField
        val TAG: String = PlayerController::class.java.simpleName
    }
}
