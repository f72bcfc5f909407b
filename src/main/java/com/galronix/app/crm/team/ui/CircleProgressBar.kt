/*
 * Draws a ring gauge: setTargetPercent clamps the value and asks for a redraw, and onDraw paints a
 * light grey full ring and then a coloured arc over it. Sizes come from the view's current width
 * and height at each draw.
 */
package com.galronix.app.crm.team.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.galronix.app.crm.R

/**
 * Ring progress: a grey ring with an arc from the top, clockwise, up to the target percent (0-100).
 */
class CircleProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var percent = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val rect = RectF()

    fun setTargetPercent(target: Float) {
        // Clamps the value: 120 is drawn as 100 and -5 as 0.
        percent = target.coerceIn(0f, 100f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // The stroke is 8% of the shorter side: a 200 by 100 view gets an 8 px ring.
        paint.strokeWidth = Math.min(width, height) * 0.08f
        // Half the stroke is inset on every side so the thick line is not clipped at the view's
        // edges.
        val inset = paint.strokeWidth / 2
        rect.set(inset, inset, width - inset, height - inset)
        paint.color = Color.LTGRAY
        canvas.drawArc(rect, 0f, 360f, false, paint)
        paint.color = resources.getColor(R.color.color_5DC6F0)
        // Starts at -90 degrees, which is the top, and sweeps 3.6 degrees per percent: 50 gives
        // 180 degrees, a half ring.
        canvas.drawArc(rect, -90f, percent * 3.6f, false, paint)
    }
}
