package com.fenvaro.voicechanger.widget.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import seekbar.OnSeekChangeListener;
import seekbar.SeekParams;
import voicechanger.voiceeffects.voicetooner.R;

/**
 * A 0-200 seek bar with a label (layout isb_indicator) that floats above its thumb.
 */
public class IndicatorSeekBar extends LinearLayout {
    private final AppCompatSeekBar seekBar;
    private final Indicator indicator;

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        indicator = new Indicator(LayoutInflater.from(context).inflate(R.layout.isb_indicator, this, false));
        addView(indicator.getContentView());
        seekBar = new AppCompatSeekBar(context);
        seekBar.setMax(200);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public Indicator getIndicator() {
        return indicator;
    }

    public int getProgress() {
        return seekBar.getProgress();
    }

    public void setProgress(float progress) {
        seekBar.setProgress(Math.round(progress));
        moveIndicator();
    }

    public void setOnSeekChangeListener(final OnSeekChangeListener listener) {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                moveIndicator();
                listener.onSeeking(new SeekParams(progress, fromUser));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                listener.onStartTracking(IndicatorSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                listener.onStopTracking(IndicatorSeekBar.this);
            }
        });
    }

    private void moveIndicator() {
        View label = indicator.getContentView();
        int track = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
        float thumbX = seekBar.getPaddingLeft() + track * seekBar.getProgress() / (float) seekBar.getMax();
        label.setTranslationX(Math.max(0, thumbX - label.getWidth() / 2f));
    }

    /** The floating label. */
    public static class Indicator {
        private final View contentView;

        Indicator(View contentView) {
            this.contentView = contentView;
        }

        public View getContentView() {
            return contentView;
        }
    }
}
