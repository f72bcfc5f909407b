/*
 * Wraps one mutable action string, set when constructed.
 */
package com.galronix.app.lib.common.bean

class CommonEvent(var action: String)
