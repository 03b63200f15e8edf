package b8;

/**
 * The list entry that is marked as chosen across a screen's colour lists; -1 is none.
 */
public final class ColorSelectionState {
    public static int selectedPosition = -1;

    private ColorSelectionState() {}
}
