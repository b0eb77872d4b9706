/*
 * Scrolling time ruler with amplitude bars, where the horizontal centre stands for the latest
 * time. addSample stores a pixel height per millisecond timestamp, moves playbackTime to it and
 * requests a redraw through postInvalidate. Each onDraw draws a baseline, time marks and labels
 * that scroll with playbackTime at 50 px per 500 ms, and ovals for stored samples left of the
 * centre at the same scale. onSizeChanged must have run before drawing gives useful positions, and
 * reset and clearSampleCache each clear a different part of the state.
 */
package com.fenvaro.voicechanger.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import app.display.DensityUtils;

import voicechanger.voiceeffects.voicetooner.R;

public class SoundSpectrumView extends View {
    public Paint linePaint;
    public Paint textPaint;
    public Paint barPaint;
    public Paint backgroundPaint;
    public Paint axisPaint;
    /**
     * Set by addSample and cleared by reset; drawTimeMarks records the second entry of
     * pointPositions only while it is true.
     */
    public boolean sampling = false;
    /**
     * firstTickX is the x of the first mid-interval mark drawn; small ticks around every later mid
     * mark are offset from it by a fraction of this value. reset does not clear it.
     */
    public boolean firstTick = true;
    public float firstTickX = 0.0F;
    public int viewWidth;
    public int viewHeight;
    public int halfWidth;
    public int centerY;
    public long playbackTime;
    public int labelY;
    public int barBottom;
    public int barTop;
    public int barWidth;
    public int tickBottom;
    public int tickTop;
    /**
     * Counts draws while halfWidth - sampleSpacing - barWidth stays positive; onDraw pulls the
     * background strip's right end left by sampleSpacing per count.
     */
    public int frameCounter = 0;
    public int screenWidth;
    public int sampleSpacing;
    /**
     * Holds up to two x positions of the mark at leftStep 0, the first recorded on the first draw
     * and the second once sampling is set; onDraw uses their distance as sampleSpacing. Neither
     * reset nor clearSampleCache empties it.
     */
    public List<Integer> pointPositions = new ArrayList<>();
    /**
     * Keys are sample times in ms and values are bar half-heights in px; drawSampleBars only finds
     * a sample whose key equals the time it looks up.
     */
    public ConcurrentHashMap<Long, Integer> sampleHeights;
    public DecimalFormat timeFormat;
    /**
     * Half the width of the 00:00 label; onDraw keeps the background strip this far short of the
     * centre.
     */
    public float halfLabelWidth;

    public SoundSpectrumView(Context context) {
        this(context, null);
    }

