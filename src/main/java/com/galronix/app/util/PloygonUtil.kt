/*
 * Computes plane polygon areas. complutePlogonArea uses the shoelace formula, and
 * calculatePlogonArea cuts a land polygon, given as an ordered edge list, with a line through
 * lastPoint along vector, then measures the part on firstPoint's side. getLinerIntersectionPoints
 * finds where that line meets each edge's line, isInLinear keeps hits inside the edge's bounds,
 * and dotToLandPoint gives a point's side by the sign of a cross product. The collected hits and
 * corners are then passed back to the shoelace area.
 */
package com.galronix.app.util

import kotlin.math.abs

/**
 * 多边形工具类
 */
object PloygonUtil {


    /**
     * 计算多边形面积
     */
    fun complutePlogonArea(points:List<Point2d>):Double{
        var area = 0.0
        val size = points.count()
        if(size< 3){
            return 0.0
        }
        // 公式：设线性线条的折点（逆时针）依次为A(x1,y1),B(x2,y2),C(x3,y3),D(x4,y4)，则四边形面积为1/2* {y1(x2 - x4) +y2(x3 - x1) + y3(x4 - x2) + y4(x1 - x3)}
        area += points[0].y * (points[size-1].x - points[1].x)
        for(index in 1..size-1){
            area += points[index].y * (points[(index-1)].x - points[(index+1)%size].x)
        }
        // abs gives the same result for clockwise and counterclockwise order.
        return abs(area/2)
    }

