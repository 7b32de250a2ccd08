package app.view

import android.view.View
import android.view.ViewGroup
import androidx.core.view.descendants

object ViewHierarchyFlow {
    /**
     * Lazily yields the given view followed by all of its descendants.
     */
    fun descendants(v: View): Sequence<View> = sequence {
        // The root always comes first. A view that is not a ViewGroup yields only itself.
        yield(v)
        if (v is ViewGroup) {
            yieldAll(v.descendants)
        }
    }
}
