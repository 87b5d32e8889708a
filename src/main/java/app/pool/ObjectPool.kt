/*
 * Keeps a fixed-capacity LIFO stack of objects. pop returns the last item added, or null when
 * empty, and clears its slot. push drops the item silently when full, while offer reports a full
 * pool with false.
 */
package app.pool

class ObjectPool @JvmOverloads constructor(maxSize: Int = 256) {
    private val items: Array<Any?>
    private var size = 0
    init {
        require(maxSize > 0) { "The max pool size must be > 0" }
        items = arrayOfNulls(maxSize)
    }

    fun pop(): Any? {
        if (size > 0) {
            val index = size - 1
            val o = items[index]
            items[index] = null
            --size
            return o
        }
        return null
    }

    fun push(instance: PoolEntry) {
        if (size < items.size) {
            items[size] = instance
            size++
        }
    }

    // Adds the instance unless it is already pooled; returns false when the pool is full.
    fun offer(instance: Any): Boolean {
        var found = false
        for (i in 0 until size) {
            if (items[i] === instance) {
                found = true
                break
            }
        }
        // The identity scan costs O(size), and a duplicate throws IllegalStateException rather
        // than returning false.
        check(!found) { "Already in the pool!" }
        if (size < items.size) {
            items[size] = instance
            size++
            return true
        }
        return false
    }

}
