/*
 * Edge from startPoint to endPoint, with index as its list position.
 */
package com.galronix.app.util

/**
 * 点模型
 */
class LinearPoint{
    var index:Int = 0
    var startPoint = Point2d(0.0, 0.0)
    var endPoint = Point2d(0.0, 0.0)
}