    /**
     * 计算知心点（monitor）在土地的多边形面积
     * @param landPoints 土地区域多边形
     * @param firstPoint 以土地区域多边形其中一个角为知心点
     * @param lastPoint  知心点(当前定位点)
     * @param vector 方位向量 表示知心点 -> 当前定位点 的方位向量
     */
    fun calculatePlogonArea(landPoints:List<LinearPoint>,firstPoint:Point2d,lastPoint:Point2d,vector:Point2d):Double{
        // 线性顺序线条的折点（逆时针）依次为A(x1,y1),B(x2,y2),C(x3,y3),D(x4,y4)
        if (landPoints.isEmpty()){
            return 0.0
        }
        /*计算交点的线条*/
        val linearPoints = mutableListOf<Pair<LinearPoint,Point2d>>()

        /*求与土地区域有交集的的多边形点集*/
        val ploygonPoints = mutableListOf<Point2d>()

        // 创建线性集合生成区域点的重叠线，选定知心点为起点，向方位角的区域线的终点
        val centerPoint =  LinearPoint()
        centerPoint.startPoint = lastPoint
        // dotToLandPoint treats the start and end as an infinite line, so only the direction of
        // vector matters, not its length.
        centerPoint.endPoint = Point2d(lastPoint.x + vector.x ,lastPoint.y + vector.y)
        // 知心点是否在线上
        val firstPointSide = dotToLandPoint(firstPoint,centerPoint)
        // firstPoint on the cutting line has no side to keep, so the area is 0.
        if(firstPointSide == 0){
            /*知心点在线上*/
            return 0.0
        }
        // 求线性线条 A-B, B-C, C-D, D-A, 和centerPoint线的焦点，找到有交点的线条
        for(landPoint in landPoints){
            // Hits are collected in edge-list order, which fixes the first and last hits used
            // below.
            val shareCrossPoint = getLinerIntersectionPoints(landPoint,lastPoint,vector)
            if(shareCrossPoint != null && isInLinear(landPoint,shareCrossPoint)){
                linearPoints.add(Pair(landPoint,shareCrossPoint))
            }
        }

        if(linearPoints.isEmpty()){
            // 如果距离目标点的方向向量上的点没有相交的边，判断区域每个点是否和知心点同边
            for(linearPoint in landPoints){
                // 求其中一点的垂直向量，判断目标和此点的方位，
                // 如果和知心点同边证明或全包含在区域，完全包含返回全部点
                val side = dotToLandPoint(linearPoint.startPoint,centerPoint)
                val centerPointSide = dotToLandPoint(firstPoint,centerPoint)
                // With no crossing, the first start vertex found on firstPoint's side makes the
                // whole polygon count, built from every edge's startPoint; if none is found, the
                // area is 0.
                if(side == centerPointSide){
                    for(point in landPoints){
                        ploygonPoints.add(point.startPoint)
                    }
                    return complutePlogonArea(ploygonPoints)
                }
            }

            return 0.0
        }

        // 由于区域是线性的，线条会有交点和夹点
        // 1. 取 linearPoints[0] 和 linearPoints.last() 两个点
        val startPoint = linearPoints.first()   // 起点
        val startLinearPoint = startPoint.first // 起点线条
        ploygonPoints.add(startPoint.second)

        // 2. 保存其双数和单数焦点之间的线条夹点
        val skip = IntProgression.fromClosedRange(1,linearPoints.size-2,2)
        for(i in skip){
            val point = linearPoints[i] // 第一个焦点
            val pointLine = linearPoints[i].first // 第一个焦点线条
            val nextLinePoint = linearPoints[i+1].second // 下一个焦点
            // Picks the endpoint of hit i's edge that lies on firstPoint's side: the start if it
            // shares that side, the end if the start is on the other side, and when the start lies
            // on the line, the end only if the end is on that side.
            val lineSide = dotToLandPoint(linearPoints[i].first.startPoint,centerPoint)
            val linePoint: Point2d
            if(firstPointSide == lineSide){
                linePoint = pointLine.startPoint // 焦点1是线段的起点
            }else if(lineSide == 0){
                val lineEndSide = dotToLandPoint(linearPoints[i].first.endPoint,centerPoint)
                if(firstPointSide == lineEndSide) {
                    linePoint = pointLine.endPoint
                }else {
                    linePoint = pointLine.startPoint // 焦点1是线段的终点
                }
            }else{
                linePoint = pointLine.endPoint // 焦点1是线段的终点
            }


            // Each pair adds hit i, the chosen edge corner and then hit i+1, in that order.
            ploygonPoints.add(point.second)
            ploygonPoints.add(linePoint)
            ploygonPoints.add(nextLinePoint)
        }
        val last = linearPoints.last()
        ploygonPoints.add(last.second)
        // 判断最后一个焦点属于哪一个线性夹点
        val endLineSide = dotToLandPoint(last.first.startPoint,centerPoint)
        // isAhead sets the walk direction: true when the last hit's edge starts on firstPoint's
        // side, or when it starts on the line and its end is not on that side.
        var isAhead = firstPointSide == endLineSide
        if(endLineSide == 0){
            val lastEndSide = dotToLandPoint(last.first.endPoint,centerPoint)
            if(firstPointSide != lastEndSide){
                isAhead = true
            }
        }
        // landPoints is indexed by LinearPoint.index, so each edge's index must equal its position
        // in the list.
        var index = last.first.index
        // 3. 区域囊括，逆时针取 landPoints 中其他点，结束条件：点xy为start[index...]集合中第二开始为夹点，如果第一个点==xy点自然跳过
        val size = landPoints.count()

        // The walk stops on reaching the first hit's edge, which is not added; if both hits lie on
        // one edge, nothing is added.
        while (index != startLinearPoint.index){
            val landPoint = landPoints[index]
            // Walking down adds each visited edge's start and walking up adds its end, beginning
            // with the last hit's own edge.
            if(isAhead){
                ploygonPoints.add(landPoint.startPoint)
            }else{
                ploygonPoints.add(landPoint.endPoint)
            }
            index += (if(isAhead)-1 else 1)
            // Adding size until the index is non-negative and then taking % size wraps both ways,
            // so -1 becomes size-1 and size becomes 0.
            while (index < 0){
                index += size
            }
            index %= size
        }
        // 4. 最后结果以逆时针输出 联通 [start[i]...(夹点), centerPoint->方位角交点, end] 的顺序求此面积则为知心点之内土地面积

        return complutePlogonArea(ploygonPoints)
    }

