/*
 * Single-method predicate: filter returns a boolean for one T.
 */
package com.galronix.app.lib.common.base;

public interface BaseFilter<T> {
    boolean filter(T t);
}
