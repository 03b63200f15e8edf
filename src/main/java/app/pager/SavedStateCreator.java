/*
 * Rebuilds SliderPager.SavedState objects from a parcel for the Parcelable system; the variant
 * without a class loader passes null, and newArray returns a typed SavedState array.
 */
package app.pager;

import android.os.Parcel;
import android.os.Parcelable;

import com.smarteist.autoimageslider.SliderPager;

public final class SavedStateCreator implements Parcelable.ClassLoaderCreator {
    @Override
    public Object[] newArray(int size) {
        return new SliderPager.SavedState[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel, ClassLoader loader) {
        return new SliderPager.SavedState(parcel, loader);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return new SliderPager.SavedState(parcel, null);
    }
}
