// Stand-in for the IndicatorSeekBar widget: a plain SeekBar whose max, ticks and tick texts come from the layout.
package com.warkiz.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.garrilia.studio.apps.flash.notification.forall.R;

public class IndicatorSeekBar extends SeekBar {

    private float max = 100;
    private int ticksCount;
    private CharSequence[] tickTexts;
    private float progressFloat;
    private OnSeekChangeListener listener;
    // False while SeekBar's own constructor runs, before the fields above are set.
    private boolean ready;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IndicatorSeekBar);
            max = a.getFloat(R.styleable.IndicatorSeekBar_isb_max, 100);
            ticksCount = a.getInt(R.styleable.IndicatorSeekBar_isb_ticks_count, 0);
            tickTexts = a.getTextArray(R.styleable.IndicatorSeekBar_isb_tick_texts_array);
            a.recycle();
        }
        if (max < 1) {
            max = 1;
        }
        setMax(Math.round(max));
        super.setProgress(0);
        progressFloat = 0;
        ready = true;
        // Every change, by the user or by setProgress, reaches onSeeking; a drag also brackets it
        // with onStartTrackingTouch and onStopTrackingTouch.
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (Math.round(progressFloat) != progress) {
                    progressFloat = progress;
                }
                if (listener != null) {
                    listener.onSeeking(seekParams());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStartTrackingTouch(IndicatorSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStopTrackingTouch(IndicatorSeekBar.this);
                }
            }
        });
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    // Clamped to 0..max. SeekBar holds the rounded value; progressFloat keeps the exact one.
    public synchronized void setProgress(float progress) {
        progressFloat = Math.max(0, Math.min(max, progress));
        super.setProgress(Math.round(progressFloat));
    }

    @Override
    public synchronized void setProgress(int progress) {
        if (!ready) {
            super.setProgress(progress);
            return;
        }
        setProgress((float) progress);
    }

    private SeekParams seekParams() {
        SeekParams params = new SeekParams();
        params.progress = Math.round(progressFloat);
        params.progressFloat = progressFloat;
        params.tickText = tickText();
        return params;
    }

    // Ticks are evenly spaced from 0 to max; the text is the nearest tick's, or "" without tick texts.
    private String tickText() {
        if (tickTexts == null || tickTexts.length == 0) {
            return "";
        }
        int count = ticksCount >= 2 ? ticksCount : tickTexts.length;
        if (count < 2) {
            return tickTexts[0].toString();
        }
        int index = Math.round(progressFloat * (count - 1) / max);
        index = Math.max(0, Math.min(index, tickTexts.length - 1));
        return tickTexts[index].toString();
    }
}
