/*
 * Draws a small filled triangle pointing down, with a fixed size of 8 by 6 dp converted to pixels
 * once when the view is built. The path runs from the top-left corner to the top-right corner and
 * down to the bottom midpoint. onMeasure ignores the parent's measure specs and always reports
 * exactly that size.
 */
package com.fenvaro.voicechanger1.widget.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class ArrowView extends View {

    public final int arrowWidth;
    public final int arrowHeight;
    public final Path arrowPath;
    public final Paint paint;

    public ArrowView(Context context, AttributeSet set) {
        super(context,set,0);
        // The cast truncates: at a density of 2.625, 8 dp is 21.0 px and 6 dp is 15.75 px, stored
        // as 21 and 15.
        arrowWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()
        );
        arrowHeight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics()
        );
        arrowPath = new Path();
        arrowPath.moveTo(0,0);
        arrowPath.lineTo(arrowWidth,0);
        // The tip sits at half the width, so a width of 21 puts it at x 10.5.
        arrowPath.lineTo(arrowWidth/2f,arrowHeight);
        arrowPath.close();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        canvas.drawPath(arrowPath,paint);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.setMeasuredDimension(arrowWidth,arrowHeight);
    }

    public void setColor(int color) {
        paint.setColor(color);
        // Without invalidate the new color would show only on the next redraw caused by something
        // else.
        invalidate();
    }
}
