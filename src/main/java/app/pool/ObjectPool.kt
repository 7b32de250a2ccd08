/*
 * A fixed-capacity stack of reusable instances: release pushes onto the array top, and acquire
 * pops the most recently released one or returns null when the pool is empty.
 */
package app.pool

import androidx.core.util.Pools.Pool

class ObjectPool<T : Any>(maxPoolSize: Int) : Pool<T> {
    private var size = 0
    private val items: Array<Any?>

    init {
        if (maxPoolSize <= 0) {
            throw IllegalArgumentException("The max pool size must be > 0")
        }
        items = arrayOfNulls(maxPoolSize)
    }

    override fun release(instance: T): Boolean {
        // The scan compares by identity, so releasing an object the pool already holds throws
        // IllegalStateException.
        check(!isInPool(instance)) { "Already in the pool!" }
        if (size < items.size) {
            items[size] = instance
            size++
            return true
        }
        return false
    }

    @Suppress("UNCHECKED_CAST")
    override fun acquire(): T? {
        return if (size > 0) {
            size--
            val instance = items[size] as T
            // Nulling the slot drops the pool's reference to the handed-out object.
            items[size] = null
            instance
        } else null
    }

    fun isInPool(instance: Any): Boolean {
        for (i in 0 until size) {
            if (items[i] === instance) {
                return true
            }
        }
        return false
    }
}
