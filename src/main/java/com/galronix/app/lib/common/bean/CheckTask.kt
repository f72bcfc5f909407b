/*
 * Holds one integer completion flag that starts at zero.
 */
package com.galronix.app.lib.common.bean

class CheckTask {
    var isComplete: Int = 0
}