    public SoundSpectrumView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SoundSpectrumView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDimensions();
        initPaints();
        // Needs textPaint and timeFormat, so it must follow both init calls.
        halfLabelWidth = textPaint.measureText(formatTime(0L)) / 2;
    }

    /**
     * Drops the stored heights only; playbackTime and the other drawing state are kept.
     */
    public void clearSampleCache() {
        if (sampleHeights != null) {
            sampleHeights.clear();
        }
    }

    public final void drawTickPair(Canvas canvas, int x) {
        canvas.drawLine(x, tickTop, x, tickBottom, linePaint);
        canvas.drawLine(x, tickTop, x, tickBottom, linePaint);
    }

    public final void drawTimeMarks(Canvas canvas) {
        // Scale: one mark per 500 ms, a label every 4 marks (2000 ms), and 50 px between marks.
        int tickInterval = 500;
        int majorStep = 4;
        int pixelStep = 50;
        long currentTime;
        // Walks marks rightwards from the centre until one passes viewWidth, then draws the left
        // half once and returns.
        for (int i = 0; ; i++) {
            currentTime = playbackTime;
            // Example: playbackTime 1234 gives nextTick 3, nextTickInGroup 3 and startTimeInStamp
            // -500. The 1500 ms mark then lies (1500-1234)/500*50 = 26.6 px right of centre.
            long nextTick = currentTime / tickInterval + 1L;
            long nextTickInGroup = nextTick % majorStep;
            long startTimeInStamp = currentTime - nextTickInGroup * tickInterval - currentTime % tickInterval;
            float x = halfWidth + (tickInterval * nextTick - currentTime) * 1.0F / tickInterval * pixelStep + i * pixelStep;
            // xIndex counts marks from the first label after the centre, so modeIndex 0 falls on
            // multiples of 2000 ms and ±2 on marks 1000 ms past them; Java's % keeps the sign,
            // hence -2 for marks before that label. With playbackTime 1234, i = 1 is the 2000 ms
            // mark and gets the label 00:02, and i = 3 is the 3000 ms mid mark.
            int xIndex = i - (majorStep - (int) nextTickInGroup);
            int modeIndex = xIndex % majorStep;
            if (modeIndex == 0) {
                canvas.drawText(formatTime(startTimeInStamp + tickInterval + (xIndex * tickInterval) + 2000), x, labelY, textPaint);
            } else if (modeIndex == 2 || modeIndex == -2) {
                if (firstTick) {
                    firstTick = false;
                    firstTickX = x;
                }
                // The divisor for the small ticks around a mid mark is chosen by screen width in
                // px; any other width gets a single pair at /25.
                switch (screenWidth) {
                    case 720:
                        drawTickPair(canvas, (int) (x - firstTickX * 1.0F / 9));
                        drawTickPair(canvas, (int) (x - firstTickX * 1.0F / 18));
                        break;
                    case 1080:
                        drawTickPair(canvas, (int) (x - firstTickX * 1.0F / 15));
                        drawTickPair(canvas, (int) (x - firstTickX * 1.0F / 32));
                        break;
                    case 1440:
                        drawTickPair(canvas, (int) (x - firstTickX * 1.0F / 23));
                        drawTickPair(canvas, (int) (x - firstTickX * 1.0F / 47));
                        break;
                    default:
                        drawTickPair(canvas, (int) (x - firstTickX * 1.0F / 25));
                }
                // A full-height line from barBottom to barTop marks the mid point itself.
                canvas.drawLine(x, barBottom, x, barTop, linePaint);
                switch (screenWidth) {
                    case 720:
                        drawTickPair(canvas, (int) (x + firstTickX * 1.0F / 9));
                        drawTickPair(canvas, (int) (x + firstTickX * 1.0F / 18));
                        break;
                    case 1080:
                        drawTickPair(canvas, (int) (x + firstTickX * 1.0F / 15));
                        drawTickPair(canvas, (int) (x + firstTickX * 1.0F / 32));
                        break;
                    case 1440:
                        drawTickPair(canvas, (int) (x + firstTickX * 1.0F / 23));
                        drawTickPair(canvas, (int) (x + firstTickX * 1.0F / 47));
                        break;
                    default:
                        drawTickPair(canvas, (int) (x + firstTickX * 1.0F / 25));
                }
            }
            if (x > viewWidth) {
                currentTime = playbackTime;
                nextTick = currentTime / tickInterval + 1L;
                long timeIntoTick = currentTime % tickInterval;
                // bias is how far playbackTime is into its 500 ms interval, 0.468 for 1234, so
                // leftStep 0 sits 23.4 px left of the centre at the last mark passed.
                float bias = timeIntoTick * 1.0F / tickInterval;
                startTimeInStamp = currentTime - nextTick % majorStep * tickInterval - timeIntoTick;
                long leftPixels = halfWidth + 1;
                // Each leftStep is one mark 50 px further left. halfWidth+1 steps always reach
                // past the left edge.
                for (int leftStep = 0; leftStep < leftPixels; leftStep++) {
                    int x2 = (int) (halfWidth - bias * pixelStep - (leftStep * pixelStep));
                    if (pointPositions.size() == 0) {
                        pointPositions.add(x2);
                    }
                    if (sampling && pointPositions.size() == 1) {
                        pointPositions.add(x2);
                    }
                    // Labels fall at leftStep = nextTick%4-1 and every 4th step after it. For
                    // playbackTime 1234 that is leftStep = 2, 6, 10. At leftStep = 2, labelTime =
                    // -500+500 = 0, drawn at halfWidth-23.4-100, which is 1234 ms (123.4 px) left of the
                    // centre.
                    if (leftStep == nextTick % majorStep - 1 || (leftStep > nextTick % majorStep - 1 && (leftStep - (nextTick % majorStep - 1)) % majorStep == 0)) {
                        long phaseIndex = (leftStep - (nextTick % majorStep - 1)) / majorStep;
                        long labelTime = (startTimeInStamp - phaseIndex * majorStep * tickInterval) + tickInterval;
                        if (labelTime >= 0L) {
                            canvas.drawText(formatTime(labelTime), x2, labelY, textPaint);
                        }
                    } else if (playbackTime != 0) {
                        long phaseIndex = (leftStep - (nextTick % majorStep - 1)) % majorStep;
                        if (phaseIndex == 2 || phaseIndex == -2) {
                            switch (screenWidth) {
                                case 720:
                                    drawTickPair(canvas, (int) (x2 - firstTickX * 1.0F / 9));
                                    drawTickPair(canvas, (int) (x2 - firstTickX * 1.0F / 18));
                                    drawTickPair(canvas, (int) (x2 + firstTickX * 1.0F / 9));
                                    drawTickPair(canvas, (int) (x2 + firstTickX * 1.0F / 18));
                                    break;
                                case 1080:
                                    drawTickPair(canvas, (int) (x2 - firstTickX * 1.0F / 15));
                                    drawTickPair(canvas, (int) (x2 - firstTickX * 1.0F / 32));
                                    drawTickPair(canvas, (int) (x2 + firstTickX * 1.0F / 15));
                                    drawTickPair(canvas, (int) (x2 + firstTickX * 1.0F / 32));
                                    break;
                                case 1440:
                                    drawTickPair(canvas, (int) (x2 - firstTickX * 1.0F / 23));
                                    drawTickPair(canvas, (int) (x2 - firstTickX * 1.0F / 47));
                                    drawTickPair(canvas, (int) (x2 + firstTickX * 1.0F / 23));
                                    drawTickPair(canvas, (int) (x2 + firstTickX * 1.0F / 47));
                                    break;
                                default:
                                    drawTickPair(canvas, (int) (x2 - firstTickX * 1.0F / 25));
                                    drawTickPair(canvas, (int) (x2 + firstTickX * 1.0F / 25));
                            }
                            canvas.drawLine(x2, barTop, x2, barBottom, linePaint);
                        }
                    }
                }
                return;
            }
        }
    }

    public final void drawSampleBars(Canvas canvas) {
        // Shadows the field of the same name: i advances 2 per bar, so each bar is 100 ms
        // (timeBack) and 10 px (i*5) further left, matching the 50 px per 500 ms ruler.
        int sampleSpacing = 2;
        // keeps the last known height when no sample is stored for a time
        int frameHeight = 0;
        for (int i = 0; i < halfWidth; i += sampleSpacing) {
            long timeBack = i * 50;
            long currentTime = playbackTime;
            double frameNo = 0;
            long sampleTime;
            // When playbackTime's last two digits are a nonzero multiple of ten, the lookup time
            // is rounded down to the hundred and frameNo shifts the bars that many px left. For
            // 1230, i = 2 looks up 1100 at halfWidth - 13; times such as 1234 or 1200 are used
            // unrounded.
            if (currentTime % 100 == 10) {
                sampleTime = currentTime - 10 - timeBack;
                frameNo = 1.0;
            } else if (currentTime % 100 == 20) {
                sampleTime = currentTime - 20 - timeBack;
                frameNo = 2.0;
            } else if (currentTime % 100 == 30) {
                sampleTime = currentTime - 30 - timeBack;
                frameNo = 3.0;
            } else if (currentTime % 100 == 40) {
                sampleTime = currentTime - 40 - timeBack;
                frameNo = 4.0;
            } else if (currentTime % 100 == 50) {
                sampleTime = currentTime - 50 - timeBack;
                frameNo = 5.0;
            } else if (currentTime % 100 == 60) {
                sampleTime = currentTime - 60 - timeBack;
                frameNo = 6.0;
            } else if (currentTime % 100 == 70) {
                sampleTime = currentTime - 70 - timeBack;
                frameNo = 7.0;
            } else if (currentTime % 100 == 80) {
                sampleTime = currentTime - 80 - timeBack;
                frameNo = 8.0;
            } else if (currentTime % 100 == 90) {
                sampleTime = currentTime - 90 - timeBack;
                frameNo = 9.0;
            } else {

                sampleTime = currentTime - timeBack;
            }
            // Negative times draw nothing.
            if (sampleTime >= 0) {
                if (sampleHeights.get(sampleTime) != null) {
                    frameHeight = sampleHeights.get(sampleTime);
                }
                if (frameHeight != viewHeight) {
                    float startX = halfWidth - i * 5 - (float) frameNo;
                    // Each oval is centred 25 dp below centerY, on the baseline onDraw draws, and
                    // spans frameHeight above and below it.
                    float startY = DensityUtils.dpToPx(getContext(),25) +  centerY - frameHeight;
                    float endY = DensityUtils.dpToPx(getContext(),25) + centerY + frameHeight;
                    canvas.drawOval(startX, startY, startX + barWidth * 3, endY, barPaint);
                }
            }
        }
    }

    public final void initDimensions() {
        barWidth = DensityUtils.dpToPx(getContext(),1);
        sampleHeights = new ConcurrentHashMap<>();
        labelY = DensityUtils.dpToPx(getContext(),10);
        barTop = DensityUtils.dpToPx(getContext(),1);
        barBottom = DensityUtils.dpToPx(getContext(),11);
        tickBottom = DensityUtils.dpToPx(getContext(),8);
        tickTop = DensityUtils.dpToPx(getContext(),4);
        timeFormat = new DecimalFormat("00");
        // Raw pixel width of the screen, matched against 720, 1080 and 1440 in drawTimeMarks.
        screenWidth=DensityUtils.getScreenWidth(getContext());
    }

    public final void initPaints() {
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(getResources().getColor(R.color.white));
        linePaint.setStrokeWidth(DensityUtils.dpToPx(getContext(),1.5f));
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(R.color.white));
        textPaint.setTextSize(DensityUtils.spToPx(12));
        // Labels are centred on the x of their mark.
        textPaint.setTextAlign(Paint.Align.CENTER);
        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setColor(getResources().getColor(R.color.white));
        barPaint.setStrokeWidth(DensityUtils.dpToPx(getContext(),3));
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(getResources().getColor(R.color.main_bg));
        axisPaint = new Paint();
        axisPaint.setAntiAlias(true);
        axisPaint.setColor(Color.parseColor("#7c7c7c"));
        barPaint.setStrokeWidth(DensityUtils.dpToPx(getContext(),1));
    }

    public void reset() {
        // Leaves sampleHeights, pointPositions and firstTickX as they are; clearSampleCache clears
        // the heights.
        playbackTime = 0L;
        frameCounter = 0;
        sampling = false;
    }

    public String formatTime(long ms) {
        long minutes = ms / 60000;
        // Seconds are rounded, not truncated: 1234 gives 00:01 and 90500 gives 01:31.
        long seconds = Math.round((ms % 60000) / 1000.0F);
        return timeFormat.format(minutes) + ":" + timeFormat.format(seconds);
    }

    public void addSample(long timeMs, int amplitude) {
        // The amplitude goes through dpToPx and is divided by 500, then clamped: results up to 2
        // dp become 1 dp, and results of 80 dp or more become 80 dp.
        int normalized = DensityUtils.dpToPx(getContext(),amplitude)/500;
        if (normalized <= DensityUtils.dpToPx(getContext(),2)) {
            normalized = DensityUtils.dpToPx(getContext(),1);
        }
        if (normalized >= DensityUtils.dpToPx(getContext(),80)) {
            normalized = DensityUtils.dpToPx(getContext(),80);
        }
        // playbackTime follows the newest sample, so the ruler and bars scroll to it;
        // postInvalidate allows calls from a non-UI thread, and the ConcurrentHashMap accepts puts
        // while onDraw reads.
        playbackTime = timeMs;
        sampleHeights.put(timeMs, normalized);
        postInvalidate();
        sampling = true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // The baseline lies 25 dp below the vertical centre, the same line the sample ovals
            // are centred on.
            canvas.drawLine(0, DensityUtils.dpToPx(getContext(),25) + centerY, viewWidth, DensityUtils.dpToPx(getContext(),25)  + centerY, axisPaint);
            drawTimeMarks(canvas);
            // sampleSpacing changes only once pointPositions holds both entries; until then it
            // stays 0.
            if (pointPositions.size() == 2) {
                sampleSpacing = Math.abs(pointPositions.get(1) - pointPositions.get(0));
            }
            // Paints the background color over the label band from the left edge; its right end
            // starts halfLabelWidth short of the centre and moves left by sampleSpacing per
            // counted frame.
            canvas.drawRect(0, barTop, halfWidth - (frameCounter * sampleSpacing) - halfLabelWidth, barBottom, backgroundPaint);
            if ((halfWidth - sampleSpacing - barWidth) > 0) {
                if (pointPositions.size() <= 0 || frameCounter == 0) {
                    canvas.drawRect(0, barTop, halfWidth - barWidth * sampleSpacing - halfLabelWidth, barBottom, backgroundPaint);
                }
                frameCounter++;
            }
            drawSampleBars(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(DensityUtils.dpToPx(getContext(),200), MeasureSpec.AT_MOST));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // halfWidth is the x of the current time for marks and bars; until this first runs, all
        // sizes are 0.
        halfWidth = w / 2;
        centerY = h / 2;
    }
}
