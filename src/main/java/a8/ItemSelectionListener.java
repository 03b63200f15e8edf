package a8;

/**
 * What a screen hears from its colour, border colour and pattern lists.
 */
public interface ItemSelectionListener {
    void onColorSelected(int position);

    void onPatternSelected(int position);

    default void onBorderColorSelected(int position) {
    }

    default void onNothingSelected(int position) {
    }
}
