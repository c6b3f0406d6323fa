// Stand-in for the IndicatorSeekBar change values: progress, progressFloat and the nearest tick's text.
package com.warkiz.widget;

public class SeekParams {

    public int progress;
    public float progressFloat;
    public String tickText;
}
