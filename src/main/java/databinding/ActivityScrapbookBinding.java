/*
 * Holds the scrapbook screen's views as final fields, each set once by the constructor. There are
 * ten aspect ratio options: 1x1, 16x9, 2x3, 3x2, 3x4, 4x3, 4x6, 6x4, 9x16 and free. Each option
 * has three fields with the same suffix: an icon, a layout and a label.
 */
package databinding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The views of activity_scapbook that the scrapbook reaches through its binding: the aspect
 * ratio options (icon, layout, label) and the frames.
 */
public final class ActivityScrapbookBinding {
    public final RelativeLayout rootView;
    public final ImageView icon1x1, icon16x9, icon2x3, icon3x2, icon3x4, icon4x3, icon4x6, icon6x4, icon9x16, iconFree;
    public final LinearLayout lll1x1, lll16x9, lll2x3, lll3x2, lll3x4, lll4x3, lll4x6, lll6x4, lll9x16, lllFree;
    /**
     * The two frames sit beside the option fields; the names are kept exactly as the layout gives
     * them.
     */
    public final FrameLayout mainLL, squrepicRL;
    public final TextView text1x1, text16x9, text2x3, text3x2, text3x4, text4x3, text4x6, text6x4, text9x16, textFree;

    /**
     * Arguments are positional, and many share a type. If two ImageViews, LinearLayouts or
     * TextViews swap places, the code still compiles but binds the wrong view, so callers must
     * keep this exact order: root, icons, layouts, frames, labels.
     */
    public ActivityScrapbookBinding(RelativeLayout rootView, ImageView icon1x1, ImageView icon16x9, ImageView icon2x3,
            ImageView icon3x2, ImageView icon3x4, ImageView icon4x3, ImageView icon4x6, ImageView icon6x4,
            ImageView icon9x16, ImageView iconFree, LinearLayout lll1x1, LinearLayout lll16x9, LinearLayout lll2x3,
            LinearLayout lll3x2, LinearLayout lll3x4, LinearLayout lll4x3, LinearLayout lll4x6, LinearLayout lll6x4,
            LinearLayout lll9x16, LinearLayout lllFree, FrameLayout mainLL, FrameLayout squrepicRL, TextView text1x1,
            TextView text16x9, TextView text2x3, TextView text3x2, TextView text3x4, TextView text4x3,
            TextView text4x6, TextView text6x4, TextView text9x16, TextView textFree) {
        this.rootView = rootView;
        this.icon1x1 = icon1x1;
        this.icon16x9 = icon16x9;
        this.icon2x3 = icon2x3;
        this.icon3x2 = icon3x2;
        this.icon3x4 = icon3x4;
        this.icon4x3 = icon4x3;
        this.icon4x6 = icon4x6;
        this.icon6x4 = icon6x4;
        this.icon9x16 = icon9x16;
        this.iconFree = iconFree;
        this.lll1x1 = lll1x1;
        this.lll16x9 = lll16x9;
        this.lll2x3 = lll2x3;
        this.lll3x2 = lll3x2;
        this.lll3x4 = lll3x4;
        this.lll4x3 = lll4x3;
        this.lll4x6 = lll4x6;
        this.lll6x4 = lll6x4;
        this.lll9x16 = lll9x16;
        this.lllFree = lllFree;
        this.mainLL = mainLL;
        this.squrepicRL = squrepicRL;
        this.text1x1 = text1x1;
        this.text16x9 = text16x9;
        this.text2x3 = text2x3;
        this.text3x2 = text3x2;
        this.text3x4 = text3x4;
        this.text4x3 = text4x3;
        this.text4x6 = text4x6;
        this.text6x4 = text6x4;
        this.text9x16 = text9x16;
        this.textFree = textFree;
    }
}
