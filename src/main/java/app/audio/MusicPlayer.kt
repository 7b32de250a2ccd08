package app.audio

import app.media.MediaItem

/**
 * The players' common calls: PlayerController plays audio, EditorPlayer plays through the video
 * editor. Members only one of them has do nothing in the other.
 */
interface MusicPlayer {
    interface PlaybackListener {
        fun onProgress(position: Long)
        fun onPlayStateChanged(isPlaying: Boolean, position: Long)
        fun onPrepared() {}
        fun onError()
    }

    fun setFlip(horizontal: Boolean, vertical: Boolean)
    fun setRotation(rotation: Int)
    fun onRelease()
    fun onResume()
    fun onPause()
    fun onRate(rate: Float)
    fun setVolume(volume: Float)
    fun stop()
    fun startSeek()
    fun endSeek()
    fun seekToOnce(position: Long)
    fun setDataSource(item: MediaItem)
    fun getPosition(): Long

    fun seekTo(position: Long) {}
    fun seekTo2(position: Long) {}
    fun getDuration(): Long = 0
    fun getDuration2(): Long = 0
    fun setListener(listener: PlaybackListener?) {}
    fun setCallbackListener(callback: PlaybackListener?) {}
    fun fadeIn(duration: Long, strength: Float) {}
    fun fadeOut(duration: Long, strength: Float) {}
    fun onBufferUpdate(position: Long, buffer: Float) {}
    fun onNewFrame(position: Long, length: Float) {}
}