    /**
     * 求线段和过point、方向为vector的直线的交点
     * @param landPoint 线段A(x1,y1)B(x2,y2)
     * @param point 直线经过的点C(x3,y3)
     * @param vector 方位向量
     * @return 焦点P
     */
    fun getLinerIntersectionPoints(landPoint:LinearPoint,point: Point2d,vector:Point2d):Point2d?{
        // A zero vector has no direction, so there is no line to intersect.
        if(vector.x == 0.0 && vector.y == 0.0){
            return null
        }
        // 得到区域点
        val startPoint = landPoint.startPoint
        val endPoint = landPoint.endPoint
        val tempPoint = Point2d(0.0,0.0)

        // 如果方位向量是水平线或者垂直线进入分流
        if(vector.x == 0.0){
            tempPoint.x = point.x
            if(endPoint.x-startPoint.x ==0.0){
                // 无解 （1.不相交，无焦点 2.完全相交，无穷交集, 先设定为无交点）
                return null
            }

            tempPoint.y = (point.x-startPoint.x)*(endPoint.y-startPoint.y)/(endPoint.x-startPoint.x)+startPoint.y

            return tempPoint
        }
        // Same as the vertical case with the axes swapped; a horizontal edge gives null.
        if(vector.y == 0.0){
            tempPoint.y = point.y
            if(endPoint.y == startPoint.y){
                return null
            }
            tempPoint.x = (point.y-startPoint.y)*(endPoint.x-startPoint.x)/(endPoint.y-startPoint.y)+startPoint.x

            return tempPoint
        }
        if(endPoint.x == startPoint.x && endPoint.y == startPoint.y){
            // 线段退化为一个点，不求交点
            return null
        }
        // For a vertical edge, x is the edge's x and y follows the direction line: with point
        // (0,0) and vector (1,3), edge x = 2 gives y = 6.
        if(startPoint.x == endPoint.x){
            tempPoint.x = startPoint.x
            tempPoint.y = vector.y * (startPoint.x - point.x)/vector.x+point.y
            return tempPoint
        }

        // Equates the direction line y = (x - point.x)·vector.y/vector.x + point.y with the edge's
        // line and solves for x. For edge (0,0)-(2,0), point (1,-1) and vector (1,1), x = (-2 + 0
        // - 2)/(0 - 2) = 2, and then y = 0.
        tempPoint.x = (vector.x*(endPoint.x-startPoint.x)*(point.y-startPoint.y)
            + vector.x*startPoint.x*(endPoint.y-startPoint.y)
            -vector.y*point.x*(endPoint.x-startPoint.x)) /
            (vector.x*(endPoint.y-startPoint.y) - vector.y*(endPoint.x-startPoint.x))
        tempPoint.y = (tempPoint.x - point.x)*vector.y/vector.x+point.y

        return tempPoint
    }


    /**
     * 是否在线段
     * @param landPoint 线段
     * @param point XY坐标点
     */
    fun isInLinear(landPoint:LinearPoint,point:Point2d):Boolean{
        // A point is rejected only if it lies beyond both endpoints on x or on y, so this is an
        // inclusive bounding-box test and the endpoints themselves pass.
        if(point.x > landPoint.startPoint.x && point.x > landPoint.endPoint.x){
            return false
        }
        if(point.x < landPoint.startPoint.x && point.x < landPoint.endPoint.x){
            return false
        }
        if(point.y > landPoint.startPoint.y && point.y > landPoint.endPoint.y){
            return false
        }
        if(point.y < landPoint.startPoint.y && point.y < landPoint.endPoint.y){
            return false
        }

        return true
    }

    /**
     * 判断点在直线的哪一侧
     * @param point 需要判断的点
     * @param landPoint 直线（起点到终点）
     * @return 0 在直线上，1 和 -1 分别表示在直线的两侧
     */
    fun dotToLandPoint(point: Point2d,landPoint:LinearPoint):Int{
        val aVector = Point2d(point.x - landPoint.startPoint.x, point.y - landPoint.startPoint.y)
        val bVector = Point2d(point.x - landPoint.endPoint.x, point.y - landPoint.endPoint.y)

        // The cross product of P−S and P−E is positive when P is left of the direction from start
        // to end. For S=(0,0), E=(1,0) and P=(0,1), it is 0·1 − 1·(−1) = 1. Only an exact 0 counts
        // as on the line.
        val code = aVector.x*bVector.y - aVector.y*bVector.x

        return if(code > 0) 1 else if(code < 0) -1 else 0
    }
}
