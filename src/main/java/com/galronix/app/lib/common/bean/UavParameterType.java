/*
 * Lists the kinds of UAV readings and set values that a UavParameter can be tagged with. Separate
 * SET_ and FLIGHT_ entries distinguish configured height and speed from actual ones.
 */
package com.galronix.app.lib.common.bean;

public enum UavParameterType {
    BASE_STATION_SINGNAL,
    BATTERY_KWH   ,
    TANK_CAPACITY ,
    SPRAY_FLOW    ,
    FLIGHT_DISTANCE,
    SET_HEIGHT,
    FLIGHT_HEIGHT  ,
    SET_SPEED,
    FLIGHT_SPEED   ,
    WORKING_TIME
}
