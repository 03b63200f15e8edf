package e7;

import f7.PuzzleLayout;

/**
 * A straight collage layout of the list for two photos; the theme sets the side and the ratio.
 */
public class CustomThemeItem extends PuzzleLayout {
    public CustomThemeItem(int theme) {
        super(2, theme, false);
    }
}
