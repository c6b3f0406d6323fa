// Stand-in for the colour picker's selection listener: called when a swatch is tapped.
package com.flask.colorpicker;

public interface OnColorSelectedListener {

    void onColorSelected(int selectedColor);
}
