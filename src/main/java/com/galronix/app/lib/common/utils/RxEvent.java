/*
 * Declares an empty class with no fields or methods.
 */
package com.galronix.app.lib.common.utils;

public class RxEvent {
}
