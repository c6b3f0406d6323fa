// Stand-in for the colour picker view: a grid of plain coloured squares, one per offered colour; tapping one chooses it.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridLayout;

public class ColorPickerView extends GridLayout {

    // The tag of the picker, so a test can find it in the dialog with findViewWithTag.
    public static final String TAG = "colorPicker";

    public enum WHEEL_TYPE {
        CIRCLE
    }

    private final Integer[] allColors;
    private int selectedColor;
    private OnColorSelectedListener listener;

    // Offers density colours evenly round the hue circle. The initial colour is the chosen one until a tap.
    public ColorPickerView(Context context, int density, int initialColor, OnColorSelectedListener listener) {
        super(context);
        this.selectedColor = initialColor;
        this.listener = listener;
        setTag(TAG);
        int count = Math.max(1, density);
        setColumnCount(Math.min(count, 6));
        int size = dp(40);
        int margin = dp(4);
        setPadding(dp(16), dp(16), dp(16), dp(16));
        allColors = new Integer[count];
        for (int i = 0; i < count; i++) {
            final int color = Color.HSVToColor(new float[]{i * 360f / count, 1f, 1f});
            allColors[i] = color;
            View swatch = new View(context);
            swatch.setTag(color);
            swatch.setClickable(true);
            swatch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(color);
                }
            });
            LayoutParams params = new LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(margin, margin, margin, margin);
            addView(swatch, params);
        }
        markSelected();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public Integer[] getAllColors() {
        return allColors.clone();
    }

    private void choose(int color) {
        selectedColor = color;
        markSelected();
        if (listener != null) {
            listener.onColorSelected(color);
        }
    }

    // The chosen swatch gets a dark border.
    private void markSelected() {
        for (int i = 0; i < getChildCount(); i++) {
            View swatch = getChildAt(i);
            int color = (Integer) swatch.getTag();
            GradientDrawable background = new GradientDrawable();
            background.setColor(color);
            if (color == selectedColor) {
                background.setStroke(dp(3), Color.DKGRAY);
            }
            swatch.setBackground(background);
            swatch.setSelected(color == selectedColor);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
