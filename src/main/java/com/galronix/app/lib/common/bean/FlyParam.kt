/*
 * Serializable set of numeric and boolean flight settings; each field starts at zero or false.
 */
package com.galronix.app.lib.common.bean

import java.io.Serializable

class FlyParam : Serializable {
    var takeOffHeight = 0.0
    var flightHeight = 0.0
    var flightVelocity = 0.0
    var enableSpray = false
    var mistLevel = 0
    var flowRate = 0
    var sweepSpace = 0.0
    var sweepOrention = 0
    var gap = 0.0
    var sweepVelocity = 0.0

    var enableSprayTurn = false
}
