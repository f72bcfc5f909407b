package com.galronix.app.util.extensions

import java.util.WeakHashMap

internal object FieldCache {
    /**
     * Keyed by the object itself, so lookups follow its equals and hashCode. Keys are held
     * weakly, so an entry goes with its object; a publisher whose latest value is its own object
     * still holds that object.
     */
    private val cache = WeakHashMap<Any, MutableMap<String, Any?>>()

    /**
     * Both methods lock this object.
     */
    @Synchronized
    fun cache(whichOne: Any,
              whichProperties: String,
              value: Any?) {
        cache.getOrPut(whichOne) {
            mutableMapOf()
        }[whichProperties] = value
    }

    @Synchronized
    fun <T> get(whichOne: Any, whichProperties: String): T? {
        @Suppress("UNCHECKED_CAST")
        return cache[whichOne]?.get(whichProperties) as? T
    }
}
