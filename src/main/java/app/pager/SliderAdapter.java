package app.pager;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import com.smarteist.autoimageslider.SliderView;

import java.util.LinkedList;
import java.util.List;

import photo.editor.cyborg.camera.R;

import t6.ImageClickListener;
import t6.ImageSliderAdapter;
import t6.ImageSliderHolder;

import p7.SliderItem;

/**
 * Pages are recycled. Destroyed holders are queued, and instantiateItem reuses them before
 * inflating new ones.
 */
public abstract class SliderAdapter extends PagerAdapter {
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
        // POSITION_NONE makes the pager remove and re-create every page on a data change, so
        // titles and images are always rebound.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public final Object instantiateItem(@NonNull ViewGroup container, int position) {
        PageHolder viewHolder = (PageHolder) this.recycledHolders.poll();
        Fragment fragment = null;
        if (viewHolder == null) {
            Context context = container.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated with no parent. The addView below attaches it, so its layout params come
            // from the container.
            View itemView = inflater.inflate(R.layout.image_slider_layout_item, null);
            viewHolder = new ImageSliderHolder(itemView);
        }
        View view = viewHolder.itemView;
        container.addView(view);
        // Binding needs this adapter to be an ImageSliderAdapter and each holder an
        // ImageSliderHolder. Any other type fails these casts.
        ImageSliderAdapter sliderAdapter = (ImageSliderAdapter) this;
        ImageSliderHolder sliderHolder = (ImageSliderHolder) viewHolder;
        SliderItem mSliderItem = (SliderItem) sliderAdapter.items.get(position);
        String string = mSliderItem.title;
        TextView textView = sliderHolder.titleView;
        textView.setText(string);
        textView.setTextSize(16.0F);
        // -1 is the ARGB int for opaque white.
        textView.setTextColor(-1);
        View containerView = sliderHolder.container;
        com.bumptech.glide.manager.o_2 retriever = com.bumptech.glide.b.b(containerView.getContext());
        com.bumptech.glide.r_2 requestManager;
        // Resolve the request manager for the view's host, as Glide does for a view
        if (Looper.myLooper() != Looper.getMainLooper()) {
            requestManager = retriever.c(containerView.getContext().getApplicationContext());
        } else {
            if (containerView.getContext() == null) {
                throw new NullPointerException("Unable to obtain a request manager for a view without a Context");
            }
            Activity activity = com.bumptech.glide.manager.o_2.a(containerView.getContext());
            if (activity == null) {
                requestManager = retriever.c(containerView.getContext().getApplicationContext());
            } else if (activity instanceof FragmentActivity) {
                FragmentActivity fragmentActivity = (FragmentActivity) activity;
                ArrayMap arrayMap = retriever.e;
                arrayMap.clear();
                List fragments = fragmentActivity.getSupportFragmentManager().getFragments();
                com.bumptech.glide.manager.o_2.b(arrayMap, fragments);
                View contentView = fragmentActivity.findViewById(android.R.id.content);
                View current;
                // Walk up from the page view toward the content view. Stop at the first view the
                // map links to a fragment, or when the parent is no longer a View.
                for (current = containerView; !(current.equals(contentView)); current = (View) current.getParent()) {
                    fragment = (Fragment) arrayMap.get(current);
                    if ((fragment != null) || !(current.getParent() instanceof View)) {
                        break;
                    }
                }
                // The map is cleared before and after, so it keeps no views beyond this lookup.
                arrayMap.clear();
                if (fragment != null) {
                    // A fragment that is not attached has no context, and the load is refused with
                    // an exception.
                    if (fragment.getContext() == null) {
                        throw new NullPointerException(
                                "You cannot start a load on a fragment before it is attached or after it is destroyed");
                    }
                    if (Looper.myLooper() != Looper.getMainLooper()) {
                        requestManager = retriever.c(fragment.getContext().getApplicationContext());
                    } else {
                        if (fragment.getActivity() != null) {
                            retriever.f.c(fragment.getActivity());
                        }
                        FragmentManager fragmentManager = fragment.getChildFragmentManager();
                        Context context = fragment.getContext();
                        com.bumptech.glide.b glide = com.bumptech.glide.b.a(context.getApplicationContext());
                        requestManager = retriever.g.a(context, glide, fragment.getLifecycle(), fragmentManager, fragment.isVisible());
                    }
                } else {
                    // With no enclosing fragment, the request is tied to the activity.
                    requestManager = retriever.d(fragmentActivity);
                }
            } else {
                requestManager = retriever.c(containerView.getContext().getApplicationContext());
            }
        }
        Integer imageResId = mSliderItem.imageResId;
        com.bumptech.glide.p_2 requestBuilder = new com.bumptech.glide.p_2(requestManager.c, requestManager, Drawable.class, requestManager.d);
        k0.a_2 requestOptions = requestBuilder.D(requestBuilder.K(imageResId));
        ((com.bumptech.glide.p_2) requestOptions.q(e0.q_2.a, new e0.w_2(), true)).H(sliderHolder.imageView);
        // A new click listener is set on every bind, replacing any left on a recycled view.
        containerView.setOnClickListener(new ImageClickListener());
        return viewHolder;
    }

    @Override
    public final boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return ((PageHolder) object).itemView == view;
    }

    @Override
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        DataSetListener dataSetListener = this.dataSetListener;
        // The registered listener is always cast to SliderView, so only a SliderView may register.
        if (null != dataSetListener) {
            ((SliderView) dataSetListener).b();
        }
    }
}
