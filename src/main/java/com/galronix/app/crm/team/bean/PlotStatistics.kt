/*
 * Holds three counters, exec, compl and sec (a Long), each starting at zero.
 */
package com.galronix.app.crm.team.bean

class PlotStatistics {
    /*
    "exec": 1,
    "compl": 0,
    "sec": 56
     */
    var exec = 0
    var compl = 0
    var sec: Long = 0
}
