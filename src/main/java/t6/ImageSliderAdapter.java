package t6;

import java.util.ArrayList;
import java.util.List;

import app.pager.SliderAdapter;
import p7.SliderItem;

/**
 * The slider's pages, one a {@link SliderItem}.
 */
public final class ImageSliderAdapter extends SliderAdapter {
    public List<SliderItem> items = new ArrayList<>();

    @Override
    public int getCount() {
        return items.size();
    }
}
