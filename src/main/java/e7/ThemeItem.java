package e7;

import f7.PuzzleLayout;

/**
 * A straight collage layout of the list; the kind tells the photo count (kind 4 one, 7 three,
 * 2 four, 1 five, 6 six, 5 seven, 0 eight, 3 nine).
 */
public class ThemeItem extends PuzzleLayout {
    public ThemeItem(int theme, int kind) {
        super(new int[]{8, 5, 4, 9, 1, 7, 6, 3}[kind], theme, false);
    }
}
