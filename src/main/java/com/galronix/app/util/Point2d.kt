package com.galronix.app.util

/**
 * A point or vector in the plane.
 */
class Point2d(var x: Double, var y: Double)
