/*
 * Callbacks a batch run reports through; each names the item by its index in the batch alongside
 * the item itself.
 */
package app.media2

import app.media.MediaItem

/**
 * Per-item reports of a batch run by MediaTransitionHelper.
 */
interface ProgressListener {
    fun isCancelled(): Boolean
    fun onItemStart(index: Int, mediaItem: MediaItem)
    fun onItemProgress(index: Int, mediaItem: MediaItem, progress: Float)
    fun onItemEnd(index: Int, mediaItem: MediaItem)
    fun onItemFailed(index: Int, mediaItem: MediaItem)
    /**
     * Passes both the original item and the item saved in its place.
     */
    fun onItemSwapped(index: Int, originItem: MediaItem, savedItem: MediaItem)
}
