/*
 * ImageView that clips its drawing to the centred circle whose diameter is the shorter side.
 */
package com.galronix.app.lib.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Round avatar: the image is clipped to the largest circle in the view.
 */
public class HeadImageView extends ImageView {

    private final Path path = new Path();

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        // A 200 x 100 view gives a circle of radius 50 at (100, 50); the path is reset on each
        // draw, so size changes take effect.
        path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
