/*
 * Stand-in for the LineColorPicker library's listener, which no registry serves: told of the
 * colour that a tap selects.
 */
package uz.shift.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int color);
}
