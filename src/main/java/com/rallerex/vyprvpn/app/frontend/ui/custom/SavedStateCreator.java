package com.rallerex.vyprvpn.app.frontend.ui.custom;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Used through SavedState.CREATOR to rebuild ArcProgressView state from a parcel.
 */
final class SavedStateCreator implements Parcelable.Creator {

    /**
     * Instantiates the saved state from parcel.
     * @param parcel The parcel holding the values.
     * @return Instantiated saved state
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ArcProgressView.SavedState(parcel);
    }

    /**
     * Creates a new saved state array.
     * @param size Desired array size
     * @return The saved state array with the new size
     */
    @Override
    public final Object[] newArray(int size) {
        // The array elements start as null; the caller fills them.
        return new ArcProgressView.SavedState[size];
    }

}
