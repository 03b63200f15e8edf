package d7;

import f7.PuzzleLayout;

/**
 * A slant collage layout of the list: kind 0 holds one photo, kind 2 two, kind 1 three.
 */
public class LayoutItem extends PuzzleLayout {
    public LayoutItem(int theme, int kind) {
        super(new int[]{1, 3, 2}[kind], theme, true);
    }
}
