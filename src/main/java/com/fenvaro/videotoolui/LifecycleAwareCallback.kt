package com.fenvaro.videotoolui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import kotlinx.coroutines.launch

/**
 * Forwards completion to runWhenResumed, either inside the lifecycle coroutine scope or
 * synchronously.
 */
abstract class LifecycleAwareCallback(private val lifecycle: Lifecycle) :
    MediaPermissionHelper.AdCallback {

    override fun onComplete() {
        beforeRun()
        // When already resumed, run through the lifecycle scope; otherwise run directly.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            lifecycle.coroutineScope.launch {
                runWhenResumed()
            }
        } else {
            runWhenResumed()
        }
    }

    /** Runs first on completion, before runWhenResumed is scheduled; callers that override it call super. */
    open fun beforeRun() {}

    /**
     * Implementations must tolerate running either inside a coroutine or directly on the caller's
     * thread.
     */
    abstract fun runWhenResumed()
}
