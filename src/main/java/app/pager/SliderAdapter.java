/*
 * Supplies pages to a pager, keeping a queue of detached page holders so page views are reused
 * instead of reinflated. destroyItem detaches a holder's view and queues the holder.
 * instantiateItem takes a queued holder back, or inflates a new one, then adds its view to the
 * container and binds the slider item at that position to its title, image and click handler.
 * Every page reports POSITION_NONE, so each data change rebuilds all pages through that same
 * destroy and instantiate path.
 */
package app.pager;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.smarteist.autoimageslider.SliderView;

import java.util.LinkedList;

import photo.editor.cyborg.camera.R;

import t6.ImageClickListener;
import t6.ImageSliderAdapter;
import t6.ImageSliderHolder;

import p7.SliderItem;

public abstract class SliderAdapter extends PagerAdapter {
    /**
     * Holders whose views have been removed from the container; they are added at the tail and
     * polled from the head.
     */
    public final LinkedList<PageHolder> recycledHolders = new LinkedList<>();
    public DataSetListener dataSetListener;

    @Override
    public final void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        PageHolder viewHolder = (PageHolder) object;
        View itemView = viewHolder.itemView;
        container.removeView(itemView);
        this.recycledHolders.add(viewHolder);
    }

    @Override
    public final int getItemPosition(@NonNull Object object) {
        // Reporting POSITION_NONE for every object makes the pager destroy and re-instantiate all
        // pages after notifyDataSetChanged, so changed items get rebound.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public final Object instantiateItem(@NonNull ViewGroup container, int position) {
        // poll returns null on an empty queue, and that is what triggers the inflation below.
        PageHolder viewHolder = this.recycledHolders.poll();
        if (viewHolder == null) {
            Context context = container.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            View itemView = inflater.inflate(R.layout.image_slider_layout_item, null);
            viewHolder = new ImageSliderHolder(itemView);
        }
        View view = viewHolder.itemView;
        container.addView(view);
        ImageSliderAdapter sliderAdapter = (ImageSliderAdapter) this;
        ImageSliderHolder sliderHolder = (ImageSliderHolder) viewHolder;
        SliderItem mSliderItem = sliderAdapter.items.get(position);
        String string = mSliderItem.title;
        TextView textView = sliderHolder.titleView;
        textView.setText(string);
        textView.setTextSize(16.0F);
        textView.setTextColor(Color.WHITE);
        View containerView = sliderHolder.container;
        Integer imageResId = mSliderItem.imageResId;
        Glide.with(containerView).load(imageResId).fitCenter().into(sliderHolder.imageView);
        containerView.setOnClickListener(new ImageClickListener());
        return viewHolder;
    }

    @Override
    public final boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return ((PageHolder) object).itemView == view;
    }

    @Override
    public final void notifyDataSetChanged() {
        // The superclass notification runs first; then the optional listener is told through
        // SliderView.
        super.notifyDataSetChanged();

        if (null != this.dataSetListener) {
            ((SliderView) this.dataSetListener).b();
        }
    }
}
