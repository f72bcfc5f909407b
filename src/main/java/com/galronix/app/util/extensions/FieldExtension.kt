/*
 * Uses reflection to copy the instance fields declared by this class, not inherited ones, into a
 * map. Static and transient fields are skipped, and a Gson @SerializedName value is used as the
 * key when present.
 */
package com.galronix.app.util.extensions

import com.google.gson.annotations.SerializedName

import java.lang.reflect.Modifier

fun Any.fieldToMap(): Map<String, Any> {
    return mutableMapOf<String, Any>().apply {
        javaClass.declaredFields.forEach { field ->
            field.isAccessible = true
            if (Modifier.isStatic(field.modifiers) || Modifier.isTransient(field.modifiers)) return@forEach
            val sn: SerializedName? = field.getAnnotation(SerializedName::class.java)
            if (sn != null) {
                put(sn.value, field.get(this@fieldToMap))
            } else {
                put(field.name, field.get(this@fieldToMap))
            }
        }
    }
}
