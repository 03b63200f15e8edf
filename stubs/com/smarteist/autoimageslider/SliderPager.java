/*
 * Stand-in for the AutoImageSlider library's SliderPager, which no registry serves: only its saved
 * state, which app.pager.SavedStateCreator re-creates from a Parcel.
 */
package com.smarteist.autoimageslider;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

public class SliderPager {
    public static class SavedState extends AbsSavedState {
        public final int position;
        public final Parcelable adapterState;

        public SavedState(Parcel source, ClassLoader loader) {
            super(source, loader);
            position = source.readInt();
            adapterState = source.readParcelable(loader);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(position);
            dest.writeParcelable(adapterState, flags);
        }
    }
}
