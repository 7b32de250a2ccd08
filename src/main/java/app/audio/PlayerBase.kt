/*
 * Gives concrete players shared audio-focus handling, an optional loudness boost and a main-thread
 * tick loop. initialize must run first: it fetches the AudioManager and, on API 26 and above,
 * builds a focus request whose callbacks come through the same main-looper handler that drives
 * ticks. Focus changes go to onAudioFocusChange, which sets the loss flags under a lock and then
 * calls onResume, which requests focus, or onPause, which abandons it. play starts the ticks: each
 * tick message calls onTick and then posts the next one while repeating is true. The companion
 * runs suspend blocks on one shared single-thread dispatcher.
 */
package app.audio

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.AudioManager.OnAudioFocusChangeListener
import android.media.audiofx.LoudnessEnhancer
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import app.media3.Logger
import java.lang.ref.WeakReference
import kotlin.math.log10
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext

abstract class PlayerBase : MusicPlayer, OnAudioFocusChangeListener {

    /**
     * Gates scheduleTick: while true, each handled tick posts the next one.
     */
    private var repeating = false
    private var audioManager: AudioManager? = null
    private var focusRequest: AudioFocusRequest? = null
    private var ducked = false
    /**
     * Set on a transient loss so that a later gain calls onResume; a permanent loss clears it, so
     * the next gain does not resume.
     */
    private var transientLoss = false
    /**
     * setVolume does nothing while this is null.
     */
    private var loudnessEnhancer: LoudnessEnhancer? = null

    private val lock = Any()
    private val audioAttributes by lazy { AudioAttributes.Builder().run {
        setUsage(AudioAttributes.USAGE_MEDIA)
        setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
        build()
    }!! }

    /**
     * The handler keeps only a weak reference to this player, so queued tick messages do not keep
     * the player reachable.
     */
    private val handler by lazy { PlayerHandler(this) }

    fun initialize(context: Context) {
        audioManager =
            context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            focusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).run {
                setAudioAttributes(audioAttributes)
                // With delayed gain allowed, focus may be granted later through an AUDIOFOCUS_GAIN
                // callback.
                setAcceptsDelayedFocusGain(true)
                setOnAudioFocusChangeListener(this@PlayerBase, handler)
                build()
            }
        }
    }

    abstract fun onTick()
    abstract fun getTickDelay(): Long

    override fun setFlip(horizontal: Boolean, vertical: Boolean) {

    }

    override fun setRotation(rotation: Int) {

    }

    override fun onRelease() {
        // Focus is abandoned before the manager is nulled, because abandonFocus returns early
        // without a manager.
        abandonFocus()
        focusRequest = null
        audioManager = null
        releaseEffect()
    }

    override fun onResume() {
        requestFocus()
    }

    fun releaseEffect() {
        loudnessEnhancer?.setEnabled(false)
        loudnessEnhancer?.release()
        loudnessEnhancer = null
    }

    fun requestFocus() {
        // Does nothing before initialize or after onRelease.
        val manager = audioManager ?: return

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            focusRequest?.let { manager.requestAudioFocus(it) }
        } else {
            manager.requestAudioFocus(this,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN)
        }
    }

    override fun onRate(rate: Float) {

    }

    override fun setVolume(volume: Float) {
        loudnessEnhancer?.let {
            Logger.d("VideoEditorFragment", "volume $volume")
            // Only gains above 1 enable the boost; for example, 2.0 gives a target of about 602
            // mB. At or below 1 the enhancer is disabled and its gain reset to 0.
            if (volume > 1F) {
                val mb = toMillibel(volume)
                Logger.d("VideoEditorFragment", "mb $mb")
                it.setTargetGain(mb)
                it.setEnabled(true)
            } else {
                it.setEnabled(false)
                it.setTargetGain(0)
            }
        }
    }

    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {
                // A gain resumes playback only after a recorded loss, so the first grant after a
                // request does not call onResume again.
                if (ducked || transientLoss) {
                    synchronized(lock) {
                        ducked = false
                        transientLoss = false
                    }

                    onResume()
                }
            }
            AudioManager.AUDIOFOCUS_LOSS -> {
                synchronized(lock) {
                    transientLoss = false
                    ducked = false
                }

                onPause()
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                synchronized(lock) {
                    transientLoss = true
                    ducked = false
                }
                onPause()
            }
        }
    }

    fun play() {
        repeating = true
        scheduleTick()
    }

    fun scheduleTick() {
        if (repeating) {
            // Removing the pending tick first keeps at most one queued, so repeated play calls do
            // not start parallel loops.
            handler.removeMessages(0)
            handler.sendEmptyMessageDelayed(0, getTickDelay())
        }
    }

    override fun stop() {
        abandonFocus()
    }

    fun abandonFocus() {
        val manager = audioManager ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            focusRequest?.let {
                manager.abandonAudioFocusRequest(it)
            }
        } else {
            manager.abandonAudioFocus(null)
        }
    }

    override fun onPause() {
        abandonFocus()
    }

    fun pause() {
        // scheduleTick runs before repeating is cleared, so one more tick is still queued; after
        // it runs, scheduleTick sees false and the loop ends.
        scheduleTick()
        repeating = false
    }

    private class PlayerHandler(player: PlayerBase) : Handler(Looper.getMainLooper()) {
        private val playerRef = WeakReference(player)

        override fun handleMessage(msg: Message) {
            // If the player has been collected, the message is dropped.
            val ref = playerRef.get() ?: return

            val what = msg.what

            // message 0 is the periodic tick
            if (what == 0) {
                ref.onTick()
                ref.scheduleTick()
            }
        }

    }

    // converts a linear gain factor to millibels
    fun toMillibel(gain: Float): Int {
        // Gain in dB is 20·log10(gain), and 1 dB is 100 mB; for example, 2.0 gives 6.02 dB, or 602
        // mB. setVolume calls this only with gains above 1, so the result is positive.
        return (20 * log10(gain.toDouble()) * 100).toInt()
    }

    companion object PlayerCompanion {

        /**
         * The SupervisorJob keeps one failing block from cancelling the other launched blocks.
         */
        private val scope = CoroutineScope(
            SupervisorJob() + Dispatchers.Default
        )

        /**
         * Every runOnScope block is dispatched onto this one named thread.
         */
        private val dispatcher = newSingleThreadContext("co_app_editor")

        fun runOnScope(run: suspend () -> Unit) {
            scope.launch(dispatcher) {
                run()
            }
        }
    }
}
