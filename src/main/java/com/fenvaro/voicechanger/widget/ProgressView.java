/*
 * Circular progress ring: a full track circle with a round-capped arc over it that starts at the
 * top and sweeps clockwise in proportion to currentProgress / maxProgress. The constructor reads
 * the stroke width and both colors from XML attributes, falling back to the field defaults, and
 * only then builds the two paints from them. onMeasure keeps the view square, which onDraw relies
 * on when it places the circle's centre.
 */
package com.fenvaro.voicechanger.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import voicechanger.voiceeffects.voicetooner.R;


public class ProgressView extends View {
    public Paint trackPaint;
    public Paint progressPaint;
    //进度条颜色
    @ColorInt
    public int progressColor=-1;
    //进度条背景颜色
    @ColorInt
    public int trackColor=Color.parseColor("#8A8888");
    //实心部分的宽度
    public float strokeWidth=getResources().getDimension(R.dimen.dp_15);
    public int maxProgress=100;
    public int currentProgress=0;

    public ProgressView(@NonNull Context context) {
        this(context,null);
    }

    public ProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ProgressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressView);
        // The attributes are the stroke width, the track color and the progress color. The
        // default progressColor -1 is opaque white (0xFFFFFFFF).
        progressColor=typedArray.getColor(R.styleable.ProgressView_pv_progress_color,progressColor);
        trackColor=typedArray.getColor(R.styleable.ProgressView_pv_track_color,trackColor);
        // The int cast drops the fraction, so 15.75 px becomes 15.
        strokeWidth=(int) typedArray.getDimension(R.styleable.ProgressView_pv_stroke_width,strokeWidth);
        typedArray.recycle();
        // The paints copy width and colors when built, so later changes to those fields don't
        // reach them.
        initPaints();
    }


    public final void initPaints() {
        trackPaint= new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(trackColor);
        progressPaint= new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(progressColor);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx=getWidth() / 2;
        // cy reuses cx because onMeasure makes the view square.
        float cy=cx;
        // Insetting by half the stroke keeps the ring inside the view: width 200 and stroke 30
        // give radius 85, so the stroke spans 70 to 100 px from the centre.
        float radius=cx-strokeWidth/2;
        canvas.drawCircle(cx,cy,(int)radius,trackPaint);
        // Float division: 25 of 100 gives 0.25, a 90 degree sweep starting from -90, which is 12
        // o'clock.
        float approach = (float) this.currentProgress / this.maxProgress;
        float progressLeft = 0.0f + strokeWidth / 2;
        float progressTop = 0.0f + strokeWidth / 2;
        float progressRight = getWidth() - strokeWidth / 2;
        float progressBottom = getHeight() - strokeWidth / 2;
        RectF progressRect = new RectF(progressLeft, progressTop, progressRight, progressBottom);
        canvas.drawArc(progressRect, -90, approach * 360, false, progressPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec,int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Both sides take the smaller spec size, so 300 by 200 becomes 200 by 200.
        setMeasuredDimension(Math.min(width,height),Math.min(width,height));
    }

    /**
     * Negative values are ignored; any other value triggers a redraw.
     */
    public synchronized void setCurrentProgress(int progress) {
        if (progress < 0) {
            return;
        }
        this.currentProgress = progress;
        invalidate();
    }

    public synchronized void setMaxProgress(int maxProgress) {
        // Zero or negative is ignored, so this setter never gives onDraw a zero divisor. There is
        // no invalidate here, so a new maximum shows at the next redraw.
        if (maxProgress <= 0) {
            return;
        }
        this.maxProgress = maxProgress;
    }
}
